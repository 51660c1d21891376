/*
 * Drives the loading indicator around a device deletion: showLoading runs on prepare, and each
 * later outcome hides it first. It then reports the deleted device data, the server code through
 * onCodeError, or a retry through onRetry.
 */
package com.zenbevo.login.callbacks;

import com.zenbevo.api.oinkey.ResultListener;
import com.zenbevo.serializables.DeviceDataResult;

/**
 * Handles the deleteDevice reply, which holds device data passed to onDeviceDeleted.
 */
final class DeviceDeleteCallback extends ResultListener {
    final AccountApi owner;

    DeviceDeleteCallback(AccountApi api) {
        this.owner = api;
    }

    @Override
    public final void onSuccess(Object data) {
        DeviceDataResult result = (DeviceDataResult)data;
        owner.view.hideLoading();
        owner.view.onDeviceDeleted(result);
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
}
