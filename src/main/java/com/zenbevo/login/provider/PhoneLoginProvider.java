/*
 * Runs phone login: start logs the button action, then reuses the value saved by OinKeyLoginHelper
 * under getIoMachineCode, or starts the phone verification flow through LoginManagerSingleton when
 * none is saved. Like guest login, it returns an empty token and has nothing to undo in stop.
 */
package com.zenbevo.login.provider;

import android.text.TextUtils;

import com.zenbevo.sdk.util.TextResolver;
import com.zenbevo.login.callbacks.PrivacyManager;
import com.zenbevo.login.method.base.LoginMethod;
import com.zenbevo.oinkey.R;
import com.zenbevo.oinkey.enums.LoginType;
import com.zenbevo.singletons.LoginManagerSingleton;
import com.zenbevo.singletons.OinKeyLoginHelper;

/**
 * 手机登录逻辑
 */
public final class PhoneLoginProvider extends LoginMethod {

    /**
     * 开始手机登录流程
     */
    @Override
    public final void start() {
        // 记录手机登录按钮的点击事件
        LoginManagerSingleton.getInstance();
        PrivacyManager.reportActionEvent(TextResolver.getString(R.string.action_btn_login_phone));

        String tk = OinKeyLoginHelper.getInstance().getIoMachineCode();
        // An empty or null stored value counts as missing, so both lead to the verification flow.
        if(TextUtils.isEmpty(tk)) {
            // 当token不存在时，需要重新调用手机登录验证流程
            LoginManagerSingleton.getInstance().loginWithPhone();
        }
        else {
            // 使用本地保存的token登录
            LoginManagerSingleton.getInstance().saveLoginToken(tk, LoginType.PHONE_NUMBER);
        }
    }

    @Override
    public final String getToken() {
        // Phone login has no token to hand out.
        return "";
    }

    @Override
    public final LoginType getLoginType() {
        return LoginType.PHONE_NUMBER;
    }

    @Override
    public final void stop() {
    }
}
