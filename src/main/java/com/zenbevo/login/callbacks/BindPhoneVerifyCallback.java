/*
 * Drives the view during phone-binding verification, showing loading on prepare and hiding it
 * before every outcome. Failures go to the dedicated bind-phone error display rather than the
 * general error view.
 */
package com.zenbevo.login.callbacks;

import com.zenbevo.api.oinkey.ResultListener;
import com.zenbevo.serializables.AccountsResult;

/**
 * Delivers the bound account to the view; retries appear as a bind-phone error with code -1.
 */
final class BindPhoneVerifyCallback extends ResultListener {
    final AccountApi controller;
    BindPhoneVerifyCallback(AccountApi controller) {
        this.controller = controller;
    }
    @Override
    public final void onSuccess(Object data) {
        // The payload must be an AccountsResult, which is passed unchanged to onPhoneBound.
        AccountsResult result = (AccountsResult)data;
        controller.view.hideLoading();
        controller.view.onPhoneBound(result);
    }
    @Override
    public final void onPrepare() {
        controller.view.showLoading();
    }
    @Override
    public final void onError(int result) {
        controller.view.hideLoading();
        // Server error codes go straight to the view, with no session-expiry check.
        controller.view.showBindPhoneError(result);
    }
    @Override
    public final void onRetry() {
        controller.view.hideLoading();
        controller.view.showBindPhoneError(-1);
    }
}
