/*
 * Shows loading while a phone-number request runs and hides it before reporting any outcome.
 * Errors use the dedicated phone error display, while retries fall back to the view's general
 * retry handler.
 */
package com.zenbevo.login.callbacks;

import com.zenbevo.api.oinkey.ResultListener;
import com.zenbevo.serializables.PhoneNumberResult;

/**
 * Carries the mid and mKey the request was made for so the view can show them beside
 * the returned phone number.
 */
final class PhoneNumberCallback extends ResultListener {
    final AccountApi controller;

    final String mid;
    final String mKey;

    PhoneNumberCallback(AccountApi controller, String mid, String mKey) {
        this.controller = controller;

        this.mid = mid;
        this.mKey = mKey;
    }

    @Override
    public final void onSuccess(Object data) {
        PhoneNumberResult result = (PhoneNumberResult)data;
        controller.view.hideLoading();
        // The number comes from the nested deviceData of the PhoneNumberResult, so the payload
        // must be that type with deviceData set.
        controller.view.showPhoneNumber(mid, mKey, result.deviceData.phoneNumber);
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
