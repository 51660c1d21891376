/*
 * Fluent builder that collects the fields of an EventSheet and hands them to its constructor in
 * createEventSheet. Each setter stores one value and returns the same builder so calls can be
 * chained. Fields that are never set keep their defaults: "0" for the vendor, game, mid and mkey
 * strings, platform 1, zero or false for the other numbers and flags, and empty strings elsewhere.
 * The device name and OS release are read from android.os.Build when the builder is constructed,
 * so callers only set them to override those values.
 */
package com.zenbevo.OinkeyReport;

import android.os.Build;

@SuppressWarnings("unused")
public class EventSheetBuilder {
    private String vendorNumber = "0";
    private String gameNumber = "0";
    private String mid = "0";
    private String mkey = "0";
    private int platform = 1;
    private int loginType = 0;
    private String method = "";
    private int eventNumber = 0;
    private String eventMethod = "";
    private String description = "";
    /**
     * Runs during field initialization, so every new builder reads Build.MANUFACTURER and
     * Build.MODEL once, at construction.
     */
    private String deviceName = getDeviceName();
    private String deviceVersion = android.os.Build.VERSION.RELEASE;
    private String sdkVersion = "";
    private boolean retryStatus = false;
    private int failCode = 0;
    private String serverUrl = "";

    public EventSheetBuilder() {
    }

    public EventSheetBuilder setVendorNumber(String vendorNumber) {
        this.vendorNumber = vendorNumber;
        return this;
    }

    public EventSheetBuilder setGameNumber(String gameNumber) {
        this.gameNumber = gameNumber;
        return this;
    }

    public EventSheetBuilder setMid(String mid) {
        this.mid = mid;
        return this;
    }

    public EventSheetBuilder setMkey(String mkey) {
        this.mkey = mkey;
        return this;
    }

    public EventSheetBuilder setPlatform(int platform) {
        this.platform = platform;
        return this;
    }

    public EventSheetBuilder setLoginType(int loginType) {
        this.loginType = loginType;
        return this;
    }

    public EventSheetBuilder setMethod(String method) {
        this.method = method;
        return this;
    }

    public EventSheetBuilder setEventNumber(int eventNumber) {
        this.eventNumber = eventNumber;
        return this;
    }

    public EventSheetBuilder setEventMethod(String eventMethod) {
        this.eventMethod = eventMethod;
        return this;
    }

    public EventSheetBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public EventSheetBuilder setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    public EventSheetBuilder setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
        return this;
    }

    public EventSheetBuilder setSDKVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public EventSheetBuilder setRetryStatus(boolean retryStatus) {
        this.retryStatus = retryStatus;
        return this;
    }

    public EventSheetBuilder setFailCode(int failCode) {
        this.failCode = failCode;
        return this;
    }

    public EventSheetBuilder setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
        return this;
    }

    public EventSheet createEventSheet() {
        // Java matches these arguments by position, so the order must follow the EventSheet
        // constructor's parameters; many neighbours share a type (String or int), so a swap would
        // still compile and put values in the wrong fields.
        return new EventSheet(vendorNumber, gameNumber, mid, mkey, platform, loginType, method,
                eventNumber, eventMethod, description, deviceName, deviceVersion, sdkVersion, retryStatus, failCode,
                serverUrl);
    }

    private String getDeviceName() {
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;

        // Avoids repeating the brand when the model already begins with it: manufacturer "abc"
        // with model "abc 9" gives "Abc 9", and "abc" with model "9" also gives "Abc 9". The check
        // is case-sensitive, so "Abc" with model "abc 9" takes the else branch and yields "Abc abc
        // 9".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private String capitalize(String s) {
        // Null or empty input returns an empty string instead of failing on charAt(0).
        if (s == null || s.length() == 0) {
            return "";
        }

        char first = s.charAt(0);

        // Only the first character can change, so "abc def" becomes "Abc def" and the rest of the
        // string is kept as it is.
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
}
