/*
 * Response with the current device key and a list of DeviceData entries, each bound to its JSON
 * key.
 */
package com.zenbevo.clouddata;

import com.google.gson.annotations.SerializedName;
import com.zenbevo.libcloudmodule.https.AbstractResult;

import java.util.List;

public class DeviceListResult extends AbstractResult{
    @SerializedName("目前裝置")
    public String currentDevice;
    @SerializedName("裝置s")
    public List<DeviceData> arrDeviceData;
}
