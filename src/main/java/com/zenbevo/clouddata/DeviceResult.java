/*
 * Response pairing one DeviceData with a string under its JSON key, extending AbstractResult.
 */
package com.zenbevo.clouddata;

import com.google.gson.annotations.SerializedName;
import com.zenbevo.libcloudmodule.https.AbstractResult;

public class DeviceResult extends AbstractResult {
    @SerializedName("本次遊戲")
    public String thisGame;
    @SerializedName("裝置")
    public DeviceData deviceData;
}
