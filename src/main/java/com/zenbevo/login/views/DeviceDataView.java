/*
 * View that receives device data and can toggle a progress indicator.
 */
package com.zenbevo.login.views;

import com.zenbevo.serializables.DeviceDataResult;

public interface DeviceDataView extends ProgressView {
    void showDeviceData(DeviceDataResult deviceDataResult);
}
