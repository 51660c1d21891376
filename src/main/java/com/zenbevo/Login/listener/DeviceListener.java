/*
 * Receives device results, each carrying a name and serial, for added and removed devices, plus
 * the loading state.
 */
package com.zenbevo.Login.listener;

import com.zenbevo.clouddata.NameSerialResult;

public interface DeviceListener extends Refreshable {
    void onDeviceAdded(NameSerialResult result);
    void onDeviceRemoved(NameSerialResult result);
}
