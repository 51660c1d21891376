/*
 * Runs Google sign-in for the SDK. initClient lazily builds a sign-in client from a web client ID
 * in the app manifest meta-data, requesting an ID token and the email address; login and logout
 * both stop silently when this fails. login starts the sign-in screen from the top activity. The
 * host must route the result through onActivityResult, which sends the ID token to SdkManager or
 * shows an error. getAuthPayload separately reads the last signed-in account and wraps its ID
 * token in the third-party token JSON.
 */
package com.zenbevo.Login.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.zenbevo.Login.platform.base.LoginProvider;
import com.zenbevo.OinkeyReport.ErrorSheetBuilder;
import com.zenbevo.helper.ActivityStack;
import com.zenbevo.helper.CrashReporter;
import com.zenbevo.helper.TextHelper;
import com.zenbevo.json.CloudJsonBuilder;
import com.zenbevo.oinkey.LogUtil;
import com.zenbevo.oinkey.R;
import com.zenbevo.oinkey.SdkManager;
import com.zenbevo.types.LoginType;

public class GoogleLogin extends LoginProvider {
    /**
     * Request code used to start the sign-in screen and to recognise its result in
     * onActivityResult.
     */
    private final int requestCode = 1999;
    /**
     * Created once by initClient and then reused; it stays null until a web client ID has been
     * read.
     */
    private GoogleSignInClient signInClient = null;

    @Override
    public LoginType getPlatform() {
        return LoginType.GOOGLE;
    }

    @Override
    public void login() {
        if (!initClient()) {
            return;
        }
        Intent intent = signInClient.getSignInIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityStack.getInstance().getTopActivity().startActivityForResult(intent, requestCode);
    }

    @Override
    public void logout() {
        if (!initClient()) {
            return;
        }
        // Sign-out completes asynchronously. Its outcome is only logged, and no caller is told.
        signInClient.signOut()
                .addOnCompleteListener(ActivityStack.getInstance().getTopActivity(), new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            LogUtil.debug("Google login out complete");
                        } else {
                            LogUtil.debug("Google login out failed");
                        }
                    }
                });
    }

    @Override
    public String getAuthPayload() {

        String token = "";
        Activity activity = ActivityStack.getInstance().getTopActivity();
        try {
            // Reads the cached account without starting a sign-in. The token stays empty when
            // nobody is signed in or the lookup throws, and the payload is still built.
            GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(activity);
            if (signInAccount != null) {
                token = signInAccount.getIdToken();
            }
        } catch (Exception e) {
            CrashReporter.sendErrorReport(new ErrorSheetBuilder().setLocalMethod("getTokenJson()")
                    .setDescription("get google token error").createErrorSheet());
            LogUtil.debug("get google token error " + e.getMessage());
        }
        return  CloudJsonBuilder.buildThirdPartyTokenJson(1,LoginType.GOOGLE.getValue(),CloudJsonBuilder.buildTokenJson(token));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode) {
            // A cancelled sign-in returns without any error message.
            if (resultCode == Activity.RESULT_CANCELED) {
                return;
            }
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                if (task.isSuccessful()) {
                    // getResult rethrows a failure as ApiException. The catch below handles it
                    // with the same error message and also sends a crash report.
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    // A null account sends nothing and shows no error.
                    if (account != null) {
                        String token = account.getIdToken();
                        SdkManager.getInstance().sendLoginToken(token, LoginType.GOOGLE);
                    }
                } else {
                    SdkManager.getInstance().showError(TextHelper.getString(R.string.ErrorNumber1));
                    LogUtil.debug("Google Login Failed");
                }
            } catch (ApiException e) {
                SdkManager.getInstance().showError(TextHelper.getString(R.string.ErrorNumber1));
                LogUtil.debug("Google Login ApiException : " + e.getMessage());
                CrashReporter.sendErrorReport(new ErrorSheetBuilder().setLocalMethod("onActivityResult()")
                        .setDescription("GoogleSign in ApiException errorCode is " + e.getMessage()).createErrorSheet());
            }
        }
    }

    private boolean initClient() {
        boolean inited = false;
        if (signInClient != null) {
            inited = true;
        } else {
            try {
                ApplicationInfo appInfo = ActivityStack.getInstance().getTopActivity().getPackageManager()
                        .getApplicationInfo(ActivityStack.getInstance().getTopActivity().getPackageName(),
                                PackageManager.GET_META_DATA);
                // When this manifest entry is empty, the client stays null and initClient returns
                // false, so login and logout do nothing.
                String webClientID = appInfo.metaData.getString("com.zenbevo.oinkey.GoogleWebClientID");

                if (!TextUtils.isEmpty(webClientID)) {
                    // Configure sign-in to request the user's ID, email address, and basic
                    // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken(webClientID).requestEmail().build();
                    signInClient = GoogleSignIn.getClient(ActivityStack.getInstance().getTopActivity(), gso);
                } else {
                    LogUtil.debug("failed to get webClientID");
                }

                // Success means a client now exists. An exception anywhere above sends a crash
                // sheet and returns false.
                inited = signInClient != null;
            } catch (Exception e) {
                inited = false;
                CrashReporter.sendErrorReport(new ErrorSheetBuilder().setLocalMethod("isInitial()")
                        .setDescription("Failed to initialize webClientID ").createErrorSheet());
            }
        }
        return inited;
    }
}
