/*
 * Each public method fires one ApiManager request and returns nothing, so results reach the caller
 * only through the callback it attaches. Every request starts from a new config-derived form and
 * adds its own mid, mKey, code, phone or machine-code params. Each callback is built with this
 * instance and reaches the AccountListener through the view field. The static helpers
 * checkSessionExpired, handleAccounts and handleLoginResult take the instance as an argument and
 * update OinKeyLoginHelper before notifying the view.
 */
package com.zenbevo.login.callbacks;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zenbevo.api.oinkey.ApiManager;
import com.zenbevo.api.oinkey.ResultListener;
import com.zenbevo.api.oinkey.types.PostType;
import com.zenbevo.serializables.AccountsResult;
import com.zenbevo.serializables.DeviceDataResult;
import com.zenbevo.serializables.DeviceResult;
import com.zenbevo.serializables.OinKeyResult;
import com.zenbevo.serializables.PhoneNumberResult;
import com.zenbevo.singletons.LoginHandlerFactory;
import com.zenbevo.singletons.OinKeyConfig;
import com.zenbevo.singletons.OinKeyLoginHelper;
import com.zenbevo.sdk.util.Logger;
import com.zenbevo.sdk.util.ReplyMessages;

import okhttp3.FormBody;

/**
 * Sends account, device and phone requests with a shared config form. Each reply is handled by a
 * callback that drives the AccountListener.
 */
public final class AccountApi {
    /**
     * The listener that callbacks in this package reach through owner.view; it is assigned in the
     * constructor and is not final.
     */
    AccountListener view;

    public AccountApi(@NonNull AccountListener view) {
        this.view = view;
    }

    /**
     * Returns a new builder on each call, so no two requests share one. It reads OinKeyConfig at
     * call time, so config changes show up in the next request, and the language value is sent as
     * its String.valueOf text.
     */
    private static FormBody.Builder buildCommonForm() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("廠商編號", OinKeyConfig.getInstance().getManufacturerId());
        builder.add("遊戲編號", OinKeyConfig.getInstance().getGameId());
        builder.add("遊戲名稱", OinKeyConfig.getInstance().getGameName());
        builder.add("語系", String.valueOf(OinKeyConfig.getInstance().getLanguage()));
        // The platform field is the constant "1" and is not read from config.
        builder.add("平台", "1");
        builder.add("版本", OinKeyConfig.getInstance().getVersion());
        return builder;
    }

    /**
     * accountType is sent as its decimal text, so 3 becomes "3". The AccountsResult reply goes to
     * AccountLoginCallback, whose success path calls handleAccounts.
     */
    public final void loginByAccountType(int accountType, String account) {
        ApiManager.request(AccountsResult.class, PostType.GET_ACCOUNT)
                .action("login")
                .form(buildCommonForm())
                .param("帳號型態", String.valueOf(accountType))
                .param("id", account)
                .listener(new AccountLoginCallback(this))
                .execute();
    }

    /**
     * Unlike loginByAccountType, no action is set. The request is keyed by mid and mKey, and the
     * AccountsResult reply goes to AccountInfoCallback.
     */
    public final void fetchAccountInfo(String mid, String mKey) {
        ApiManager.request(AccountsResult.class, PostType.GET_ACCOUNT_INFO)
                .form(buildCommonForm())
                .param("mid", mid)
                .param("mKey", mKey)
                .listener(new AccountInfoCallback(this))
                .execute();
    }

    /**
     * Sends the phone, code and device name under action "postPhoneVerify"; neither mid nor mKey
     * is included.
     */
    public final void completePhoneVerification(String phone, String code, String deviceName) {
        ApiManager.request(AccountsResult.class, PostType.COMPLETE_VERIFICATION)
                .action("postPhoneVerify")
                .form(buildCommonForm())
                .param("門號", phone)
                .param("驗證碼", code)
                .param("裝置名稱", deviceName)
                .listener(new PhoneVerifyCallback(this))
                .execute();
    }

    /**
     * Uses the same action "login" as loginByAccountType, but under PostType.ACCOUNT_LOGIN with
     * mid and mKey instead of an account type and id. The reply is parsed as an OinKeyResult
     * rather than an AccountsResult.
     */
    public final void accountLogin(String mid, String mKey) {
        ApiManager.request(OinKeyResult.class, PostType.ACCOUNT_LOGIN)
                .action("login")
                .form(buildCommonForm())
                .param("mid", mid)
                .param("mKey", mKey)
                .listener(new OinKeyCallback(this))
                .execute();
    }


    /**
     * Sends mid and mKey again along with the code under action "loginVerify"; the OinKeyResult
     * reply goes to LoginVerifyCallback.
     */
    public final void loginVerify(String mid, String mKey, String code) {
        ApiManager.request(OinKeyResult.class, PostType.LOGIN_VERIFY)
                .action("loginVerify")
                .form(buildCommonForm())
                .param("mid", mid)
                .param("mKey", mKey)
                .param("驗證碼", code)
                .listener(new LoginVerifyCallback(this))
                .execute();
    }


    /**
     * Shares the request with verifySmsLock; only the reply handling differs.
     */
    public final void verifySmsUnlock(String mid, String mKey, String code) {
        submitSmsLogin(mid, mKey, code, new SmsUnlockCallback(this));
    }


    /**
     * Makes the same request as verifySmsUnlock. SmsLockCallback reports success as onSmsLocked
     * and failures through showSmsLockError, with a retry shown as -1.
     */
    public final void verifySmsLock(String mid, String mKey, String code) {
        submitSmsLogin(mid, mKey, code, new SmsLockCallback(this));
    }


    /**
     * The phone is not sent here; it is only carried to the callback for the next step.
     */
    public final void loginModeSms(String mid, String mKey, String phone, boolean lock) {
        // The lock flag, like the phone, is not part of the request. It only reaches
        // SmsLoginModeCallback, where it picks onSmsLockCodeSent or onSmsUnlockCodeSent.
        ApiManager.request(OinKeyResult.class, PostType.LOGIN_MODE_SMS)
                .form(buildCommonForm())
                .param("mid", mid)
                .param("mKey", mKey)
                .listener(new SmsLoginModeCallback(this, lock, mid, mKey, phone))
                .execute();
    }

    /**
     * Static because it reads nothing from the instance; the caller passes a listener already
     * bound to the AccountApi. The reply is parsed as an AccountsResult under
     * LOGIN_MODE_SMS_COMPLETE.
     */
    private static void submitSmsLogin(String mid, String mKey, String code, ResultListener<AccountsResult> listener) {
        ApiManager.request(AccountsResult.class, PostType.LOGIN_MODE_SMS_COMPLETE)
                .form(buildCommonForm())
                .param("mid", mid)
                .param("mKey", mKey)
                .param("驗證碼", code)
                .listener(listener)
                .execute();
    }


    /**
     * The phone is both sent and kept in SendSmsCallback, which passes it to onSmsSent on success.
     */
    public final void sendSms(String phone) {
        ApiManager.request(OinKeyResult.class, PostType.SEND_SMS)
                .form(buildCommonForm())
                .param("門號", phone)
                .listener(new SendSmsCallback(this, phone))
                .execute();
    }


    /**
     * Here accountType is a String sent unchanged, while loginByAccountType converts an int. The
     * DeviceResult reply goes to DeviceListCallback.
     */
    public final void getAllDevices(String accountType, String mid, String mKey, String machineCode) {
        ApiManager.request(DeviceResult.class, PostType.GET_ALL_DEVICE)
                .form(buildCommonForm())
                .param("帳號型態", accountType)
                .param("mid", mid)
                .param("mKey", mKey)
                .param("機碼", machineCode)
                .listener(new DeviceListCallback(this))
                .execute();
    }


    /**
     * The parameter order differs from getAllDevices, with accountType third here, so swapped
     * String arguments still compile. serialNo is sent alongside the account fields.
     */
    public final void deleteDevice(String mid, String mKey, String accountType, String serialNo) {
        ApiManager.request(DeviceDataResult.class, PostType.DELETE_DEVICE)
                .form(buildCommonForm())
                .param("mid", mid)
                .param("mKey", mKey)
                .param("帳號型態", accountType)
                .param("流水號", serialNo)
                .listener(new DeviceDeleteCallback(this))
                .execute();
    }


    /**
     * UnbindPhoneCallback keeps mid, mKey and phone so that a success can pass all three to
     * onUnbindConfirm.
     */
    public final void unbindPhone(String mid, String mKey, String phone) {
        ApiManager.request(OinKeyResult.class, PostType.UNBIND_PHONE_SMS)
                .form(buildCommonForm())
                .param("mid", mid)
                .param("mKey", mKey)
                .param("門號", phone)
                .listener(new UnbindPhoneCallback(this, mid, mKey, phone))
                .execute();
    }


    /**
     * Replies go through BindPhoneCallback, which receives mid, mKey and phone.
     */
    public final void bindPhone(String mid, String mKey, String phone) {
        ApiManager.request(OinKeyResult.class, PostType.BIND_PHONE_SMS)
                .form(buildCommonForm())
                .param("mid", mid)
                .param("mKey", mKey)
                .param("門號", phone)
                .listener(new BindPhoneCallback(this, mid, mKey, phone))
                .execute();
    }


    /**
     * Sends the code with a device name under UNBIND_PHONE_VERIFY; unlike unbindPhone, the phone
     * is not sent.
     */
    public final void unbindPhoneVerify(String mid, String mKey, String code, String deviceName) {
        ApiManager.request(AccountsResult.class, PostType.UNBIND_PHONE_VERIFY)
                .form(buildCommonForm())
                .param("mid", mid)
                .param("mKey", mKey)
                .param("驗證碼", code)
                .param("裝置名稱", deviceName)
                .listener(new UnbindPhoneVerifyCallback(this))
                .execute();
    }


    /**
     * Mirrors unbindPhoneVerify field for field, differing only in PostType.BIND_PHONE_VERIFY and
     * BindPhoneVerifyCallback.
     */
    public final void bindPhoneVerify(String mid, String mKey, String code, String deviceName) {
        ApiManager.request(AccountsResult.class, PostType.BIND_PHONE_VERIFY)
                .form(buildCommonForm())
                .param("mid", mid)
                .param("mKey", mKey)
                .param("驗證碼", code)
                .param("裝置名稱", deviceName)
                .listener(new BindPhoneVerifyCallback(this))
                .execute();
    }


    /**
     * PhoneNumberCallback receives mid and mKey but not the machine code that was sent.
     */
    public final void getPhoneByCode(String mid, String mKey, String machineCode) {
        ApiManager.request(PhoneNumberResult.class, PostType.GET_PHONE_BY_CODE)
                .form(buildCommonForm())
                .param("mid", mid)
                .param("mKey", mKey)
                .param("機碼", machineCode)
                .listener(new PhoneNumberCallback(this, mid, mKey))
                .execute();
    }


    /**
     * Sends the same fields as getPhoneByCode, but the reply is parsed as an AccountsResult.
     */
    public final void bindPhoneByCode(String mid, String mKey, String machineCode) {
        ApiManager.request(AccountsResult.class, PostType.BIND_PHONE_BY_CODE)
                .form(buildCommonForm())
                .param("mid", mid)
                .param("mKey", mKey)
                .param("機碼", machineCode)
                .listener(new MachineCodeBindCallback(this))
                .execute();
    }

    /**
     * Only codes 1 and 10 call onSessionExpired, and any other code does nothing here. Callers
     * still have to report the code themselves, as AccountLoginCallback does.
     */
    static void checkSessionExpired(AccountApi api, int code) {
        if (code == 1 || code == 10) {
            api.view.onSessionExpired();
        }
    }

    /**
     * Saves a login-type-specific value from the reply, stores the whole result in
     * OinKeyLoginHelper, and then chooses how the view starts login.
     */
    static void handleAccounts(AccountApi api, AccountsResult result) {
        switch (OinKeyLoginHelper.getInstance().getLoginType()) {
            case PHONE_NUMBER:
                // An empty value and the literal text "null" both skip the save, leaving any
                // earlier machine code in place.
                if (!TextUtils.isEmpty(result.ioMachineCode) && !result.ioMachineCode.equals("null")) {
                    OinKeyLoginHelper.getInstance().saveIoMachineCode(result.ioMachineCode);
                }
                break;
            case IMMEDIATELY:
                // Both this case and the APPLE case save the id of the first entry in
                // arrAccountData, so the reply must hold at least one entry.
                OinKeyLoginHelper.getInstance().saveImmediatelyKey(result.arrAccountData.get(0).id);
                break;
            case APPLE:
                OinKeyLoginHelper.getInstance().saveSignInApple(result.arrAccountData.get(0).id);
                break;
            // Any other login type saves nothing before the shared steps below.
            default:
                break;
        }

        LoginHandlerFactory.getInstance().releaseOtherHandlers(OinKeyLoginHelper.getInstance().getLoginType());
        OinKeyLoginHelper.getInstance().setAccountsResult(result);
        String mid = OinKeyLoginHelper.getInstance().getSavedLoginMid();
        // With remember-account off, fast login starts FAST with the first account's mid, and
        // otherwise NORMAL with a null mid. With it on, AUTO is chosen only when hasAccount
        // accepts the saved mid; if not, onAutoLoginFailed is called.
        if (!OinKeyConfig.getInstance().isRememberAccount()) {
            if (OinKeyConfig.getInstance().isFastLogin()) {
                api.view.startLogin(OinKeyLoginHelper.LoginMode.FAST, OinKeyLoginHelper.getInstance().getAccounts().get(0).mid);
            } else {
                api.view.startLogin(OinKeyLoginHelper.LoginMode.NORMAL, null);
            }
        } else if (OinKeyLoginHelper.getInstance().hasAccount(mid)) {
            api.view.startLogin(OinKeyLoginHelper.LoginMode.AUTO, mid);
        } else {
            api.view.onAutoLoginFailed();
        }
    }

    // state 1 asks for a code, state 2 completes the login
    static void handleLoginResult(AccountApi api, OinKeyResult result) {
        // State 1 returns before anything is saved. Any state other than 1 or 2 fails both checks
        // and leaves the view untouched.
        if (result.state == 1) {
            api.view.onCodeRequired();
            return;
        }
        if (result.state == 2) {
            // mid, mKey and session come from OinKeyLoginHelper's current values rather than from
            // the reply; only result.no is read from it. They are saved before success is
            // broadcast and the view is told.
            String mid = OinKeyLoginHelper.getInstance().getCurrentMid();
            String mKey = OinKeyLoginHelper.getInstance().getCurrentMKey();
            String session = OinKeyLoginHelper.getInstance().getCurrentSession();
            Logger.log("<=====================Login Success========================>");
            OinKeyLoginHelper.getInstance().saveLogin(mid, mKey);
            OinKeyLoginHelper.getInstance().saveLastLogin(mid, OinKeyLoginHelper.getInstance().getLoginType().getValue());
            ReplyMessages.sendLoginSuccess(OinKeyLoginHelper.getInstance().getLoginType().getValue(), mid, result.no, session);
            api.view.onLoginSuccess();
        }
    }
}
