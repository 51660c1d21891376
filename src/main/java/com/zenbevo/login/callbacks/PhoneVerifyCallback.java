/*
 * Completes phone verification by hiding loading and passing the returned AccountsResult to
 * AccountApi.handleAccounts. Errors show the code and then run the session-expiry check, and
 * retries use the view's general retry handler.
 */
package com.zenbevo.login.callbacks;

import com.zenbevo.api.oinkey.ResultListener;
import com.zenbevo.serializables.AccountsResult;

final class PhoneVerifyCallback extends ResultListener {
    final AccountApi controller;

    PhoneVerifyCallback(AccountApi controller) {
        this.controller = controller;
    }

    @Override
    public final void onSuccess(Object data) {
        AccountsResult result = (AccountsResult)data;
        controller.view.hideLoading();
        AccountApi.handleAccounts(controller, result);
    }

    @Override
    public final void onPrepare() {
        controller.view.showLoading();
    }

    @Override
    public final void onError(int result) {
        controller.view.hideLoading();
        controller.view.onCodeError(result);
        // This runs after the view has shown the code, so expiry handling follows the error
        // display.
        AccountApi.checkSessionExpired(controller, result);
    }

    @Override
    public final void onRetry() {
        controller.view.hideLoading();
        controller.view.onRetry();
    }
}
