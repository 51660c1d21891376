/*
 * Gson-mapped result listing DeviceData records together with a string for the current device.
 * OinKeyLoginHelper keeps it through setDeviceResult.
 */
package com.zenbevo.serializables;

import com.google.gson.annotations.SerializedName;
import com.zenbevo.api.oinkey.result.AbstractResult;

import java.util.List;

public class DeviceResult extends AbstractResult {

    @SerializedName("目前裝置") public String currentDevice;
    @SerializedName("裝置s") public List<DeviceData> arrDeviceData;
}
