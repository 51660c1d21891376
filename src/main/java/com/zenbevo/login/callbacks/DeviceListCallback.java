/*
 * Delivers the getAllDevices reply, cast to DeviceResult, to the view through onDevicesLoaded.
 * Loading shows on prepare and is hidden before any outcome is reported; errors pass their code
 * unchanged to onCodeError and retries go to onRetry.
 */
package com.zenbevo.login.callbacks;

import com.zenbevo.api.oinkey.ResultListener;
import com.zenbevo.serializables.DeviceResult;

final class DeviceListCallback extends ResultListener {

    final AccountApi owner;


    DeviceListCallback(AccountApi api) {
        this.owner = api;
    }


    @Override
    public final void onSuccess(Object data) {
        DeviceResult result = (DeviceResult)data;
        owner.view.hideLoading();
        owner.view.onDevicesLoaded(result);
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
