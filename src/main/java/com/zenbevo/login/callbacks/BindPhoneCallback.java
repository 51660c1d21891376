package com.zenbevo.login.callbacks;

import com.zenbevo.api.oinkey.ResultListener;

/**
 * Forwards the result of a bind-phone request to the controller's view and keeps mid, mKey and phone so a
 * success can pass them on; every outcome hides the loading indicator shown in onPrepare.
 */
final class BindPhoneCallback extends ResultListener {
    final AccountApi controller;
    final String mid;
    final String mKey;
    final String phone;

    BindPhoneCallback(AccountApi controller, String mid, String mKey, String phone) {
        this.controller = controller;
        this.mid = mid;
        this.mKey = mKey;
        this.phone = phone;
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

    @Override
    public final void onSuccess(Object data) {
        controller.view.hideLoading();
        // The view receives the same mid, mKey and phone this callback was built with.
        controller.view.onBindConfirm(mid, mKey, phone);
    }
}
