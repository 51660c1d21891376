/*
 * Routes every dialog callback, keyed by the integer result code, to the LoginActions operations a
 * subclass implements. It also keeps a static pageListener aimed at the page now on top of
 * ActivityStack. The four callbacks are final, so a subclass changes behaviour only through the
 * action methods. The codes match the ones LoginPresenter passes to setRequestCode, and the extras
 * it packs into that intent (mid, mkey, phoneNumber, device_number) are what these handlers read
 * back from getData. The number typed under code 4 or 6 is kept in formattedPhone on the instance,
 * so the code 5 verify step depends on an earlier code 4 confirm on the same handler.
 */
package com.zenbevo.login.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zenbevo.sdk.util.AccountHelper;
import com.zenbevo.sdk.util.ErrorDialogs;
import com.zenbevo.sdk.util.JsonParser;
import com.zenbevo.sdk.util.ReplyMessages;
import com.zenbevo.sdk.util.TextResolver;
import com.zenbevo.sdk.util.TimeUtils;
import com.zenbevo.login.callbacks.PrivacyManager;
import com.zenbevo.login.views.ProgressView;
import com.zenbevo.oinkey.R;
import com.zenbevo.oinkey.enums.LoginType;
import com.zenbevo.sdks.dialog.DialogCallback;
import com.zenbevo.sdks.dialog.DialogManager;
import com.zenbevo.sdks.dialog.DialogResult;
import com.zenbevo.sdks.dialog.DialogType;
import com.zenbevo.singletons.ActivityStack;
import com.zenbevo.singletons.LoginHandlerFactory;
import com.zenbevo.singletons.LoginManagerSingleton;
import com.zenbevo.singletons.OinKeyConfig;
import com.zenbevo.singletons.OinKeyLoginHelper;

/**
 * Implements DialogCallback, so each dialog built with setCallback(this) reports its cancel,
 * confirm, validate and countdown-cancel events here.
 */
public abstract class LoginHandler implements LoginActions, DialogCallback {
    /**
     * 手機號碼金鑰
     */
    final String phoneNumberKey = "phoneNumber";
    /**
     * 會員MID金鑰
     */
    final String midKey = "mid";
    /**
     * 會員MKEY金鑰
     */
    final String mkeyKey = "mkey";
    /**
     * 設備號碼金鑰
     */
    final String deviceNumberKey = "device_number";
    /**
     * 頁面監聽器
     */
    static ProgressView pageListener;
/**
 * 格式化後的電話號碼
 */
private String formattedPhone;

/**
 * 將畫面附加至任務棧
 * @param contentView 內容視圖
 */
public static void registerActivity(ProgressView contentView) {
    // The view registered last becomes the page the static helpers talk to. The cast below means
    // contentView must be an Activity, or a ClassCastException is thrown.
    pageListener = contentView;
    ActivityStack.getInstance();
    ActivityStack.push(((Activity) contentView));
}
/**
 * 刷新畫面
 * @param contentView 內容視圖
 */
public static void unregisterActivity(ProgressView contentView) {
    // Only a finishing activity is popped. One that is just paused or stopped stays on the stack
    // and can become the listener again.
    Activity activity = (Activity) contentView;
    if (activity.isFinishing()) {
        ActivityStack.getInstance();
        ActivityStack.pop(activity);
    }
    // The listener is re-derived from whatever is now on top. Returning to an earlier ProgressView
    // page re-aims it there, while a top activity that is not a ProgressView, or a null one,
    // leaves it null.
    Activity topActivity = ActivityStack.getInstance().getTopActivity();
    pageListener = topActivity instanceof ProgressView ? (ProgressView) topActivity : null;
}

    /**
     * 處理對話框取消事件
     * @param dialogResult 對話框結果
     * @return 是否處理成功
     */
    @Override
public final boolean onCancel(DialogResult dialogResult) {
    // Only code 3 checks data for null, and it is the only cancel case that reads it.
    Intent data = dialogResult.getData();
    switch (dialogResult.getResultCode()) {
        // Code 17 only records the cancel through PrivacyManager. The matching confirm in
        // onConfirm starts the IMMEDIATELY login.
        case 17:
            LoginManagerSingleton.getInstance();
            PrivacyManager.reportActionEvent(TextResolver.getString(R.string.action_btn_cancel_guest));
            break;
        // When the remember-account flag is set (autoLogin sets it when an automatic login was
        // possible), cancelling dialog 1 sends cloud error -2. Otherwise nothing happens.
        case 1:
            if (OinKeyConfig.getInstance().isRememberAccount()) {
                ReplyMessages.sendCloudError(-2);
                break;
            }
            break;
        // Cancelling dialog 2 passes an empty string to selectAccount.
        case 2:
            OinKeyLoginHelper.getInstance().selectAccount("");
            break;
        // Cancelling the machine-code binding prompt falls back to the manual binding dialog for
        // the same mid and mkey, but only when both extras are present.
        case 3:
            if (data!= null&&data.hasExtra("mid")&&data.hasExtra("mkey") ){
                bindPhone(data.getStringExtra("mid"), data.getStringExtra("mkey"));
            }
            break;
        // Codes 4 to 14 only record which dialog was cancelled, most of them through reportAction.
        case 4:
            reportAction(TextResolver.getString(R.string.action_btn_cancel_login_with_phone));
            break;
        case 5:
            reportAction(TextResolver.getString(R.string.action_btn_cancel_login_verify));
            break;
        case 6:
            reportAction(TextResolver.getString(R.string.action_btn_cancel_bind_phone));
            break;
        case 7:
            reportAction(TextResolver.getString(R.string.action_btn_cancel_bind_phone_verify));
            break;
        case 8:
            // Unlike the other cancel cases, this one goes through reportEvent rather than
            // reportAction.
            reportEvent(TextResolver.getString(R.string.action_btn_cancel_unbind_phone_verify));
            break;
        case 9:
            reportAction(TextResolver.getString(R.string.action_btn_cancel_unbind_phone));
            break;
        case 10:
            reportAction(TextResolver.getString(R.string.action_btn_cancel_unsms));
            break;
        case 11:
            reportAction(TextResolver.getString(R.string.action_btn_cancel_sms_verify));
            break;
        case 12:
            reportAction(TextResolver.getString(R.string.action_btn_cancel_unsms_verify));
            break;
        case 13:
            reportAction(TextResolver.getString(R.string.action_btn_cancel_edit_name));
            break;
        case 14:
            reportAction(TextResolver.getString(R.string.action_btn_cancel_delete_device));
            break;
    }
    // Every code, including unlisted ones, returns true.
    return true;
}
    /**
     * 處理對話框確認事件
     * @param dialogResult 對話框結果
     * @return 是否處理成功
     */
    @Override
public final boolean onConfirm(DialogResult dialogResult) {
// Codes 3, 6, 7, 8, 11 and 12 read data without a null check, so the dialogs behind them must be
// given an intent. The code 4 and 16 dialogs carry none and their cases never read it.
Intent data = dialogResult.getData();
    switch (dialogResult.getResultCode()) {
        // Confirming code 15 runs the automatic login path again.
        case 15:
            autoLogin();
            break;
        // Confirming dialog 3 binds through the device's machine code; the cancel side opens the
        // manual dialog instead.
        case 3: {
            String mid = data.getStringExtra(LoginHandler.this.midKey);
            String mkey = data.getStringExtra(LoginHandler.this.mkeyKey);
            bindPhoneByMachineCode(mid, mkey);
            break;
        }
        // Saves the current time as the guest warning time, then starts the IMMEDIATELY login
        // method taken from the factory.
        case 17:
            LoginManagerSingleton.getInstance();
            PrivacyManager.reportActionEvent(TextResolver.getString(R.string.action_btn_confirm_guest));
            OinKeyLoginHelper.getInstance();
            OinKeyLoginHelper.saveGuestWarningTime(System.currentTimeMillis());
            LoginHandlerFactory.getInstance().getHandler(LoginType.IMMEDIATELY).start();
            break;
        case 1:
            // An empty result text falls back to account login; any text is sent as the login's
            // verify code.
            if (TextUtils.isEmpty(dialogResult.getResultText())){
                loginWithAccount();
            } else {
                verifyLogin(dialogResult.getResultText());
            }
            break;
        // Confirming dialog 2 logs in with the stored current account.
        case 2:
            loginWithAccount();
            break;
        // The typed entry is parsed as phone-code JSON and formatted to E.164. It is then kept in
        // formattedPhone, so the code 5 verify dialog resends or verifies against the same number.
        case 4:
            formattedPhone = JsonParser.parsePhoneCodeData(dialogResult.getResultText()).formatToE164();
            reportAction(TextResolver.getString(R.string.action_btn_confirm_login_with_phone));
            sendSmsCode(formattedPhone);
            break;
        // Nothing is sent while formattedPhone is empty, which means no code 4 or 6 confirm has
        // run on this handler. An empty result text asks for a new SMS code; any other text is
        // verified together with the device name.
        case 5:
            if (!TextUtils.isEmpty(formattedPhone)) {
                if (TextUtils.isEmpty(dialogResult.getResultText())) {
                    reportAction(TextResolver.getString(R.string.action_btn_re_confirm_login_verify));
                    sendSmsCode(formattedPhone);
                } else {
                    reportAction(TextResolver.getString(R.string.action_btn_confirm_login_verify));
                    verifyPhoneLogin(formattedPhone, dialogResult.getResultText(), AccountHelper.getDeviceName());
                }
            }
            // Code 5 returns false on every path, including when nothing was sent.
            return false;
        // Unbinding needs all three extras. If any is missing, the confirm does nothing and still
        // returns true.
        case 9:
            if (data != null && data.hasExtra(LoginHandler.this.midKey) && data.hasExtra(LoginHandler.this.mkeyKey)
                    && data.hasExtra(LoginHandler.this.phoneNumberKey)) {
                String mid = data.getStringExtra(LoginHandler.this.midKey);
                String mkey = data.getStringExtra(LoginHandler.this.mkeyKey);
                String phone = data.getStringExtra("phoneNumber");
                reportAction(TextResolver.getString(R.string.action_btn_confirm_unbind_phone));
                bindPhoneNumber(mid, mkey, phone, false);
                break;
            }
            break;
        // An empty entry does nothing. Otherwise formattedPhone is replaced with the new number
        // before the bind request, so a later code 5 would use that number.
        case 6:
            if (!TextUtils.isEmpty(dialogResult.getResultText())) {
                String mid = data.getStringExtra(LoginHandler.this.midKey);
                String mkey = data.getStringExtra(LoginHandler.this.mkeyKey);
                formattedPhone = JsonParser.parsePhoneCodeData(dialogResult.getResultText()).formatToE164();
                LoginManagerSingleton.getInstance();
                PrivacyManager.reportActionEvent(TextResolver.getString(R.string.action_btn_confirm_bind_phone));
                bindPhoneNumber(mid, mkey, formattedPhone, true);
                break;
            }
            break;
        // Code 7 is the bind verify and code 8 the unbind verify, so code == 7 is passed on as
        // isBindPhone. An empty entry requests the code again through bindPhoneNumber and returns
        // true; a typed code is verified and returns false.
        case 7:
        case 8:
            String verifyMid = data.getStringExtra(LoginHandler.this.midKey);
            String verifyMkey = data.getStringExtra(LoginHandler.this.mkeyKey);
            String verifyPhone = data.getStringExtra("phoneNumber");
            if (TextUtils.isEmpty(dialogResult.getResultText())) {
                    reportAction(TextResolver.getString(dialogResult.getResultCode() == 7 ? R.string.action_btn_re_confirm_bind_phone_verify : R.string.action_btn_re_confirm_unbind_phone_verify));
                    bindPhoneNumber(verifyMid, verifyMkey, verifyPhone, dialogResult.getResultCode() == 7);
            } else { reportAction(TextResolver.getString(dialogResult.getResultCode() == 7 ? R.string.action_btn_confirm_bind_phone_verify : R.string.action_btn_confirm_unbind_phone_verify));
                verifyPhoneBinding(verifyMid, verifyMkey, dialogResult.getResultText(), dialogResult.getResultCode() == 7);
                return false;

            }

            break;
        // The device number comes from the device_number extra. The action is reported after the
        // delete request is made.
        case 14:
            if (data != null) {
                deleteDevice(data.getStringExtra(LoginHandler.this.deviceNumberKey));
                reportAction(TextResolver.getString(R.string.action_btn_confirm_delete_device));

            }
            break;
        // The wait dialog's confirm sends cloud error -3 only when the remember-account flag is
        // set. Its cancel has no case in onCancel.
        case 16:
            if (OinKeyConfig.getInstance().isRememberAccount()) {
                ReplyMessages.sendCloudError(-3);
                break;
            }
            break;


        // Only mid and mkey are checked. A missing phoneNumber extra reaches sendSmsLockCode as
        // null, since getStringExtra returns null for an absent key. The lock argument is false
        // here.
        case 10:
            if (data!=null&&data.hasExtra(LoginHandler.this.midKey) &&data.hasExtra(LoginHandler.this.mkeyKey)){
                reportAction(TextResolver.getString(R.string.action_btn_confirm_unsms));
                sendSmsLockCode(data.getStringExtra(LoginHandler.this.midKey), data.getStringExtra(LoginHandler.this.mkeyKey), data.getStringExtra(LoginHandler.this.phoneNumberKey), false);
                break;
            }
            break;
        // Code 11 is passed on as lock = true and code 12 as false, matching the request codes
        // showPhoneVerifyDialog sets. An empty entry resends the SMS code and returns true.
        case 11:
        case 12:

            String lockMid = data.getStringExtra(LoginHandler.this.midKey);
            String lockMkey = data.getStringExtra(LoginHandler.this.mkeyKey);
            String lockPhone = data.getStringExtra("phoneNumber");
            if (TextUtils.isEmpty(dialogResult.getResultText())) {
                    reportAction(TextResolver.getString((dialogResult.getResultCode() == 11) ? R.string.action_btn_re_confirm_sms_verify : R.string.action_btn_re_confirm_unsms_verify));
                    sendSmsLockCode(lockMid, lockMkey, lockPhone, dialogResult.getResultCode() == 11);
                    break;
            }
            // The confirm is reported before the verify request is made.
            reportAction(TextResolver.getString(dialogResult.getResultCode() == 11 ? R.string.action_btn_confirm_sms_verify : R.string.action_btn_confirm_unsms_verify));
            // Code 11 finishes the lock with the typed code, and code 12 sends it through
            // verifySmsUnlock.
            if (dialogResult.getResultCode() == 11) {
                verifySmsLock(lockMid, lockMkey, dialogResult.getResultText());
            } else {
                verifySmsUnlock(lockMid, lockMkey, dialogResult.getResultText());
            }
            // A typed code ends with false for both 11 and 12.
            return false;
            // The nickname-edit confirm uploads the typed name with upType m, after onValidate has
            // limited it to 1 to 20 characters. It returns false even when the mid extra is
            // missing.
            case 13:
                if (data!=null&&data.hasExtra(LoginHandler.this.midKey)){
                String mid_name_change = data.getStringExtra(LoginHandler.this.midKey);
                reportAction(TextResolver.getString(R.string.action_btn_confirm_edit_name));
                LoginManagerSingleton.getInstance().uploadNickname(mid_name_change, dialogResult.getResultText(), "m");
            }
                return false;

    }
    // Codes without an early return, and unlisted codes, return true.
    return true;
}
    /**
     * 驗證結果是否有效
     * @param dialogResult 對話框結果
     * @return 是否有效
     */
    @Override
public final boolean onValidate(DialogResult dialogResult) {
    // Only codes 4, 6 and 13 are checked; every other code passes.
    switch (dialogResult.getResultCode()) {
        // Both phone-entry dialogs parse the text the same way onConfirm does, so a number
        // rejected here never reaches formatToE164 there.
        case 4:
        case 6:
            boolean isValidNumber = JsonParser.parsePhoneCodeData(dialogResult.getResultText()).isValidNumber();
            if (!isValidNumber) {
                ErrorDialogs.showErrorMessage(ActivityStack.getInstance().getTopActivity(), TextResolver.getString(R.string.PhoneNumberFormatError));
            }
            return isValidNumber;
        // resultText must be non-null. A name of 1 to 20 characters passes and falls out of the
        // switch to return true. A 25-character name shows ExceedLength and an empty one shows
        // NotNamed, each in an OK dialog, and both return false.
        case 13:
            String resultText = dialogResult.getResultText();
            int length = resultText.length();
            String string = TextResolver.getString(length > 20 ? R.string.ExceedLength : R.string.NotNamed);
            if (length > 20 || length == 0) {
                DialogManager.create(ActivityStack.getInstance().getTopActivity()).setTitle(TextResolver.getString(R.string.OccurError)).setMessage(string).setType(DialogType.OK).setTag("Error").setCallback(this).show();
                return false;
            }
    }
    return true;
}
    /**
     * 儲存對話框倒數剩餘時間
     * @param dialogResult 對話框結果
     */
    @Override
public final void onCountdownCancel(DialogResult dialogResult) {
// Only the countdown dialogs are handled, and each stores the remaining seconds passed through
// TimeUtils.futureTimeMillis. Code 1 sets the login code cooldown end, codes 7 and 8 the phone
// code one, and codes 11 and 12 the SMS lock code one. Other codes, such as the code 16 wait
// dialog, store nothing.
int resultCode = dialogResult.getResultCode();
switch (resultCode) {
    case 1:
        OinKeyLoginHelper.getInstance().setLoginCodeCooldownEnd(TimeUtils.futureTimeMillis(dialogResult.getRemainingSeconds()));
        return;

    case 7:
    case 8:
        OinKeyLoginHelper.getInstance().setPhoneCodeCooldownEnd(TimeUtils.futureTimeMillis(dialogResult.getRemainingSeconds()));
        return;

    case 11:
    case 12:
        OinKeyLoginHelper.getInstance().setSmsLockCodeCooldownEnd(TimeUtils.futureTimeMillis(dialogResult.getRemainingSeconds()));
        return;

}
}
}
