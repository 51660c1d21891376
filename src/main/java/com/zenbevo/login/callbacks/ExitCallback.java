package com.zenbevo.login.callbacks;

import com.zenbevo.api.oinkey.ResultListener;

/**
 * Reports the outcome of an exit request; a retry is shown to the view as exit error -1.
 */
final class ExitCallback extends ResultListener {
    final AccountApi controller;

    ExitCallback(AccountApi controller) {
        this.controller = controller;
    }
    @Override
    public final void onRetry() {
        controller.view.hideLoading();
        controller.view.showExitError(-1);
    }
    @Override
    public final void onError(int result) {
        controller.view.hideLoading();
        controller.view.showExitError(result);
    }
    @Override
    public final void onPrepare() {
        controller.view.showLoading();
    }
    @Override
    public final void onSuccess(Object data) {
        controller.view.hideLoading();
        controller.view.showExit();
    }
}
