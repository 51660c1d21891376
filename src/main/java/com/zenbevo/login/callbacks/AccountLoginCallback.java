/*
 * Handles the loginByAccountType reply. Loading shows on prepare; on success it is hidden and the
 * AccountsResult goes to AccountApi.handleAccounts. Failures are reported through
 * onLoginErrorCode, with a retry reported as -1.
 */
package com.zenbevo.login.callbacks;

import com.zenbevo.api.oinkey.ResultListener;
import com.zenbevo.serializables.AccountsResult;

final class AccountLoginCallback extends ResultListener {
    final AccountApi owner;
    AccountLoginCallback(AccountApi api) {
        this.owner = api;
    }
    
    @Override
    public final void onSuccess(Object data) {
        AccountsResult result = (AccountsResult)data;
        owner.view.hideLoading();
        AccountApi.handleAccounts(owner, result);
    }

    @Override
    public final void onPrepare() {
        owner.view.showLoading();
    }

    @Override
    public final void onRetry() {
        owner.view.hideLoading();
        owner.view.onLoginErrorCode(-1);
    }

    /**
     * Session expiry is checked first, so codes 1 and 10 reach both onSessionExpired and
     * onLoginErrorCode. Loading is hidden last here, unlike the other outcomes.
     */
    @Override
    public final void onError(int code) {
        AccountApi.checkSessionExpired(owner, code);

        owner.view.onLoginErrorCode(code);
        owner.view.hideLoading();
    }
}
