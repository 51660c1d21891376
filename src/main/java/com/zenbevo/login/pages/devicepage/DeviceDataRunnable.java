package com.zenbevo.login.pages.devicepage;

import com.zenbevo.serializables.DeviceDataResult;

/**
 * Carries a device-data result onto the UI thread. There, run removes the device with the result's
 * serial from the page's adapter. DevicePageActivity.showDeviceData posts it.
 */
final class DeviceDataRunnable implements Runnable {


    final DevicePageActivity activity;
    final DeviceDataResult result;

    DeviceDataRunnable(DevicePageActivity activity, DeviceDataResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        activity.adapter.removeDevice(result.serialNumber);
    }
}
