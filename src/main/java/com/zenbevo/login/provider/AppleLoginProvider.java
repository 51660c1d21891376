/*
 * Runs Apple sign-in: start logs the button action and initializes the Apple SDK, whose
 * onInitialized callback either reuses the Apple token stored by OinKeyLoginHelper or launches the
 * SDK login. A successful login arrives in onSuccess, and both paths hand a token to
 * LoginManagerSingleton.saveLoginToken with type APPLE. Activity results reach the SDK through one
 * ActivityResultDispatcher kept in a static field, and stop clears the stored token so that the
 * next start launches login again.
 */
package com.zenbevo.login.provider;

import android.content.Intent;
import android.text.TextUtils;

import com.zenbevo.sdk.util.ErrorDialogs;
import com.zenbevo.sdk.util.TextResolver;
import com.zenbevo.login.callbacks.PrivacyManager;
import com.zenbevo.login.method.base.LoginMethod;
import com.zenbevo.oinkey.R;
import com.zenbevo.oinkey.enums.LoginType;
import com.zenbevo.sdks.login.activityresult.ActivityResultDispatcher;
import com.zenbevo.sdks.login.activityresult.ActivityResultListener;
import com.zenbevo.sdks.login.activityresult.ResultCallback;
import com.zenbevo.sdks.login.platform.apple.AppleSdk;
import com.zenbevo.sdks.login.results.AppleResult;
import com.zenbevo.singletons.ActivityStack;
import com.zenbevo.singletons.LoginManagerSingleton;
import com.zenbevo.singletons.OinKeyConfig;
import com.zenbevo.singletons.OinKeyLoginHelper;

/**
 * 苹果登录逻辑
 */
public final class AppleLoginProvider extends LoginMethod implements ResultCallback<AppleResult>, AppleSdk.InitCallback {

    /** 授权监听事件 */
    private static ActivityResultListener appleLoginClient;

    @Override
    public final void onInitialized() {
        // The dispatcher is static, so it is created and registered with AppleSdk.login only once
        // per process, even when a new provider instance initializes again.
        if(appleLoginClient == null) {
            appleLoginClient = new ActivityResultDispatcher();
            AppleSdk.login(appleLoginClient, this);
        }

        // 获取本地保存的appleLoginToken来验证账号信息
        if(TextUtils.isEmpty(OinKeyLoginHelper.getInstance().getSignInApple())) {
            // With no stored Apple token, the SDK login is launched and the result comes back
            // through onSuccess.
            AppleSdk.launch(ActivityStack.getInstance().getTopActivity(), OinKeyConfig.getInstance().getGameId());
        }
        else {
            LoginManagerSingleton.getInstance().saveLoginToken(OinKeyLoginHelper.getInstance().getSignInApple(), LoginType.APPLE);
        }
    }

    /**
     * 初始化Apple登录SDK
     */
    @Override
    public final void start() {
        LoginManagerSingleton.getInstance();
        PrivacyManager.reportActionEvent(TextResolver.getString(R.string.action_btn_login_apple));

        /// 调用初始化SDK
        AppleSdk.initialize(ActivityStack.getInstance().getTopActivity(), this);
    }

    @Override
    public final String getToken() {
        return OinKeyLoginHelper.getInstance().getSignInApple();
    }

    @Override
    public final void onSuccess(AppleResult result) {
        LoginManagerSingleton.getInstance().saveLoginToken(result.getId(), LoginType.APPLE);
    }

    @Override
    public final LoginType getLoginType() {
        return LoginType.APPLE;
    }

    @Override
    public final void stop() {
        // 清除apple保存在本地的授权信息
        OinKeyLoginHelper.getInstance().saveSignInApple(null);
    }

    @Override
    public final void onError() {
        // Used as the SDK error callback; it shows the generic third-party login error over the
        // top activity.
        ErrorDialogs.showErrorMessage(ActivityStack.getInstance().getTopActivity(), TextResolver.getString(R.string.thirdPartyLoginError));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode and data are forwarded and the request code is not checked, so every
        // result reaching this provider goes to the dispatcher; results arriving before
        // onInitialized has created it are dropped.
        if(appleLoginClient != null) {
            appleLoginClient.onActivityResult(resultCode, data);
        }
    }
}
