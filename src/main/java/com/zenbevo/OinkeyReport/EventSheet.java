/*
 * Mutable value object for one event report. It holds vendor, game, mid and mkey strings, platform
 * and login type codes, a method, an event number and an event method, a description, and device
 * name, OS version and SDK version. It also carries delivery fields: retry status, a fail code and
 * a server URL. Every field has a getter and setter with no checks, and the constructor takes all
 * sixteen values in one fixed order.
 */
package com.zenbevo.OinkeyReport;

public class EventSheet {

    private String VendorNumber;
    private String GameNumber;
    private String Mid;
    /**
     * An extra string key alongside Mid; neither CrashSheet nor ErrorSheet has one.
     */
    private String Mkey;
    private int Platform;
    private int LoginType;
    private String Method;
    private int EventNumber;
    private String EventMethod;
    private String Description;

    private String DeviceName;
    private String DeviceVersion;

    private String SDKVersion;

    /**
     * These three fields can be changed through setters, so a sheet's delivery state can be
     * updated after it is built.
     */
    private boolean RetryStatus;
    private int FailCode;
    private String ServerUrl;

    /**
     * Sixteen positional parameters, with many String and int parameters side by side; a swapped
     * pair compiles without error, so call sites must follow this exact order.
     */
    public EventSheet(String VendorNumber, String GameNumber, String Mid, String Mkey,
                      int Platform, int LoginType, String Method, int EventNumber,
                      String EventMethod, String Description,
                      String DeviceName,String DeviceVersion,String SDKVersion,
                      boolean RetryStatus, int FailCode, String ServerUrl){
        this.VendorNumber = VendorNumber ;
        this.GameNumber = GameNumber ;
        this.Mid = Mid ;
        this.Mkey = Mkey ;
        this.Platform = Platform ;
        this.LoginType = LoginType ;
        this.Method = Method ;
        this.EventNumber = EventNumber ;
        this.EventMethod = EventMethod ;
        this.Description = Description ;
        this.DeviceName = DeviceName ;
        this.DeviceVersion = DeviceVersion ;
        this.SDKVersion = SDKVersion ;
        this.RetryStatus = RetryStatus ;
        this.FailCode = FailCode ;
        this.ServerUrl = ServerUrl ;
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

    public String getMkey() {
        return Mkey;
    }

    public void setMkey(String mkey) {
        Mkey = mkey;
    }

    public int getPlatform() {
        return Platform;
    }

    public void setPlatform(int platform) {
        Platform = platform;
    }

    /**
     * This boolean getter uses the is prefix rather than get.
     */
    public boolean isRetryStatus() {
        return RetryStatus;
    }

    public void setRetryStatus(boolean retryStatus) {
        RetryStatus = retryStatus;
    }

    public int getFailCode() {
        return FailCode;
    }

    public void setFailCode(int failCode) {
        FailCode = failCode;
    }

    public String getServerUrl() {
        return ServerUrl;
    }

    public void setServerUrl(String serverUrl) {
        ServerUrl = serverUrl;
    }

    public int getLoginType() {
        return LoginType;
    }

    public void setLoginType(int loginType) {
        LoginType = loginType;
    }

    public String getMethod() {
        return Method;
    }

    public void setMethod(String method) {
        Method = method;
    }

    public int getEventNumber() {
        return EventNumber;
    }

    public void setEventNumber(int eventNumber) {
        EventNumber = eventNumber;
    }

    public String getEventMethod() {
        return EventMethod;
    }

    public void setEventMethod(String eventMethod) {
        EventMethod = eventMethod;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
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
     * The parameter shadows the field, so this is needed for the assignment to reach the field.
     */
    public void setSDKVersion(String SDKVersion) {
        this.SDKVersion = SDKVersion;
    }
}
