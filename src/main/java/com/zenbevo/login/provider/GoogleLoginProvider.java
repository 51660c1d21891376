/*
 * Runs Google sign-in through Google Play services. A GoogleSignInClient is built lazily by
 * ensureInitialized from the web client ID in the app manifest meta-data and is reused afterward;
 * start and stop need it. Depending on the remember-account setting, start either tries a silent
 * sign-in, whose result comes to onSuccess, onFailure or onCanceled, or launches the sign-in
 * screen, whose result comes back through onActivityResult. Both paths end in handleAccount, which
 * saves the account's ID token with type GOOGLE; stop signs out and reports the outcome to
 * GoogleSignOutListener.
 */
package com.zenbevo.login.provider;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.zenbevo.OinkeyReport.ErrorSheetBuilder;
import com.zenbevo.sdk.util.AccountHelper;
import com.zenbevo.sdk.util.ErrorReporter;
import com.zenbevo.sdk.util.Logger;
import com.zenbevo.sdk.util.TextResolver;
import com.zenbevo.login.callbacks.PrivacyManager;
import com.zenbevo.login.method.base.LoginMethod;
import com.zenbevo.oinkey.R;
import com.zenbevo.oinkey.enums.LoginType;
import com.zenbevo.singletons.ActivityStack;
import com.zenbevo.singletons.LoginManagerSingleton;
import com.zenbevo.singletons.OinKeyConfig;

/**
 * Google登录逻辑
 */
public final class GoogleLoginProvider extends LoginMethod implements
                        OnCanceledListener, OnFailureListener,
                        OnSuccessListener<GoogleSignInAccount> {
    /** 谷歌API登录客户端 */
    private GoogleSignInClient signInClient = null;
    /** 谷歌API登录授权请求的唯一ID(9999) */
    private final int signInRequestCode = 9999;

    /**
     * 初始化Google登录SDK
     */
    @Override
    public final void start() {
        // Without a web client ID no client exists, so start returns before the button action is
        // logged.
        if(!ensureInitialized()) {
            // ensureInitialized 内部已经打印了错误日志
            return;
        }

        LoginManagerSingleton.getInstance();
        PrivacyManager.reportActionEvent(TextResolver.getString(R.string.action_btn_login_google));

        // A silent sign-in failure or cancel is reported through onFailure or onCanceled, not
        // through onActivityResult.
        if(OinKeyConfig.getInstance().isRememberAccount()) {
            // 一键登录，不显示Google登录页面(onFailed或onCanceled()用于发现用户在登录界面取消登录操作)
            signInClient.silentSignIn()
                    .addOnSuccessListener(this)
                    .addOnFailureListener(this)
                    .addOnCanceledListener(this);
        }
        else {
            // 弹出登录界面，如果登录成功则调用handleAccount保存token到本地
            Intent intent = signInClient.getSignInIntent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The result returns through onActivityResult with requestCode 9999.
            ActivityStack.getInstance().getTopActivity().startActivityForResult(intent, signInRequestCode);
        }
    }

    @Override
    public final String getToken() {
        // Starts empty, so when no account has signed in, or when the lookup throws, the result is
        // an empty string.
        String idToken = "";
        Activity activity = ActivityStack.getInstance().getTopActivity();
        try {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
            if(account != null) {
                idToken = account.getIdToken();
            }
        } catch (Exception ex) {
            // The failure is reported and logged, and the method still returns the empty default.
            ErrorReporter.sendErrorReport (new ErrorSheetBuilder()
                    .setLocalMethod("getToken()")
                    .setDescription("get google token error")
                    .createErrorSheet());
            Logger.log("get google token error " + ex.getMessage());
        }

        return idToken;
    }

    @Override
    public final LoginType getLoginType() {
        return LoginType.GOOGLE;
    }

    @Override
    public final boolean isSupported() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(ActivityStack.getInstance().getTopActivity());
        // Besides answering, the check has a side effect: when no Google account is signed in, the
        // configured login type is set to GOOGLE.
        if(account == null) {
            // 没有已登录的Google帐号时，将登录类型设为Google
            OinKeyConfig.getInstance().setLoginType(LoginType.GOOGLE.getValue());
        }

        // Supported only when Google holds a signed-in account and the app's own record also says
        // the user logged in with Google; either one alone gives false.
        return (account != null && AccountHelper.isLoggedInWith(LoginType.GOOGLE));
    }

    @Override
    public final void stop() {
        // Sign-out is skipped when no client can be built, for example when the web client ID is
        // missing.
        if(ensureInitialized()) {
            // 执行注销操作
            Activity activity = ActivityStack.getInstance().getTopActivity();
            signInClient.signOut().addOnCompleteListener(activity, new GoogleSignOutListener(this));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are dropped silently; any other result code for request 9999 is parsed
        // from the returned intent.
        if(requestCode == signInRequestCode && resultCode != Activity.RESULT_CANCELED) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                if(task.isSuccessful()) {
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    if(account != null) {
                        handleAccount(account);
                    }
                }
                else {
                    // An unsuccessful task only shows the generic error toast and writes a log
                    // line; it is not sent to onFailure.
                    LoginManagerSingleton.getInstance().showToast(TextResolver.getString(R.string.ErrorNumber1));
                    Logger.log("Google Login Failed");
                }
            }
            catch(com.google.android.gms.common.api.ApiException exception) {
                // An ApiException from getResult is handled the same way as a failed silent
                // sign-in.
                onFailure(exception);
            }
        }
    }

    /**
     * 初始化Google登录客户端
     * @return 是否成功
     */
    private boolean ensureInitialized() {
        // The client is built only once; if the ID is missing, the client stays null and the next
        // call reads the manifest again.
        if(signInClient == null) {
            try {
                ApplicationInfo ai = ActivityStack.getInstance().getTopActivity().getPackageManager()
                  .getApplicationInfo(ActivityStack.getInstance().getTopActivity().getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = ai.metaData;
                // ai.metaData is null when the manifest has no meta-data; the NullPointerException
                // this causes is caught below and reported as an initialization failure.
                String webClientID = bundle.getString("com.zenbevo.oinkey.GoogleWebClientID");
                if(!TextUtils.isEmpty(webClientID)) {
                    // 根据webClientID 创建Google登录客户端
                    GoogleSignInOptions gp = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail()
                            .requestProfile()
                            .requestIdToken(webClientID)
                            .build();
                    signInClient = GoogleSignIn.getClient(ActivityStack.getInstance().getTopActivity(), gp);
                }
                else {
                    Logger.log("failed to get webClientID");
                }
            }
            catch(Exception ex) {
                ErrorReporter.sendErrorReport (new ErrorSheetBuilder().setLocalMethod("isInitial()").setDescription("Failed to initialize webClientID ").createErrorSheet());
                return false;
            }
        }

        return (signInClient != null);
    }

    /**
     * Nothing is done when the silent sign-in is cancelled; no toast or report is shown.
     */
    @Override
    public final void onCanceled() {
        // 用于发现Google登录界面上取消登录操作
    }

    @Override
    public final void onSuccess(GoogleSignInAccount account) {
        // 登录成功后将登录信息存入
        handleAccount(account);
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        // Serves both failed silent sign-ins and ApiExceptions from onActivityResult: it shows the
        // generic error toast, writes a log line and sends an error report tagged
        // onActivityResult().
        LoginManagerSingleton.getInstance().showToast(TextResolver.getString(R.string.ErrorNumber1));
        Logger.log("Google Login ApiException : "+e.getMessage());
        ErrorReporter.sendErrorReport(new ErrorSheetBuilder()
                .setLocalMethod("onActivityResult()")
                .setDescription("GoogleSign in ApiException errorCode is " + e.getMessage())
                .createErrorSheet());
    }

    /**
     * @param account 用户授权的Account对象
     */
    private static void handleAccount(GoogleSignInAccount account) {
        // Null accounts are ignored, so no token is saved for them.
        if(account != null) {
            LoginManagerSingleton.getInstance().saveLoginToken(account.getIdToken(), LoginType.GOOGLE);
        }
    }
}
