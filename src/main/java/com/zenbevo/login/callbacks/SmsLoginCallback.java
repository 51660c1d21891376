package com.zenbevo.login.callbacks;

import com.zenbevo.api.oinkey.ResultListener;

/**
 * Completes an SMS login; every outcome hides the loading view first, and a retry is reported as
 * device error -1.
 */
final class SmsLoginCallback extends ResultListener {
    final AccountApi owner;

    SmsLoginCallback(AccountApi api) {
        this.owner = api;
    }

    @Override
    public final void onRetry() {
        this.owner.view.hideLoading();
        this.owner.view.onDeviceError(-1);
    }

    @Override
    public final void onError(int code) {
        owner.view.hideLoading();
        owner.view.onDeviceError(code);
    }

    @Override
    public final void onPrepare() {
        owner.view.showLoading();
    }

    @Override
    public final void onSuccess(Object data) {
        owner.view.hideLoading();
        owner.view.onAccountReady();
    }
}
