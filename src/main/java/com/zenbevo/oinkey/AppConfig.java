/*
 * Holds process-wide app and session state in one lazily created instance. This covers user
 * details (nickname, phone, country and verify codes, user type), flags for privacy consent, auto
 * login and login status, the chosen language, phone-code and platform data, font scale and a
 * ScrollDirection config. Callers fill it through setters and read it back elsewhere; nothing here
 * is persisted. hasValidSession combines the local loggedIn flag with the auto-login method and
 * mid saved by OinKeyLoginHelper. The app name and icon are read from whichever activity ActivityStack
 * reports as current.
 */
package com.zenbevo.oinkey;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.zenbevo.oinkey.enums.LoginType;
import com.zenbevo.singletons.ActivityStack;
import com.zenbevo.singletons.OinKeyConfig;
import com.zenbevo.singletons.OinKeyLoginHelper;
import com.zenbevo.libcloudmodule.cloud.result.PhoneCodeData;
import com.zenbevo.libcloudmodule.cloud.result.PlatForm;
import com.zenbevo.libcloudmodule.cloud.result.PlatformResult;
import com.zenbevo.types.ScrollDirection;

import java.util.List;

public class AppConfig {
    private static AppConfig instance;

    private String countryCode = "";

    private String verifyCode = "";
    private int userType;

    private String phoneNumber = "", nickname = "";
    private boolean privacyAgreed = false, enabled = true, autoLogin = false, loggedIn = false, verified = false;
    private boolean notifyEnabled = false;
    /**
     * -1 means no language has been chosen yet; getLanguageCode maps it to "en".
     */
    private int language = -1;
    private List<PhoneCodeData> phoneCodes = null;
    private int[] platformIds ;
    private PlatformResult platformResult;
    /**
     * Stays 0 until setFontScale is called.
     */
    private float fontScale;


    private AppConfig() {
    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public String getNickname() {
        return nickname;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setPlatformResult(PlatformResult platformResult) {
        this.platformResult = platformResult;
    }

    /**
     * True until setPlatformResult is given a non-null result.
     */
    public boolean hasNoPlatform(){
        return platformResult==null;
    }
    /**
     * Delegates the lookup by type to the platform result, and returns null while none has been
     * set.
     */
    public PlatForm getPlatform(int type){
        if(platformResult!=null){
            return platformResult.getPlatForm(type);
        }
        return null;
    }

    public void setPlatformIds(int[] platformIds) {
        // Null or empty arrays are ignored, so the earlier ids are kept rather than cleared.
        if(platformIds==null||platformIds.length==0){
            return ;
        }
        this.platformIds = platformIds;
    }

    public int[] getPlatformIds() {
        return platformIds;
    }

    public void setNickname(String nickname){
        this.nickname = nickname;
    }
    public void setUserType(int userType){
        this.userType = userType;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setPhoneCodes(List<PhoneCodeData> phoneCodes) {
        this.phoneCodes = phoneCodes;
    }

    public String getAppName() {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        // Reads the label from the current activity's application info, and returns an empty
        // string when no activity is current.
        return activity != null ? activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString() : "";
    }

    public String getVersionName() {
        // A fixed string, not read from the package info.
        return "2.0.6";
    }

    public int getLanguage() {
        return OinKeyConfig.getInstance().getLanguage();
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean hasValidSession() {
        // All three conditions must hold: loggedIn is set and the saved login type and mid are
        // set. A NONE type or an empty mid makes this false.
        return loggedIn && OinKeyLoginHelper.getSavedLoginType() != LoginType.NONE.getValue() && !TextUtils.isEmpty(OinKeyLoginHelper.getSavedLoginMid());
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }


    public String getVerifyCode() {
        return verifyCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public float getFontScale() {
        return fontScale;
    }

    public void setFontScale(float fontScale) {
        this.fontScale = fontScale;
    }

    public List<PhoneCodeData> getPhoneCodes() {
        return phoneCodes;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * No member ever changes enabled, so this always returns true.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    public String getCountryCode() {
        return countryCode;
    }

    private ScrollDirection sdkConfig;

    public ScrollDirection getSdkConfig() {
        return sdkConfig;
    }

    public void setSdkConfig(ScrollDirection sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    public boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    public void setPrivacyAgreed(boolean privacyAgreed) {
        this.privacyAgreed = privacyAgreed;
    }

    public String getLanguageCode() {
        // Maps 1 to "zh", 2 to "cn" and 4 to "jp". The value 3, the initial -1 and any other value
        // all fall through to "en".
        switch (language) {
            case 1:
                return "zh";
            case 2:
                return "cn";
            case 3:
            default:
                return "en";
            case 4:
                return "jp";
        }
    }

    public Drawable getAppIcon() {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        // Returns null when no activity is current.
        return activity != null ? activity.getApplicationInfo().loadIcon(activity.getPackageManager()) : null;
    }
}
