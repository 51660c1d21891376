package com.zenbevo.login.callbacks;

import com.zenbevo.serializables.AccountsResult;
import com.zenbevo.serializables.DeviceDataResult;
import com.zenbevo.serializables.DeviceResult;
import com.zenbevo.singletons.OinKeyLoginHelper;

/**
 * Screen contract driven by AccountApi callbacks. showLoading and hideLoading come in pairs around
 * each request, and every callback ending calls hideLoading.
 */
public interface AccountListener {
    void onSessionExpired();
    void onAccountReady();
    void showPhoneError(int code);
    void onCodeRequired();
    void onCodeError(int code);
    void startLogin(OinKeyLoginHelper.LoginMode mode, String mid);
    void onLoginSuccess();
    void showExitError(int code);
    void onLoginErrorCode(int code);
    void onPhoneRequired();
    void showVerificationError(int code);
    void onSmsSent(String phone);
    void onSmsVerificationRequired(String mid, String mKey, String code);
    void onVerificationRequired(String mid,String mKey, String code);
    void showSuccess();
    void onUnbindConfirm(String mid, String mKey, String phone);
    void onBindConfirm(String mid, String mKey, String phone);
    void showPhoneNumber(String mid, String mKey, String phone);
    void onDeviceDataLoaded(DeviceDataResult result);
    void onDevicesLoaded(DeviceResult result);
    void showExit();
    void showAccountsError(int code);
    void showAccountsLogin(AccountsResult result);
    void showReauthAccounts(AccountsResult result);
    void showAccounts(AccountsResult result);
    void onDeviceError(int code);
    void showLoading();
    void onRetry();
    void hideLoading();
}
