/*
 * Mutable value object for one error report. It holds vendor, game and mid identifiers, platform
 * and login type codes, the web and local method names involved, a description with an integer
 * error number, and device name, OS version and SDK version. Every field has a getter and setter
 * that store values without checks. Unlike CrashSheet it has no manufacturer or description
 * content, and it adds the two method names and the error number.
 */
package com.zenbevo.OinkeyReport;

public class ErrorSheet {

    private String VendorNumber;
    private String GameNumber;
    private String Mid;

    private int Platform;
    private int LoginType;

    /**
     * The builder defaults both method names to empty strings.
     */
    private String WebMethod;
    private String LocalMethod;
    private String Description;
    /**
     * Named in lower case unlike its neighbours; the builder defaults it to 0.
     */
    private int errorNumber;

    private String DeviceName;
    private String DeviceVersion;

    private String SDKVersion;

    /**
     * The parameter order must match ErrorSheetBuilder.createErrorSheet; adjacent String
     * parameters can be swapped without a compile error.
     */
    public ErrorSheet(String VendorNumber, String GameNumber, String Mid, int Platform, int LoginType,
                      String WebMethod,String LocalMethod, String Description,int errorNumber,
                      String DeviceName,String DeviceVersion,String SDKVersion){
        this.VendorNumber = VendorNumber ;
        this.GameNumber = GameNumber ;
        this.Mid = Mid ;
        this.Platform = Platform ;
        this.LoginType = LoginType ;
        this.WebMethod = WebMethod ;
        this.LocalMethod = LocalMethod ;
        this.Description = Description ;
        this.errorNumber = errorNumber ;
        this.DeviceName = DeviceName ;
        this.DeviceVersion = DeviceVersion ;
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

    public String getWebMethod() {
        return WebMethod;
    }

    public void setWebMethod(String webMethod) {
        WebMethod = webMethod;
    }

    public String getLocalMethod() {
        return LocalMethod;
    }

    public void setLocalMethod(String localMethod) {
        LocalMethod = localMethod;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getErrorNumber() {
        return errorNumber;
    }

    public void setErrorNumber(int errorNumber) {
        this.errorNumber = errorNumber;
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

    public String getSDKVersion() {
        return SDKVersion;
    }

    /**
     * The parameter shadows the field, so this is required; without it the assignment would only
     * set the parameter.
     */
    public void setSDKVersion(String SDKVersion) {
        this.SDKVersion = SDKVersion;
    }
}
