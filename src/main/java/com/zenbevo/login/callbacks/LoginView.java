package com.zenbevo.login.callbacks;

import com.zenbevo.serializables.AccountsResult;
import com.zenbevo.serializables.DeviceDataResult;
import com.zenbevo.serializables.DeviceResult;
import com.zenbevo.singletons.OinKeyLoginHelper;

/**
 * Screen contract driven by AccountApi callbacks. showLoading and hideLoading come in pairs around
 * each request, and every callback ending calls hideLoading.
 */
public interface LoginView {
    void onSessionExpired();
    void onAccountReady();
    void onAccountError(int code);
    void onCodeRequired();
    void onCodeError(int code);
    void startLogin(OinKeyLoginHelper.LoginMode mode, String mid);
    void onLoginSuccess();
    void onLoginError(int code);
    void onLoginErrorCode(int code);
    void onPhoneRequired();
    void onPhoneError(int code);
    void onSmsSent(String phone);
    void onSmsVerificationRequired(String mid, String mKey, String code);
    void onVerificationRequired(String mid,String mKey, String code);
    void onLoginCancelled();
    void onUnbindConfirm(String mid, String mKey, String phone);
    void onBindConfirm(String mid, String mKey, String phone);
    void onUnbindPhoneConfirm(String mid, String mKey, String phone);
    void onDeviceDataLoaded(DeviceDataResult result);
    void onDevicesLoaded(DeviceResult result);
    void onDevicesEmpty();
    void onDeviceListError(int code);
    void onAccountsLoaded(AccountsResult result);
    void onAccountsUnbound(AccountsResult result);
    void onAccountsBound(AccountsResult result);
    void onDeviceError(int code);
    void showLoading();
    void onRetry();
    void hideLoading();
}
