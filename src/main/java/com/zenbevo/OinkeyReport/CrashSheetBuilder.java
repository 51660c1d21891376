/*
 * Collects crash report values through chained setters and turns them into a CrashSheet. The
 * constructor presets the identifiers to "0", platform to 1, login type to 0, the texts and SDK
 * version to empty strings, and reads the device name, Android release and manufacturer from
 * android.os.Build. Callers then set only what differs. Each createCrashSheet call builds a new
 * sheet from the current values.
 */
package com.zenbevo.OinkeyReport;

import android.os.Build;

public class CrashSheetBuilder {

    private String vendorNumber;
    private String gameNumber;
    private String mid;
    private int platform;
    private int loginType;

    private String description;
    private String descriptionContent;

    private String deviceName;
    private String deviceVersion;
    private String deviceVender;

    private String sdkVersion;

    /**
     * Each setter stores its value unchecked and returns this, so calls can be chained.
     */
    public CrashSheetBuilder setVendorNumber(String vendorNumber){
        this.vendorNumber = vendorNumber;
        return this;
    }

    public CrashSheetBuilder setGameNumber(String gameNumber){
        this.gameNumber = gameNumber;
        return this;
    }

    public CrashSheetBuilder setMid(String mid){
        this.mid = mid;
        return this;
    }

    public CrashSheetBuilder setPlatform(int platform){
        this.platform = platform;
        return this;
    }

    public CrashSheetBuilder setLoginType(int loginType){
        this.loginType = loginType;
        return this;
    }

    public CrashSheetBuilder setDescription(String description){
        this.description = description;
        return this;
    }

    public CrashSheetBuilder setDescriptionContent(String descriptionContent){
        this.descriptionContent = descriptionContent;
        return this;
    }

    public CrashSheetBuilder setDeviceName(String deviceName){
        this.deviceName = deviceName;
        return this;
    }

    public CrashSheetBuilder setDeviceVersion(String deviceVersion){
        this.deviceVersion = deviceVersion;
        return this;
    }

    public CrashSheetBuilder setDeviceVender(String deviceVender){
        this.deviceVender = deviceVender;
        return this;
    }

    public CrashSheetBuilder setSDKVersion(String sdkVersion){
        this.sdkVersion = sdkVersion;
        return this;
    }

    /**
     * Values are passed in CrashSheet's constructor order; keep the two in step when adding a
     * field.
     */
    public CrashSheet createCrashSheet(){
        return new CrashSheet(vendorNumber, gameNumber, mid, platform, loginType,
                description, descriptionContent,
                deviceName,deviceVersion,deviceVender,sdkVersion);
    }

    public CrashSheetBuilder(){
        this.vendorNumber = "0";
        this.gameNumber = "0";
        this.mid = "0";
        this.platform = 1;
        this.loginType = 0;

        this.description = "";
        this.descriptionContent = "";

        // Computed once at construction; a later setDeviceName replaces it.
        this.deviceName = getDeviceName();
        this.deviceVersion = android.os.Build.VERSION.RELEASE;
        this.deviceVender = android.os.Build.MANUFACTURER;
        this.sdkVersion = "";
    }

    /**
     * Manufacturer "abc" with model "Z9" gives "Abc Z9", and model "abc Z9" also gives "Abc Z9",
     * taken from the model alone; the prefix test is case-sensitive, so manufacturer "ABC" with
     * model "abc Z9" gives "ABC abc Z9".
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
     * Uppercases only the first character: null or empty input gives an empty string, and a string
     * whose first letter is already uppercase comes back unchanged.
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
