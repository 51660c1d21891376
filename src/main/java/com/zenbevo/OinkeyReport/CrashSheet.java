/*
 * Mutable value object for one crash report. It holds vendor, game and mid identifiers as strings,
 * platform and login type as int codes, a short description with longer content, and device name,
 * OS version, manufacturer and SDK version. Every field has a plain getter and setter with no
 * checks, so nulls and any int values pass through. CrashSheetBuilder fills in defaults and device
 * details before calling the constructor, which takes every value exactly as given.
 */
package com.zenbevo.OinkeyReport;

public class CrashSheet {

    private String VendorNumber;
    private String GameNumber;
    private String Mid;

    /**
     * Integer codes whose meaning is not defined here; the builder defaults Platform to 1 and
     * LoginType to 0.
     */
    private int Platform;
    private int LoginType;

    private String Description;

    /**
     * Kept separate from Description; the builder starts both as empty strings.
     */
    private String DescriptionContent;

    /**
     * The builder fills these from android.os.Build: a display name, the Android release and the
     * manufacturer.
     */
    private String DeviceName;
    private String DeviceVersion;
    private String DeviceVender;

    private String SDKVersion;

    /**
     * The argument order must match CrashSheetBuilder.createCrashSheet; several adjacent
     * parameters are Strings, so swapping two of them still compiles.
     */
    public CrashSheet(String VendorNumber, String GameNumber, String Mid, int Platform, int LoginType,
                      String Description,String DescriptionContent,String DeviceName,String DeviceVersion,
                      String DeviceVender,String SDKVersion){
        this.VendorNumber = VendorNumber ;
        this.GameNumber = GameNumber ;
        this.Mid = Mid ;
        this.Platform = Platform ;
        this.LoginType = LoginType ;
        this.Description = Description ;
        this.DescriptionContent = DescriptionContent ;
        this.DeviceName = DeviceName ;
        this.DeviceVersion = DeviceVersion ;
        this.DeviceVender = DeviceVender ;
        this.SDKVersion = SDKVersion ;
    }

    public String getVendorNumber() {
        return VendorNumber;
    }

    public void setVendorNumber(String vendorNumber) {
        VendorNumber = vendorNumber;
    }

    public String getGameNumber() {
        return GameNumber;
    }

    public void setGameNumber(String gameNumber) {
        GameNumber = gameNumber;
    }

    public String getMid() {
        return Mid;
    }

    public void setMid(String mid) {
        Mid = mid;
    }

    public int getPlatform() {
        return Platform;
    }

    public void setPlatform(int platform) {
        Platform = platform;
    }

    public int getLoginType() {
        return LoginType;
    }

    public void setLoginType(int loginType) {
        LoginType = loginType;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDescriptionContent() {
        return DescriptionContent;
    }

    public void setDescriptionContent(String descriptionContent) {
        DescriptionContent = descriptionContent;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public String getDeviceVersion() {
        return DeviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        DeviceVersion = deviceVersion;
    }

    public String getDeviceVender() {
        return DeviceVender;
    }

    public void setDeviceVender(String deviceVender) {
        DeviceVender = deviceVender;
    }

    public String getSDKVersion() {
        return SDKVersion;
    }

    /**
     * The parameter shadows the field, so this is required for the assignment to reach the field.
     */
    public void setSDKVersion(String SDKVersion) {
        this.SDKVersion = SDKVersion;
    }
}
