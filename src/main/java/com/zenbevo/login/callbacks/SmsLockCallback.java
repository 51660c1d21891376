package com.zenbevo.login.callbacks;

import com.zenbevo.api.oinkey.ResultListener;

/**
 * Completes turning the SMS lock on; every outcome hides the loading view first, and a retry is reported as
 * lock error -1.
 */
final class SmsLockCallback extends ResultListener {
    final AccountApi owner;

    SmsLockCallback(AccountApi api) {
        this.owner = api;
    }

    @Override
    public final void onRetry() {
        this.owner.view.hideLoading();
        this.owner.view.showSmsLockError(-1);
    }

    @Override
    public final void onError(int code) {
        owner.view.hideLoading();
        owner.view.showSmsLockError(code);
    }

    @Override
    public final void onPrepare() {
        owner.view.showLoading();
    }

    @Override
    public final void onSuccess(Object data) {
        owner.view.hideLoading();
        owner.view.onSmsLocked();
    }
}
