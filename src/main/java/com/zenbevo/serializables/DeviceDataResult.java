/*
 * Gson-mapped result with a serial number and a name, using the same JSON keys as the matching
 * DeviceData fields.
 */
package com.zenbevo.serializables;

import com.google.gson.annotations.SerializedName;
import com.zenbevo.api.oinkey.result.AbstractResult;

public class DeviceDataResult extends AbstractResult {

    @SerializedName("流水號") public String serialNumber;
    @SerializedName("名稱") public String name;
}
