/*
 * Result listener for a machine-code bind request. onPrepare shows loading, and each of the three
 * endings hides it before passing the outcome to the controller's view.
 */
package com.zenbevo.login.callbacks;

import com.zenbevo.api.oinkey.ResultListener;
import com.zenbevo.serializables.AccountsResult;

/**
 * Shows the account bound by machine code; errors and retries use the general error and retry
 * views.
 */
final class MachineCodeBindCallback extends ResultListener {
    /**
     * Kept only for its view; no other controller state is read.
     */
    final AccountApi controller;
    MachineCodeBindCallback(AccountApi accountApi) {
        controller = accountApi;
    }
    @Override
    public final void onSuccess(Object data) {
        // The cast throws ClassCastException if the request yields anything other than an
        // AccountsResult.
        AccountsResult result = (AccountsResult)data;
        controller.view.hideLoading();
        controller.view.onMachineCodeBound(result);
    }
    @Override
    public final void onPrepare() {
        controller.view.showLoading();
    }
    @Override
    public final void onError(int result) {
        controller.view.hideLoading();
        controller.view.onCodeError(result);
    }
    @Override
    public final void onRetry() {
        controller.view.hideLoading();
        controller.view.onRetry();
    }
}
