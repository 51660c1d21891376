/*
 * Connects an account-info request to the controller's view. onPrepare shows loading, and each of
 * the other three outcomes hides it before the view is told the result.
 */
package com.zenbevo.login.callbacks;

import com.zenbevo.api.oinkey.ResultListener;
import com.zenbevo.serializables.AccountsResult;

/**
 * Hands the fetched account info to the view; errors and retries use the general error and retry views.
 */
final class AccountInfoCallback extends ResultListener {
    final AccountApi controller;

    AccountInfoCallback(AccountApi accountApi) {
        controller = accountApi;
    }
    @Override
    public final void onSuccess(Object data) {
        // The success payload must be an AccountsResult, or this cast throws.
        AccountsResult result = (AccountsResult)data;
        controller.view.hideLoading();
        controller.view.onAccountInfo(result);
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
