/*
 * Handles the unbindPhone reply by showing loading on prepare and hiding it before each outcome.
 * Errors pass their code to onCodeError and a retry goes to onRetry. A success calls
 * onUnbindConfirm without reading the reply data.
 */
package com.zenbevo.login.callbacks;

import com.zenbevo.api.oinkey.ResultListener;

/**
 * Keeps mid, mKey and the phone number passed to the constructor, so a success can pass them on.
 */
final class UnbindPhoneCallback extends ResultListener {
    final AccountApi owner;
    final String mid;
    final String mKey;
    final String phone;

    UnbindPhoneCallback(AccountApi api, String mid, String mKey, String phone) {
        this.owner = api;
        this.mid = mid;
        this.mKey = mKey;
        this.phone = phone;
    }

    @Override
    public final void onPrepare() {
        owner.view.showLoading();
    }

    @Override
    public final void onError(int code) {
        owner.view.hideLoading();
        owner.view.onCodeError(code);
    }

    @Override
    public final void onRetry() {
        owner.view.hideLoading();
        owner.view.onRetry();
    }

    @Override
    public final void onSuccess(Object data) {
        owner.view.hideLoading();
        owner.view.onUnbindConfirm(mid, mKey, phone);
    }
}
