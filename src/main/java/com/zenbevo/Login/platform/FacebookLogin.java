/*
 * Runs Facebook login for the SDK. login() initializes the Facebook SDK with this object as its
 * callback, and onInitialized then either reuses an existing access token or starts a
 * read-permission login from the top activity. A locally saved token expiry is checked first and
 * forces a logout when less than a day is left. Login results reach the registered callback only
 * when the host forwards activity results through onActivityResult, and every success ends in
 * SdkManager.sendLoginToken.
 */
package com.zenbevo.Login.platform;

import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zenbevo.Login.platform.base.LoginProvider;
import com.zenbevo.helper.ActivityStack;
import com.zenbevo.helper.FileUtils;
import com.zenbevo.helper.TextHelper;
import com.zenbevo.json.CloudJsonBuilder;
import com.zenbevo.oinkey.LogUtil;
import com.zenbevo.oinkey.R;
import com.zenbevo.oinkey.SdkManager;
import com.zenbevo.types.LoginType;

import java.util.Arrays;
import java.util.Date;

public class FacebookLogin extends LoginProvider implements FacebookSdk.InitializeCallback{

    private CallbackManager callbackManager = null;
    /**
     * File key under which the token expiry, in milliseconds since the epoch, is saved after a
     * successful login.
     */
    private final String expiresKey = "FacebookTokenExpires";

    @Override
    public LoginType getPlatform() {
        return LoginType.FACEBOOK;
    }

    @Override
    public void onInitialized() {

        String savedExpiresData = FileUtils.readFile(expiresKey);
        long expiresTimeInSeconds = 0;
        // A missing or unparsable value stays 0, which skips the expiry check entirely.
        if (!TextUtils.isEmpty(savedExpiresData)) {
            try {
                expiresTimeInSeconds = Long.parseLong(savedExpiresData);
            } catch (Exception e) {
                expiresTimeInSeconds = 0;
                LogUtil.debug("Faceook Login ExpiresData parse error");
            }
        }
        if (expiresTimeInSeconds != 0) {
            Date date = new Date();
            long nowTimeInSeconds = date.getTime();
            long dayTimeInSeconds = 24 * 60 * 60 * 1000;
            // Both values are in milliseconds and the divisor is one day in milliseconds, so the
            // result is whole days left, truncated toward zero. Example: 36 hours left gives
            // 129,600,000 / 86,400,000 = 1 and the token is kept; 12 hours left gives 0 and
            // triggers logout.
            long expires = (expiresTimeInSeconds - nowTimeInSeconds) / dayTimeInSeconds;
            LogUtil.debug("Expires Day : " + expires);
            if (expires <= 0) {
                logout();
            }
        }
        // Checked after the possible logout above, so an expiring token falls through to a fresh
        // login.
        if (isLoggedIn()) {
            String token =  AccessToken.getCurrentAccessToken().getToken();
            SdkManager.getInstance().sendLoginToken(token,getPlatform());
        } else {
            // The callback manager is created and registered once, then reused by later logins.
            if (callbackManager == null) {
                initCallback();
            }
            LoginManager.getInstance().logInWithReadPermissions(ActivityStack.getInstance().getTopActivity(), Arrays.asList("public_profile", "email"));
        }
    }

    @Override
    public void login() {
        FacebookSdk.sdkInitialize(ActivityStack.getInstance().getTopActivity(),this);
    }

    @Override
    public void logout() {
        if (FacebookSdk.isInitialized()){
            LoginManager.getInstance().logOut();
        }
    }

    @Override
    public String getAuthPayload() {
        if (!FacebookSdk.isInitialized()){
            FacebookSdk.sdkInitialize(ActivityStack.getInstance().getTopActivity());
        }
        String token = "";
        if(isLoggedIn()) {
            token =  AccessToken.getCurrentAccessToken().getToken();
        }
        return CloudJsonBuilder.buildThirdPartyTokenJson(1,LoginType.FACEBOOK.getValue(),CloudJsonBuilder.buildTokenJson(token));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results carrying the Facebook login request code are passed on; all others are
        // ignored here.
        if (CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode() == requestCode) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initCallback() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        handleLoginResult(loginResult);
                    }

                    @Override
                    public void onCancel() {
                        SdkManager.getInstance().showError(TextHelper.getString(R.string.ErrorNumber1));
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        // Clears any token left behind before the error text is shown.
                        if (isLoggedIn()) {
                            LoginManager.getInstance().logOut();
                        }
                        SdkManager.getInstance().showError(exception.toString());
                        LogUtil.debug("Facebook Login Error " + exception);
                    }

                    public void handleLoginResult(LoginResult loginResult) {
                        // Saves the expiry that onInitialized compares against on the next login.
                        FileUtils.writeFile(expiresKey, String.valueOf(AccessToken.getCurrentAccessToken().getExpires().getTime()));
                        String token = AccessToken.getCurrentAccessToken().getToken();
                        SdkManager.getInstance().sendLoginToken(token,getPlatform());
                    }
                });
    }

    private boolean isLoggedIn() {
        return FacebookSdk.isInitialized() && AccessToken.getCurrentAccessToken() != null;
    }
}
