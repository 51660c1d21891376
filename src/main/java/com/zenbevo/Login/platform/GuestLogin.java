/*
 * Handles guest login of type IMMEDIATELY. When no guest warning is stored and AppConfig has no
 * valid session, it shows an OK/cancel notice dialog with this class as the listener; confirming
 * the dialog records the warning time and logs in. Otherwise it logs in straight away by sending
 * the stored immediately value as the login token.
 */
package com.zenbevo.Login.platform;

import android.text.TextUtils;

import com.zenbevo.Login.platform.base.LoginProvider;
import com.zenbevo.dialog.DialogConfig;
import com.zenbevo.dialog.DialogFilter;
import com.zenbevo.dialog.DialogInfo;
import com.zenbevo.helper.TextHelper;
import com.zenbevo.json.CloudJsonBuilder;
import com.zenbevo.oinkey.AppConfig;
import com.zenbevo.oinkey.LogUtil;
import com.zenbevo.oinkey.R;
import com.zenbevo.oinkey.SdkManager;
import com.zenbevo.oinkey.SessionManager;
import com.zenbevo.types.DialogType;
import com.zenbevo.types.LoginType;

public class GuestLogin extends LoginProvider implements DialogFilter {
    @Override
    public LoginType getPlatform() {
        return LoginType.IMMEDIATELY;
    }

    @Override
    public void login() {
        if(TextUtils.isEmpty(SessionManager.getInstance().getGuestWarning())&& !AppConfig.getInstance().hasValidSession()){
            showGuestNotice();
        }else {
            loginAsGuest();
        }
    }

    @Override
    public void logout() {

    }

    @Override
    public String getAuthPayload() {
        // Guest logins carry no token, so the token JSON passed here is null.
        return CloudJsonBuilder.buildThirdPartyTokenJson(1,LoginType.IMMEDIATELY.getValue(),null);
    }
    @Override
    public boolean accepts(DialogInfo dialogInfo) {
        // Confirming the notice stores the current time as the guest warning time before logging
        // in.
        SessionManager.getInstance().setGuestWarningTime(System.currentTimeMillis());
        loginAsGuest();
        return true;
    }

    @Override
    public void apply(DialogInfo dialogInfo) {

    }

    @Override
    public boolean isVisible(DialogInfo dialogInfo) {
        return true;
    }

    @Override
    public boolean isDismissible(DialogInfo dialogInfo) {
        return true;
    }

    private void showGuestNotice(){
        DialogConfig config = new DialogConfig.Builder()
                .setTitle(TextHelper.getString(R.string.PlayNowFristNoticeTitle))
                .setContent(String.format(TextHelper.getString(R.string.PlayNowFristNoticeContent)))
                .setConfirmText(TextHelper.getString(R.string.Yes))
                .setStyle(DialogType.OK_CANCEL)
                .setTip("guestRemind")
                .setListener(this)
                .build();
        SdkManager.getInstance().showDialog(config);
    }
    private void loginAsGuest(){
        // The value kept by SessionManager is sent as the token, so SdkManager identifies the
        // guest by it alone.
        String sImmediatelyTemp=SessionManager.getInstance().getImmediatelyValue();
        LogUtil.trace("sImmediatelyTemp : " + sImmediatelyTemp);
        SdkManager.getInstance().sendLoginToken(sImmediatelyTemp,LoginType.IMMEDIATELY);
    }
}
