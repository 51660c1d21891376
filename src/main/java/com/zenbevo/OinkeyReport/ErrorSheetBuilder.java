/*
 * Collects error report values through chained setters and builds an ErrorSheet from them. The
 * constructor presets the identifiers to "0", platform to 1, login type and error number to 0, and
 * the method names, description and SDK version to empty strings. It also reads the device name
 * and Android release from android.os.Build. Each createErrorSheet call makes a new sheet from the
 * current values, so one builder can produce several sheets.
 */
package com.zenbevo.OinkeyReport;

import android.os.Build;

public class ErrorSheetBuilder {

    private String vendorNumber;
    private String gameNumber;
    private String mid;
    private int platform;
    private int loginType;

    private String webMethod;
    private String localMethod;
    private String description;
    private int errorNumber;

    private String deviceName;
    private String deviceVersion;
    private String sdkVersion;

    /**
     * Setters store the value unchanged and return this for chaining.
     */
    public ErrorSheetBuilder setVendorNumber(String vendorNumber){
        this.vendorNumber = vendorNumber;
        return this;
    }

    public ErrorSheetBuilder setGameNumber(String gameNumber){
        this.gameNumber = gameNumber;
        return this;
    }

    public ErrorSheetBuilder setMid(String mid){
        this.mid = mid;
        return this;
    }

    public ErrorSheetBuilder setPlatform(int platform){
        this.platform = platform;
        return this;
    }

    public ErrorSheetBuilder setLoginType(int loginType){
        this.loginType = loginType;
        return this;
    }

    public ErrorSheetBuilder setWebMethod(String webMethod){
        this.webMethod = webMethod;
        return this;
    }

    public ErrorSheetBuilder setLocalMethod(String localMethod){
        this.localMethod = localMethod;
        return this;
    }

    public ErrorSheetBuilder setDescription(String description){
        this.description = description;
        return this;
    }

    public ErrorSheetBuilder setErrorNumber(int errorNumber){
        this.errorNumber = errorNumber;
        return this;
    }

    public ErrorSheetBuilder setDeviceName(String deviceName){
        this.deviceName = deviceName;
        return this;
    }

    public ErrorSheetBuilder setDeviceVersion(String deviceVersion){
        this.deviceVersion = deviceVersion;
        return this;
    }

    public ErrorSheetBuilder setSDKVersion(String sdkVersion){
        this.sdkVersion = sdkVersion;
        return this;
    }

    /**
     * Arguments follow ErrorSheet's constructor order; the two must change together.
     */
    public ErrorSheet createErrorSheet(){
        return new ErrorSheet(vendorNumber, gameNumber, mid, platform, loginType,
                webMethod, localMethod, description, errorNumber,
                deviceName, deviceVersion, sdkVersion);
    }

    public ErrorSheetBuilder(){
        this.vendorNumber = "0";
        this.gameNumber = "0";
        this.mid = "0";
        this.platform = 1;
        this.loginType = 0;

        this.webMethod = "";
        this.localMethod = "";
        this.description = "";
        this.errorNumber = 0;

        // Calls the private helper below during construction; it reads only Build, so no builder
        // field needs to be set first.
        this.deviceName = getDeviceName();
        this.deviceVersion = android.os.Build.VERSION.RELEASE;
        this.sdkVersion = "";
    }

    /**
     * Manufacturer "abc" with model "Z9" gives "Abc Z9", and model "abc Z9" gives "Abc Z9" from
     * the model alone; the prefix test is case-sensitive.
     */
    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases only the first character; null or empty input returns an empty string, and an
     * already uppercase start returns s unchanged.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
}
