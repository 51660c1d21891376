/*
 * Runs Facebook login and sharing through the Facebook SDK. start does nothing unless the SDK is
 * initialized; it logs out first when the stored expiry date has passed, then either saves the
 * current access token or registers this object as callback and opens the login screen for
 * public_profile and email. The login result must be routed through onActivityResult into the
 * CallbackManager, which calls onSuccess, onCancel or onError; onSuccess stores the new expiry
 * date in the settings store and saves the token with type FACEBOOK.
 */
package com.zenbevo.login.provider;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.zenbevo.api.oinkey.ApiManager;
import com.zenbevo.sdk.util.Logger;
import com.zenbevo.sdk.util.TextResolver;
import com.zenbevo.login.callbacks.PrivacyManager;
import com.zenbevo.login.method.base.LoginMethod;
import com.zenbevo.oinkey.R;
import com.zenbevo.oinkey.enums.LoginType;
import com.zenbevo.sdks.settings.SettingsManager;
import com.zenbevo.singletons.ActivityStack;
import com.zenbevo.singletons.LoginManagerSingleton;

import java.util.Arrays;
import java.util.Date;

/**
 * Facebook登录逻辑
 */
public final class FacebookLoginProvider extends LoginMethod implements FacebookCallback<LoginResult> {
    /** Facebook授权回调 */
    private CallbackManager callbackManager = CallbackManager.Factory.create();
    /** 缓存过期时间Key */
    private final String tokenExpiresKey = "FACEBOOK_TOKEN_EXPIRES_DATE_KEY";

    @Override
    public final void share(String title, String url) {
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setQuote(title)
                .setContentUrl(Uri.parse(url))
                .build();

        new ShareDialog(ActivityStack.getInstance().getTopActivity()).show(content);
    }

    @Override
    public final void onSuccess(LoginResult result) {
        Date expirationTime = AccessToken.getCurrentAccessToken().getExpires();
        // The expiry is stored in epoch milliseconds under tokenExpiresKey so that the next start
        // can compare it with the current time.
        SettingsManager.getStore(ApiManager.getContext()).putLong(tokenExpiresKey, expirationTime.getTime());

        LoginManagerSingleton.getInstance().saveLoginToken(AccessToken.getCurrentAccessToken().getToken(), LoginType.FACEBOOK);
    }

    @Override
    public final void onCancel() {
        LoginManagerSingleton.getInstance().showToast(TextResolver.getString(R.string.ErrorNumber1));
    }

    @Override
    public final void onError(FacebookException error) {
        if(FacebookSdk.isInitialized()) {
            // Logging out on error drops the current access token, so the next start goes to the
            // login screen instead of reusing the token.
            LoginManager.getInstance().logOut();
        }
        LoginManagerSingleton.getInstance().showToast(error.toString());
        Logger.log("Facebook Login Error "+error);
    }

    /**
     * 初始化Facebook SDK
     */
    @Override
    public final void start() {
        if(FacebookSdk.isInitialized()) {
            LoginManagerSingleton.getInstance();
            PrivacyManager.reportActionEvent(TextResolver.getString(R.string.action_btn_login_facebook));

            // 检查本地缓存的Access-Token过期时间
            long expiredTime = SettingsManager.getStore(ApiManager.getContext()).getLong(tokenExpiresKey);
            // A zero value means no expiry has been stored yet, so the check is skipped.
            if(expiredTime != 0) {
                // Integer division truncates toward zero: with 36 hours left this gives 1 day and
                // the token is kept, while 20 hours left gives 0 and any past date gives a
                // negative count, and both of those log out.
                long leftDays = (expiredTime - new Date().getTime()) / (24 * 60 * 60 * 1000);
                Logger.log("Expires Day : "+leftDays);
                if(leftDays <= 0) {
                    // 已过期时先执行注销操作以刷新token
                    stop();
                }
            }

            // 已登录且授权信息可用时，直接保存token
            String token = getCurrentToken();
            if(!TextUtils.isEmpty(token)) {
                LoginManagerSingleton.getInstance().saveLoginToken(token, LoginType.FACEBOOK);
            }
            else {
                // 用户使用FacebookSDK登录授权
                LoginManager.getInstance().registerCallback(callbackManager, this);
                // The callback is registered only here, so the CallbackManager reports to this
                // provider only after start has taken the login branch.
                LoginManager.getInstance().logInWithReadPermissions(ActivityStack.getInstance().getTopActivity(), Arrays.asList("public_profile", "email"));
            }
        }
    }

    @Override
    public final String getToken() {
        return getCurrentToken();
    }

    @Override
    public final LoginType getLoginType() {
        return LoginType.FACEBOOK;
    }

    @Override
    public final void stop() {
        // 执行注销操作
        if(FacebookSdk.isInitialized()) {
            LoginManager.getInstance().logOut();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code are ignored.
        if(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode() == requestCode) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** 获取当前登录帐号的Token(当token不存在时，返回一个空的字符串) */
    private static String getCurrentToken() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if(token == null || TextUtils.isEmpty(token.getToken())) {
            return "";
        }
        return token.getToken();
    }
}
