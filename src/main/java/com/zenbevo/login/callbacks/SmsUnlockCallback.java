package com.zenbevo.login.callbacks;

import com.zenbevo.api.oinkey.ResultListener;

/**
 * Reports the outcome of turning the SMS lock off; a retry is shown to the view as unlock error -1.
 */
final class SmsUnlockCallback extends ResultListener {
    final AccountApi controller;

    SmsUnlockCallback(AccountApi controller) {
        this.controller = controller;
    }
    @Override
    public final void onRetry() {
        controller.view.hideLoading();
        controller.view.showSmsUnlockError(-1);
    }
    @Override
    public final void onError(int result) {
        controller.view.hideLoading();
        controller.view.showSmsUnlockError(result);
    }
    @Override
    public final void onPrepare() {
        controller.view.showLoading();
    }
    @Override
    public final void onSuccess(Object data) {
        controller.view.hideLoading();
        controller.view.onSmsUnlocked();
    }
}
