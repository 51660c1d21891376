/*
 * Response holding a device name and a serial number under their JSON keys, on top of
 * AbstractResult.
 */
package com.zenbevo.clouddata;

import com.google.gson.annotations.SerializedName;
import com.zenbevo.libcloudmodule.https.AbstractResult;

public class NameSerialResult extends AbstractResult {
    @SerializedName("名稱")
    public String name;         // 雲端裝置名稱
    @SerializedName("流水號")
    public String serialNumber;
}
