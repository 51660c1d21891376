/*
 * One device record mapped by Gson, with every field a string. DeviceResult holds a list of these
 * and PhoneNumberResult holds a single one.
 */
package com.zenbevo.serializables;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceData implements Serializable {
    @Expose @SerializedName("流水號") public String serialNumber;
    @Expose @SerializedName("名稱") public String name;
    @Expose @SerializedName("io機碼") public String ioNumber;
    @Expose @SerializedName("遊戲名稱") public String gameName;
    @Expose @SerializedName("登入次數") public String loginCount;
    /**
     * The JSON key is "apply", so this field reads that key whatever the field is named.
     */
    @Expose @SerializedName("apply") public String loginTime;
    @Expose @SerializedName("建立IP") public String loginIP;
    @Expose @SerializedName("門號") public String phoneNumber;
}
