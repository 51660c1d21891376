package com.zenbevo.login.callbacks;

import com.zenbevo.api.oinkey.ResultListener;

/**
 * Carries mid, mKey and the phone through the request so the view can continue verification with
 * them.
 */
final class SmsLoginModeCallback extends ResultListener {
    final AccountApi owner;
    final boolean lock;
    final String mid;
    final String mKey;
    final String phone;
    SmsLoginModeCallback(AccountApi api, boolean lock, String mid, String mKey, String phone) {
        this.owner = api;
        this.lock = lock;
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
        // lock picks which verification screen the view shows; both receive the same three
        // values.
        if (lock) {
            owner.view.onSmsLockCodeSent(mid, mKey, phone);
            return;
        }
        owner.view.onSmsUnlockCodeSent(mid, mKey, phone);
    }
}
