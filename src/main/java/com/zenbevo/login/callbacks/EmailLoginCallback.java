package com.zenbevo.login.callbacks;

import com.zenbevo.api.oinkey.ResultListener;

/**
 * Forwards the result of an email login to the controller's view and keeps the credentials so a
 * success can pass them on; every outcome hides the loading indicator shown in onPrepare.
 */
final class EmailLoginCallback extends ResultListener {
    final AccountApi controller;
    final String email;
    final String password;
    final String deviceId;

    EmailLoginCallback(AccountApi controller, String email, String password, String deviceId) {
        this.controller = controller;
        this.email = email;
        this.password = password;
        this.deviceId = deviceId;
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
        // The view receives the same email, password and device id this callback was built with.
        controller.view.showEmailLogin(email, password, deviceId);
    }
}
