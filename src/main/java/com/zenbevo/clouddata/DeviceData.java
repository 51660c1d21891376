/*
 * Describes one device entry as delivered in JSON, with each field bound to its key by
 * @SerializedName. Every field is a String, so Gson keeps numeric JSON values as their text.
 */
package com.zenbevo.clouddata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceData implements Serializable {
    @SerializedName("io機碼")
    @Expose
    public String ioNumber;
    @SerializedName("apply")
    @Expose
    public String loginTime;            // 開始時間
    @SerializedName("名稱")
    @Expose
    public String name;                 // 裝置名稱
    @SerializedName("流水號")
    @Expose
    public String serialNumber;         // 流水號
    @SerializedName("遊戲名稱")
    @Expose
    public String gameName;             // 遊戲名稱
    @SerializedName("門號")
    @Expose
    public String phoneNumber;          // 門號
    @SerializedName("建立IP")
    @Expose
    public String loginIP;              // IP
    /**
     * loginCount is a String, so a numeric count must be parsed before it can be used as a number.
     */
    @SerializedName("登入次數")
    @Expose
    public String loginCount;           // 登入次數
}
