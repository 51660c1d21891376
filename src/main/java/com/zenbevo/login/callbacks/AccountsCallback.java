package com.zenbevo.login.callbacks;

import com.zenbevo.api.oinkey.ResultListener;
import com.zenbevo.serializables.AccountsResult;

/**
 * Delivers the account list to the view; retries appear as an accounts error with code -1.
 */
final class AccountsCallback extends ResultListener {
    final AccountApi controller;
    AccountsCallback(AccountApi controller) {
        this.controller = controller;
    }
    @Override
    public final void onSuccess(Object data) {
        // The cast assumes the request behind this callback yields an AccountsResult; other data
        // throws ClassCastException.
        AccountsResult result = (AccountsResult)data;
        controller.view.hideLoading();
        controller.view.showAccounts(result);
    }
    @Override
    public final void onPrepare() {
        controller.view.showLoading();
    }
    @Override
    public final void onError(int result) {
        controller.view.hideLoading();
        controller.view.showAccountsError(result);
    }
    @Override
    public final void onRetry() {
        controller.view.hideLoading();
        controller.view.showAccountsError(-1);
    }
}
