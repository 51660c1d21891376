/*
 * Gson-mapped result carrying one DeviceData record and a current-game string.
 */
package com.zenbevo.serializables;

import com.google.gson.annotations.SerializedName;
import com.zenbevo.api.oinkey.result.AbstractResult;

public class PhoneNumberResult extends AbstractResult {

    @SerializedName("裝置") public DeviceData deviceData;
    @SerializedName("本次遊戲") public String thisGame;
}
