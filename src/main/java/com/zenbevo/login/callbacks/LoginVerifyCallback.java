/*
 * Handles a login verification reply by hiding loading and handing the OinKeyResult to
 * AccountApi.handleLoginResult. Errors and retries are both reported through onLoginErrorCode.
 */
package com.zenbevo.login.callbacks;

import com.zenbevo.api.oinkey.ResultListener;
import com.zenbevo.serializables.OinKeyResult;

final class LoginVerifyCallback extends ResultListener {
    final AccountApi controller;

    LoginVerifyCallback(AccountApi controller) {
        this.controller = controller;
    }

    @Override
    public final void onSuccess(Object data) {
        OinKeyResult result = (OinKeyResult)data;
        controller.view.hideLoading();
        AccountApi.handleLoginResult(controller, result);
    }

    @Override
    public final void onPrepare() {
        controller.view.showLoading();
    }

    @Override
    public final void onError(int result) {
        controller.view.hideLoading();
        controller.view.onLoginErrorCode(result);
        // The view shows the error code first, and then AccountApi checks the same code for an
        // expired session.
        AccountApi.checkSessionExpired(controller, result);
    }

    @Override
    public final void onRetry() {
        controller.view.hideLoading();
        // A retry is reported as login error -1 instead of calling view.onRetry as the phone
        // callbacks do.
        controller.view.onLoginErrorCode(-1);
    }
}
