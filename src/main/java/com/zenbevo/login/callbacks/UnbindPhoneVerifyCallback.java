/*
 * Shows loading while an unbind-phone verification runs and hides it before any outcome. On
 * success it calls onPhoneUnbound, and on failure it calls showUnbindPhoneError with the server
 * code.
 */
package com.zenbevo.login.callbacks;

import com.zenbevo.api.oinkey.ResultListener;

/**
 * Reports the result of an unbind-phone verification; a retry is shown to the view as error -1.
 */
final class UnbindPhoneVerifyCallback extends ResultListener {
    final AccountApi controller;
    UnbindPhoneVerifyCallback(AccountApi controller) {
        this.controller = controller;
    }
    @Override
    public final void onPrepare() {
        controller.view.showLoading();
    }
    @Override
    public final void onError(int result) {
        controller.view.hideLoading();
        controller.view.showUnbindPhoneError(result);
    }
    @Override
    public final void onRetry() {
        controller.view.hideLoading();
        controller.view.showUnbindPhoneError(-1);
    }
    @Override
    public final void onSuccess(Object data) {
        // The payload is ignored, and success alone triggers onPhoneUnbound.
        controller.view.hideLoading();
        controller.view.onPhoneUnbound();
    }
}
