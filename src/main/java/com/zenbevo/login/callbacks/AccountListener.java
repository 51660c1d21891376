/*
 * Declares every screen reaction of the account flows: loading toggles, error codes for each
 * operation, SMS lock and phone-binding steps, device lists and login results.
 */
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
    void onSmsLocked();
    void showPhoneError(int code);
    void onCodeRequired();
    /**
     * Shared error outlet: the account-info, bind-phone, machine-code-bind and phone-verify
     * callbacks send their error codes here.
     */
    void onCodeError(int code);
    void startLogin(OinKeyLoginHelper.LoginMode mode, String mid);
    void onLoginSuccess();
    void showSmsUnlockError(int code);
    /**
     * Receives -1 when a login verification is retried rather than failed with a code.
     */
    void onLoginErrorCode(int code);
    void onAutoLoginFailed();
    void showUnbindPhoneError(int code);
    void onSmsSent(String phone);
    void onSmsLockCodeSent(String mid, String mKey, String phone);
    void onSmsUnlockCodeSent(String mid,String mKey, String phone);
    void onPhoneUnbound();
    void onUnbindConfirm(String mid, String mKey, String phone);
    void onBindConfirm(String mid, String mKey, String phone);
    void showPhoneNumber(String mid, String mKey, String phone);
    void onDeviceDeleted(DeviceDataResult result);
    void onDevicesLoaded(DeviceResult result);
    void onSmsUnlocked();
    /**
     * Receives -1 when a bind verification is retried rather than failed with a code.
     */
    void showBindPhoneError(int code);
    void onAccountInfo(AccountsResult result);
    void onMachineCodeBound(AccountsResult result);
    void onPhoneBound(AccountsResult result);
    void showSmsLockError(int code);
    void showLoading();
    /**
     * Called when a request is to be retried; login and bind verification retries go to their
     * error methods with -1 instead.
     */
    void onRetry();
    void hideLoading();
}
