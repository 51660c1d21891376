package com.zenbevo.login.callbacks;

import com.zenbevo.api.oinkey.ResultListener;
import com.zenbevo.serializables.PhoneNumberResult;

/**
 * Carries the country code and prefix chosen before the request so the view can show them beside
 * the returned phone number.
 */
final class PhoneNumberCallback extends ResultListener {
    final AccountApi controller;

    final String countryCode;
    final String prefix;

    PhoneNumberCallback(AccountApi controller, String countryCode, String prefix) {
        this.controller = controller;

        this.countryCode = countryCode;
        this.prefix = prefix;
    }

    @Override
    public final void onSuccess(Object data) {
        PhoneNumberResult result = (PhoneNumberResult)data;
        controller.view.hideLoading();
        // Throws NullPointerException if the result has no deviceData.
        controller.view.showPhoneNumber(countryCode, prefix, result.deviceData.phoneNumber);
    }

    @Override
    public final void onPrepare() {
        controller.view.showLoading();
    }

    @Override
    public final void onError(int result) {
        controller.view.hideLoading();
        controller.view.showPhoneError(result);
    }

    @Override
    public final void onRetry() {
        controller.view.hideLoading();
        controller.view.onRetry();
    }
}
