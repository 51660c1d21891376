package com.zenbevo.login.callbacks;

import com.zenbevo.api.oinkey.ResultListener;

/**
 * Carries mid, mKey and the code through the request so the view can continue verification with
 * them.
 */
final class SmsLoginModeCallback extends ResultListener {
    final AccountApi owner;
    final boolean fastLogin;
    final String mid;
    final String mKey;
    final String verifyCode;
    SmsLoginModeCallback(AccountApi api, boolean fastLogin, String mid, String mKey, String verifyCode) {
        this.owner = api;
        this.fastLogin = fastLogin;
        this.mid = mid;
        this.mKey = mKey;
        this.verifyCode = verifyCode;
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
        // fastLogin picks which verification screen the view shows; both receive the same three
        // values.
        if (fastLogin) {
            owner.view.onSmsVerificationRequired(mid, mKey, verifyCode);
            return;
        }
        owner.view.onVerificationRequired(mid, mKey, verifyCode);
    }
}
