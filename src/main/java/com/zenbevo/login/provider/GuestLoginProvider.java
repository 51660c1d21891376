/*
 * Runs guest login. The first time, when no guest warning time is recorded and the account is not
 * already logged in as IMMEDIATELY, start shows an OK/Cancel notice dialog and leaves the rest to
 * the presenter that receives its result. Otherwise it saves the locally held immediately key as
 * the login token with type IMMEDIATELY. No token is handed out, and stop does nothing.
 */
package com.zenbevo.login.provider;

import android.view.Gravity;

import com.zenbevo.sdk.util.AccountHelper;
import com.zenbevo.sdk.util.Logger;
import com.zenbevo.sdk.util.TextResolver;
import com.zenbevo.login.handler.LoginPresenter;
import com.zenbevo.login.callbacks.PrivacyManager;
import com.zenbevo.login.method.base.LoginMethod;
import com.zenbevo.oinkey.R;
import com.zenbevo.oinkey.enums.LoginType;
import com.zenbevo.sdks.dialog.DialogManager;
import com.zenbevo.sdks.dialog.DialogType;
import com.zenbevo.singletons.ActivityStack;
import com.zenbevo.singletons.LoginManagerSingleton;
import com.zenbevo.singletons.OinKeyLoginHelper;

/**
 * 快速登录登录逻辑
 */
public final class GuestLoginProvider extends LoginMethod {

    /**
     * 初始化快速登录逻辑
     */
    @Override
    public final void start() {
        // 记录快速登录按钮的点击事件
        LoginManagerSingleton.getInstance();
        PrivacyManager.reportActionEvent(TextResolver.getString(R.string.action_btn_login_guest));

        // Both conditions must hold: a recorded warning time or an existing guest login skips the
        // notice and logs in directly.
        if(OinKeyLoginHelper.getInstance().getGuestWarningTime() == 0 && !AccountHelper.isLoggedInWith(LoginType.IMMEDIATELY)) {
            // 首次快速登录时先显示提醒对话框
            LoginPresenter presenter = LoginManagerSingleton.getInstance();
            // The presenter receives the OK/Cancel result, identified by request code 17,
            // and continues the login from there.
            DialogManager.create(ActivityStack.getInstance().getTopActivity())
                                    .setTitle(TextResolver.getString(R.string.PlayNowFristNoticeTitle))
                                    .setMessage(String.format(TextResolver.getString(R.string.PlayNowFristNoticeContent)))
                                    .setConfirmText(TextResolver.getString(R.string.Yes))
                                    .setGravity( Gravity.CENTER)
                                    .setType(DialogType.OK_CANCEL)
                                    .setTag("guestRemind")
                                    .setRequestCode(17)
                    .setCallback(presenter)
                    .show();
        }
        else {
            // Reached whenever the first-time notice case does not apply; the key kept by
            // OinKeyLoginHelper becomes the token handed to saveLoginToken.
            String immeKey = OinKeyLoginHelper.getInstance().getImmediatelyKey();
            Logger.release();
            LoginManagerSingleton.getInstance().saveLoginToken(immeKey, LoginType.IMMEDIATELY);
        }
    }

    @Override
    public final String getToken() {
        // Guest login has no token to hand out.
        return "";
    }

    @Override
    public final LoginType getLoginType() {
        return LoginType.IMMEDIATELY;
    }

    /**
     * Guest login has no logout work to do here.
     */
    @Override
    public final void stop() {
    }
}
