/*
 * Implements every login action by forwarding to AccountApi, ProfileClient or PrivacyManager,
 * filling in ids from OinKeyConfig and OinKeyLoginHelper. It also builds the dialogs whose request
 * codes and intent extras drive LoginHandler's callbacks. Each client is constructed with a
 * listener object that holds this presenter. Static helpers open pages from the top of
 * ActivityStack, and forward to the shared pageListener only when it implements the matching view
 * interface. Dialogs that start SMS flows first pass a stored cooldown to
 * SdkChecks.tryStartCooldown and show nothing when it returns false.
 */
package com.zenbevo.login.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zenbevo.api.oinkey.ApiManager;
import com.zenbevo.api.oinkey.types.WebServiceType;
import com.zenbevo.sdk.util.AccountHelper;
import com.zenbevo.sdk.util.Logger;
import com.zenbevo.sdk.util.SdkChecks;
import com.zenbevo.sdk.util.TextResolver;
import com.zenbevo.login.callbacks.AccountApi;
import com.zenbevo.login.callbacks.AccountListener;
import com.zenbevo.login.callbacks.PrivacyListener;
import com.zenbevo.login.callbacks.PrivacyManager;
import com.zenbevo.login.callbacks.ProfileClient;
import com.zenbevo.login.callbacks.ProfileListener;
import com.zenbevo.login.method.base.LoginMethod;
import com.zenbevo.login.pages.loginpage.LoginPageActivity;
import com.zenbevo.login.pages.privacypage.PrivacyActivity;
import com.zenbevo.login.views.AccountView;
import com.zenbevo.login.views.ErrorView;
import com.zenbevo.login.views.LoginTypeView;
import com.zenbevo.oinkey.R;
import com.zenbevo.oinkey.enums.LoginType;
import com.zenbevo.sdks.dialog.DialogManager;
import com.zenbevo.sdks.dialog.DialogType;
import com.zenbevo.serializables.AccountData;
import com.zenbevo.singletons.ActivityStack;
import com.zenbevo.singletons.UuidManager;
import com.zenbevo.singletons.LoginHandlerFactory;
import com.zenbevo.singletons.LoginManagerSingleton;
import com.zenbevo.singletons.OinKeyConfig;
import com.zenbevo.singletons.OinKeyLoginHelper;

import java.util.List;

public final class LoginPresenter extends LoginHandler {

    /**
     * Field initializers run in order, so the three listeners exist before the clients below are
     * built with them. Moving these lines after the clients would hand null listeners to those
     * clients.
     */
    private AccountListener accountListener = new LoginEventHandler(this);
    private ProfileListener profileListener = new ProfileEventHandler(this);
    private PrivacyListener privacyListener = new PrivacyEventHandler(this);

    private AccountApi accountApi = new AccountApi(accountListener);
    private ProfileClient profileClient = new ProfileClient(profileListener);
    private PrivacyManager privacyManager = new PrivacyManager(privacyListener);

    /**
     * Does nothing when ActivityStack has no top activity. overridePendingTransition(0, 0) opens
     * the page without a transition animation.
     */
    public static void openLoginPage() {
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity != null) {
            topActivity.startActivity(new Intent(topActivity, LoginPageActivity.class));
            topActivity.overridePendingTransition(0, 0);
        }
    }
    /**
     * 開啟隱私設定頁面
     * @param privacyType 隱私類型
     */
    public static void openPrivacyPage(int privacyType) {
        // The privacy type travels in the PRIVACY_FLAG_INTENT_PAGE extra. With no top activity,
        // nothing opens.
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity != null) {
            Intent intent = new Intent(topActivity, PrivacyActivity.class);
            intent.putExtra("PRIVACY_FLAG_INTENT_PAGE", privacyType);
            topActivity.startActivity(intent);
            topActivity.overridePendingTransition(0, 0);
        }
    }
    /**
     * 通知登入類型
     * @param loginType 登入類型
     */
    public static void notifyLoginType(LoginType loginType) {
        // A null pageListener, or one that is not a LoginTypeView, drops the notification.
        if (pageListener instanceof LoginTypeView) {
            ((LoginTypeView) pageListener).showLoginType(loginType);
        }
    }
    /**
     * 顯示短暫提示訊息
     * @param message 提示訊息
     */
    public static void showToast(String message) {
        // Uses the top activity as the toast's context.
        Toast.makeText(ActivityStack.getInstance().getTopActivity(), message, Toast.LENGTH_SHORT).show();
    }

/**
 * Packs mid, mkey and phoneNumber for onConfirm code 9, which unbinds with them; a cancel only
 * records the action.
 */
public void showUnbindPhoneDialog(String mid, String mkey, String phoneNumber) {
    long cooldown = OinKeyLoginHelper.getInstance().getPhoneCodeCooldown();
    Intent dataIntent = new Intent();
    dataIntent.putExtra(this.midKey, mid);
    dataIntent.putExtra(this.mkeyKey, mkey);
    dataIntent.putExtra(this.phoneNumberKey, phoneNumber);
    // The dialog is skipped while the phone code cooldown is still running.
    if (!SdkChecks.tryStartCooldown(cooldown)) {
        return;
    }
       DialogManager.create(ActivityStack.getInstance().getTopActivity())
            .setTitle(TextResolver.getString(R.string.CancelBinding))
            .setMessage(TextResolver.getString(R.string.CancelBindingContent))
            .setConfirmText(TextResolver.getString(R.string.CancelBinding))
            .setType(DialogType.OK_CANCEL)
            .setTag("onClickPhoneOnBind")
            .setRequestCode(9, dataIntent)
            .setCallback(this)
            .show();
    // Recorded after the dialog is shown. A running cooldown returns before this line, so the
    // action is then not recorded.
    PrivacyManager.reportActionEvent(TextResolver.getString(R.string.action_btn_unbind_phone));
}
@Override
public void bindPhone(String mid,String mkey){
    // Uses the same phone code cooldown as the unbind dialog.
    long cooldown = OinKeyLoginHelper.getInstance().getPhoneCodeCooldown();
    Intent intent = new Intent();
    intent.putExtra(this.midKey, mid);
    intent.putExtra(this.mkeyKey, mkey);
    if (!SdkChecks.tryStartCooldown(cooldown)) {
        return;
    }
    // When no phone codes are loaded yet, this call only requests them and shows no dialog. The
    // binding dialog then needs a later call to bindPhone.
    if (OinKeyConfig.getInstance().getPhoneCodes() == null) {
        this.loadPhoneCodes();
    } else {
// Code 6 first goes through onValidate's number check. onConfirm then binds with the mid and mkey
// extras and the typed number.
DialogManager.create(ActivityStack.getInstance().getTopActivity())
        .setTitle(TextResolver.getString(R.string.BindingPhoneNumberTitle))
        .setMessage(TextResolver.getString(R.string.BindingContent))
        .setConfirmText(TextResolver.getString(R.string.Confirm))
        .setType(DialogType.PHONENUMBER)
        .setTag("onClickPhoneBind")
        .setRequestCode(6, intent)
        .setHint(TextResolver.getString(R.string.PhoneNumberSetContent))
        .setCallback(this)
        .show();

    }
}

    /**
     * 顯示驗證電話對話框
     * @param mid        會員ID
     * @param mkey       會員金鑰
     * @param phoneNumber 電話號碼
     * @param lock       是否為開啟簡訊鎖定驗證
     */
    public void showPhoneVerifyDialog(String mid, String mkey, String phoneNumber, boolean lock) {
        // The extras let onConfirm codes 11 and 12 resend or verify. enableCountdown makes a
        // cancel store the SMS lock code cooldown through onCountdownCancel.
        Intent intent = new Intent();
        intent.putExtra(this.midKey, mid);
        intent.putExtra(this.mkeyKey, mkey);
        intent.putExtra(this.phoneNumberKey, phoneNumber);
        // The lock flag picks both the tag and the request code, 11 or 12, which decide the
        // branch in onConfirm.
        String tag = lock ? "askSMSUnLockVerifyDialog" : "askSMSLockVerifyDialog";
        DialogManager.create(ActivityStack.getInstance().getTopActivity())
                .setTitle(TextResolver.getString(R.string.VerificationCodeSetTitle))
                .setMessage(String.format(TextResolver.getString(R.string.VerificationCodeContent), "\n" + phoneNumber))
                .setType(DialogType.VERIFY_CODE)
                .setTag(tag)
                .setRequestCode(lock ? 11 : 12, intent)
                .setHint(TextResolver.getString(R.string.VerificationCodeSetContent))
                .enableCountdown()
                .setCallback(this)
                .show();
    }
    /**
     * 顯示綁定電話驗證對話框
     * @param mid        會員ID
     * @param mkey       會員金鑰
     * @param phoneNumber 電話號碼
     * @param isBindPhone 是否為綁定電話
     */
    public void showSms2FADialog(String mid, String mkey, String phoneNumber, boolean isBindPhone) {
        // Same layout as the lock dialog, but code 7 (bind) or 8 (unbind) routes to
        // bindPhoneNumber for a resend or to verifyPhoneBinding for a typed code. A cancelled
        // countdown stores the phone code cooldown.
        Intent intent = new Intent();
        intent.putExtra(this.midKey, mid);
        intent.putExtra(this.mkeyKey, mkey);
        intent.putExtra(this.phoneNumberKey, phoneNumber);
        String tag = isBindPhone ? "showLoginBindPhoneVerifyDialog" : "showUnBindPhoneVerifyDialog";
        DialogManager.create(ActivityStack.getInstance().getTopActivity())
                .setTitle(TextResolver.getString(R.string.VerificationCodeSetTitle))
                .setMessage(String.format(TextResolver.getString(R.string.VerificationCodeContent), "\n" + phoneNumber))
                .setType(DialogType.VERIFY_CODE)
                .setTag(tag)
                .setRequestCode(isBindPhone ? 7 : 8, intent)
                .setHint(TextResolver.getString(R.string.VerificationCodeSetContent))
                .enableCountdown()
                .setCallback(this)
                .show();
    }

    /**
     * countdownTime goes straight to setCountdown. Confirming code 16 acts only when the
     * remember-account flag is set, and a cancelled countdown stores no cooldown for this code.
     */
    public void showWaitDialog(long countdownTime) {
        DialogManager.create(ActivityStack.getInstance().getTopActivity())
                .setTitle(TextResolver.getString(R.string.UnableLoginGameTitle))
                .setMessage("")
                .setType(DialogType.WAIT_TIME)
                .setCountdown(countdownTime)
                .setTag("showWaitDialog")
                .setRequestCode(16)
                .setCallback(this)
                .enableCountdown()
                .show();
    }

    public void loginWithPhone() {
        // The screen visit is recorded before the cooldown check, so it is recorded even when no
        // dialog follows.
        LoginManagerSingleton.getInstance();
        PrivacyManager.reportScreenEvent(TextResolver.getString(R.string.screen_enter_phone));
        long cooldown = OinKeyLoginHelper.getInstance().getLoginCodeCooldown();
        // Phone login uses the login code cooldown, the same value that onCountdownCancel
        // stores for code 1.
        if (!SdkChecks.tryStartCooldown(cooldown)) {
            return;
        }
        // Missing phone codes are requested and the method returns, so the dialog needs a later
        // call.
        if (OinKeyConfig.getInstance().getPhoneCodes() == null) {
            loadPhoneCodes();
            return;
        }
        // Code 4 carries no intent. onConfirm parses the typed number, keeps it for the code 5
        // verify step and sends the SMS code.
        DialogManager.create(ActivityStack.getInstance().getTopActivity())
                .setTitle(TextResolver.getString(R.string.BindingPhoneNumberTitle))
                .setMessage(TextResolver.getString(R.string.BindingContent))
                .setConfirmText(TextResolver.getString(R.string.Confirm))
                .setType(DialogType.PHONENUMBER)
                .setTag("loginWithPhone")
                .setRequestCode(4)
                .setHint(TextResolver.getString(R.string.PhoneNumberSetContent))
                .setCallback(this)
                .show();
    }
    @Override
    public void autoLogin() {
        // An explicit login type in OinKeyConfig takes priority; NONE falls back to the type saved
        // by OinKeyLoginHelper.
        LoginType loginType = OinKeyConfig.getInstance().getLoginType();
        if (loginType == LoginType.NONE) {
            OinKeyLoginHelper.getInstance();
            loginType = LoginType.getLoginType(OinKeyLoginHelper.getSavedLoginType());
        }
        // The factory may return null for a type it has no method for, and that makes canAutoLogin
        // false.
        LoginMethod method = LoginHandlerFactory.getInstance().getHandler(loginType);
        // Auto login needs a supported method, auto login turned on and agreed privacy; the result is
        // also stored as the remember-account flag.
        boolean canAutoLogin = method != null && method.isSupported() && OinKeyConfig.getInstance().isAutoLogin() && OinKeyLoginHelper.getInstance().isPrivacyAgreed();
        // The stored flag lets the cancel of dialog 1 and the confirm of dialog 16 in LoginHandler
        // decide whether to send their cloud errors.
        OinKeyConfig.getInstance().setRememberAccount(canAutoLogin);
        if (canAutoLogin) {
            // The method's own type is saved, so a fallback from NONE is remembered as a concrete
            // type.
            OinKeyLoginHelper.getInstance().setLoginType(method.getLoginType());
            method.start();
        } else {
            // When any condition fails, the login page opens instead.
            openLoginPage();
        }
    }
   /**
 * 上傳頭貼
 * @param mid      會員ID
 * @param avatar   頭貼
 * @param upType   "g" 回報遊戲, "m" SDK 畫面
 */
public void uploadAvatar(String mid, @NonNull String avatar, @NonNull String upType) {
    // Manufacturer and game ids come from OinKeyConfig, and upType is forwarded as given.
    profileClient.uploadAvatar(
            OinKeyConfig.getInstance().getManufacturerId(),
            OinKeyConfig.getInstance().getGameId(),
            mid,
            avatar,
            upType
    );
}

public void uploadNickname(String mid, @NonNull String nickname, @NonNull String upType) {
    profileClient.uploadNickname(
            OinKeyConfig.getInstance().getManufacturerId(),
            OinKeyConfig.getInstance().getGameId(),
            mid,
            nickname,
            upType
    );
}

    /**
     * fromGame picks upType g or m. Here upType comes before mid in the argument list, the reverse
     * of the upload calls.
     */
    public void getCloudProfile(String mid, boolean fromGame) {
        profileClient.getProfile(
                OinKeyConfig.getInstance().getManufacturerId(),
                OinKeyConfig.getInstance().getGameId(),
                fromGame ? "g" : "m",
                mid
        );
    }

    /**
     * Same as getCloudProfile, but for a list of mids in a single call.
     */
    public void getCloudProfiles(List<String> mids, boolean fromGame) {
        profileClient.getProfiles(
                OinKeyConfig.getInstance().getManufacturerId(),
                OinKeyConfig.getInstance().getGameId(),
                fromGame ? "g" : "m",
                mids
        );
    }

    /**
     * 請求隱私權版本
     */
    public void checkPrivacy() {
        privacyManager.requestPrivacy();
    }
    /**
     * 保存登入令牌
     *
     * @param token     登入令牌
     * @param loginType 登入類型
     */
    public void saveLoginToken(String token, LoginType loginType) {
        // An empty token is refused only for logins that are not IMMEDIATELY; the IMMEDIATELY type
        // proceeds even with no token. The token is stored as the session key before the
        // account-type login request goes out.
        if (loginType != LoginType.IMMEDIATELY && TextUtils.isEmpty(token)) {
            Logger.log("postGetAccountData error token is empty");
        } else {
            OinKeyLoginHelper.getInstance().setSessionKey(token);
            accountApi.loginByAccountType(loginType.getValue(), token);
        }
    }
    /**
     * 使用帳戶資訊登入
     */
    @Override
    public void loginWithAccount() {
        // currentAccount must be non-null, since its mid and mKey are read below.
        AccountData currentAccount = OinKeyLoginHelper.getInstance().getCurrentAccount();
        long cooldown = OinKeyLoginHelper.getInstance().getLoginCodeCooldown();
        // The cooldown check applies only to an SMS-locked account. For an unlocked account the &&
        // skips tryStartCooldown entirely, and the login starts at once.
        if (AccountHelper.isSmsLocked(currentAccount) && !SdkChecks.tryStartCooldown(cooldown)) {
            return;
        }
        accountApi.accountLogin(currentAccount.mid, currentAccount.mKey);
    }
    /**
     * 發送簡訊驗證碼
     * @param phoneNumber 手機號碼
     */
    @Override
    public void sendSmsCode(String phoneNumber) {
        // Reached from onConfirm codes 4 and 5 with a number already formatted to E.164.
        accountApi.sendSms(phoneNumber);
    }

    @Override
    public void verifyPhoneLogin(String mobile, String verifyCode, String deviceName) {
        // Called from onConfirm code 5 with the stored formatted number and the device name.
        accountApi.completePhoneVerification(mobile, verifyCode, deviceName);
    }
    /**
     * 載入裝置列表
     */
    public void loadDevices() {
        // The app id is the current third-party value converted with String.valueOf, and the
        // machine code comes from OinKeyLoginHelper.
        String mid = OinKeyLoginHelper.getInstance().getCurrentMid();
        String mkey = OinKeyLoginHelper.getInstance().getCurrentMKey();
        String appId = String.valueOf(OinKeyLoginHelper.getInstance().getCurrentThirdParty());
        OinKeyLoginHelper.getInstance();
        String ioMachineCode = OinKeyLoginHelper.getIoMachineCode();
        accountApi.getAllDevices(appId, mid, mkey, ioMachineCode);
    }
    /**
     * 刪除設備
     * @param deviceNumber 設備編號
     */
    @Override
    public void deleteDevice(String deviceNumber) {
        String mid = OinKeyLoginHelper.getInstance().getCurrentMid();
        String mkey = OinKeyLoginHelper.getInstance().getCurrentMKey();
        String appId = String.valueOf(OinKeyLoginHelper.getInstance().getCurrentThirdParty());
        // The argument order here is mid, mkey, appId, unlike getAllDevices, which takes appId
        // first.
        accountApi.deleteDevice(mid, mkey, appId, deviceNumber);
    }
    /**
     * 綁定手機號碼
     * @param mid         會員ID
     * @param mkey        會員金鑰
     * @param phoneNumber 手機號碼
     * @param isBindPhone 是否為綁定電話
     */
    @Override
    public void bindPhoneNumber(String mid, String mkey, String phoneNumber, boolean isBindPhone) {
        // Used both for the first bind or unbind request and for resends after an empty entry in
        // onConfirm codes 7 and 8.
        if (isBindPhone) {
            accountApi.bindPhone(mid, mkey, phoneNumber);
        } else {
            accountApi.unbindPhone(mid, mkey, phoneNumber);
        }
    }
    /**
     * 驗證綁定/解除綁定電話
     * @param mid         會員ID
     * @param mkey        會員密鑰
     * @param verifyCode  驗證碼
     * @param isBindPhone 是否為綁定電話
     */
    @Override
    public void verifyPhoneBinding(String mid, String mkey, String verifyCode, boolean isBindPhone) {
        if (isBindPhone) {
            // Both branches attach the device name to the verify request.
            accountApi.bindPhoneVerify(mid, mkey, verifyCode, AccountHelper.getDeviceName());
        } else {
            accountApi.unbindPhoneVerify(mid, mkey, verifyCode, AccountHelper.getDeviceName());
        }
    }

    public void fetchAccountInfo(String mid, String mkey) {
        accountApi.fetchAccountInfo(mid, mkey);
    }
    /**
     * 查询机码绑定的手机
     *
     * @param mid         会员ID
     * @param mkey        会员密钥
     * @param machineCode 机码
     */
    public void findPhoneByMachineCode(String mid, String mkey, String machineCode) {
        // Both an empty value and the literal string null count as no machine code, and then no
        // request is made.
        if (!TextUtils.isEmpty(machineCode) && !machineCode.equals("null")) {
            accountApi.getPhoneByCode(mid, mkey, machineCode);
        }
    }
    /**
     * 以机码绑定手机
     *
     * @param mid  会员ID
     * @param mkey 会员密钥
     */
    @Override
    public void bindPhoneByMachineCode(String mid, String mkey) {
        OinKeyLoginHelper.getInstance();
        // Same guard as findPhoneByMachineCode. Without a machine code, confirming dialog 3 makes
        // no request.
        String machineCode = OinKeyLoginHelper.getIoMachineCode();
        if (!TextUtils.isEmpty(machineCode) && !machineCode.equals("null")) {
            accountApi.bindPhoneByCode(mid, mkey, machineCode);
        }
    }
/**
 * 回報操作事件
 * @param message 事件內容
 */
    @Override
    public void reportAction(String message) {
        // Forwards to the static PrivacyManager report, the same call LoginHandler makes directly
        // for codes 6 and 17.
        PrivacyManager.reportActionEvent(message);
    }

    @Override
    public void verifyLogin(String verifyCode) {
        // Uses the current account's mid and mkey, not values taken from the dialog.
        String mid = OinKeyLoginHelper.getInstance().getCurrentMid();
        String mkey = OinKeyLoginHelper.getInstance().getCurrentMKey();
        accountApi.loginVerify(mid, mkey, verifyCode);
    }

    @Override
    public void verifySmsUnlock(String mid, String mkey, String verifyCode) {
        accountApi.verifySmsUnlock(mid, mkey, verifyCode);
    }

    @Override
    public void verifySmsLock(String mid, String mkey, String verifyCode) {
        accountApi.verifySmsLock(mid, mkey, verifyCode);
    }

    @Override
    public void sendSmsLockCode(String mid, String mkey, String phoneNumber, boolean lock) {
        // lock is forwarded unchanged. onConfirm passes false for code 10, and code == 11 for
        // resends from codes 11 and 12.
        accountApi.loginModeSms(mid, mkey, phoneNumber, lock);
    }

private void loadPhoneCodes() {
    // The game id and the language, converted to a string, are sent with the request.
    profileClient.getPhoneCode(
            OinKeyConfig.getInstance().getGameId(),
            String.valueOf(OinKeyConfig.getInstance().getLanguage())
    );
}
    /**
     * 載入平台資料
     */
    public void loadPlatformData() {
        // Requests platform data only when OinKeyConfig reports it missing, sending the language
        // as a string.
        if (OinKeyConfig.getInstance().isPlatformResultMissing()) {
            int language = OinKeyConfig.getInstance().getLanguage();
            profileClient.getPlatformData(String.valueOf(language));
        }
    }

    @Override
    /**
     * 報告事件
     *
     * @param message 事件訊息
     */
    public void reportEvent(String message) {
        // Without a UUID the event is not sent: a UUID registration starts instead and the message
        // is dropped. With a UUID, an analysis event goes out with deviceType 1 and the game id as
        // gameType.
        if (TextUtils.isEmpty(UuidManager.getInstance().getUuid())) {
            PrivacyManager.registerUuid();
        } else {
            ApiManager.requestString(WebServiceType.ANALYSIS_EVENT)
                    .addParam("uuid", String.valueOf(UuidManager.getInstance().getUuid()))
                    .addParam("deviceType", "1")
                    .addParam("gameType", String.valueOf(OinKeyConfig.getInstance().getGameId()))
                    .addParam("message", message)
                    .send();
        }
    }

    /**
     * These package-private helpers act only when pageListener implements the matching view
     * interface; otherwise the call is ignored.
     */
    static void refreshAccountPage() {
        if (pageListener instanceof AccountView) {
            ((AccountView) pageListener).onRetry();
        }
    }

    /**
     * Shows the account data only on an AccountView page.
     */
    static void showAccountOnPage(AccountData data) {
        if (pageListener instanceof AccountView) {
            ((AccountView) pageListener).showAccount(data);
        }
    }

    /**
     * Calls onError only on an ErrorView page.
     */
    static void popUpPhoneDialog() {
        if (pageListener instanceof ErrorView) {
            ((ErrorView) pageListener).onError();
        }
    }
}
