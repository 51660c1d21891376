/*
 * Handles an OinKey login reply exactly as LoginVerifyCallback does. Success passes the
 * OinKeyResult to AccountApi.handleLoginResult, errors go to onLoginErrorCode and then to a
 * session-expiry check, and a retry is shown as login error -1.
 */
package com.zenbevo.login.callbacks;

import com.zenbevo.api.oinkey.ResultListener;
import com.zenbevo.serializables.OinKeyResult;

final class OinKeyCallback extends ResultListener {
    final AccountApi controller;

    OinKeyCallback(AccountApi accountApi) {
        controller = accountApi;
    }
    @Override
    public final void onSuccess(Object data) {
        // The success payload must be an OinKeyResult, or this cast throws.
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
        AccountApi.checkSessionExpired(controller, result);
    }
    @Override
    public final void onRetry() {
        controller.view.hideLoading();
        controller.view.onLoginErrorCode(-1);
    }
}
