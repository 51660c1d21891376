/*
 * Holds the SDK's process-wide settings in one lazily created instance: ids, game name, language,
 * login flags, phone codes, the platform result, allowed login types and the subscriber that
 * receives messages. Callers reach it through getInstance and set values before other code reads
 * them, and the constructor's defaults apply until then. isFastLogin also reads the stored
 * accounts from OinKeyLoginHelper, so its answer changes as accounts are added or removed. The
 * static helpers read the app icon and label through ApiManager's context and fall back to null or
 * an empty string when there is no context.
 */
package com.zenbevo.singletons;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zenbevo.api.oinkey.ApiManager;
import com.zenbevo.oinkey.OinKeySubscribe;
import com.zenbevo.oinkey.enums.LoginType;
import com.zenbevo.oinkey.enums.OinKeyLanguage;
import com.zenbevo.serializables.PhoneCodeData;
import com.zenbevo.serializables.PlatForm;
import com.zenbevo.serializables.PlatformResult;

import java.util.List;

public class OinKeyConfig {
    private String manufacturerId;
    private String gameId;
    private String gameName;
    private String key;
    private boolean enabled;
    private boolean autoLogin;
    private boolean fastLogin;
    private boolean moneyEnabled;
    private boolean rememberAccount;
    private int language;
    private List<PhoneCodeData> phoneCodes;
    private LoginType loginType;
    private OinKeySubscribe subscribe;
    private PlatformResult platformResult;
    private int[] loginTypes;
    /**
     * Volatile so a thread that sees a non-null reference also sees the fields the constructor
     * set.
     */
    private static volatile OinKeyConfig instance;

    /**
     * Fields not set here start as null: loginType, subscribe, platformResult and loginTypes keep
     * null until their setters run.
     */
    private OinKeyConfig() {
        this.manufacturerId = "";
        this.gameId = "1";
        this.gameName = "";
        this.key = "";
        this.enabled = true;
        this.autoLogin = false;
        this.fastLogin = false;
        this.moneyEnabled = false;
        this.rememberAccount = false;
        this.language = OinKeyLanguage.ENGLISH.getValue();
        this.phoneCodes = null;
    }

    /**
     * The method-level lock already serialises callers, so the inner check runs under both locks
     * and only one instance is ever built.
     */
    public static synchronized OinKeyConfig getInstance() {
        if (instance == null) {
            synchronized (OinKeyConfig.class) {
                if (instance == null) {
                    instance = new OinKeyConfig();
                }
            }
        }

        return instance;
    }

    public final void setRememberAccount(boolean rememberAccount) {
        this.rememberAccount = rememberAccount;
    }

    /**
     * Stores the enum that LoginType.getLoginType returns for the int, not the int itself.
     */
    public final void setLoginType(int type) {
        this.loginType = LoginType.getLoginType(type);
    }

    public final void setManufacturerId(String manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public final void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public final void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public final void setLanguage(int language) {
        this.language = language;
    }

    public final void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public final boolean isAutoLogin() {
        return this.autoLogin;
    }

    public final void setFastLogin(boolean fastLogin) {
        this.fastLogin = fastLogin;
    }

    /**
     * True only when fast login is on and exactly one stored account exists; zero or
     * several accounts give false.
     */
    public final boolean isFastLogin() {
        if (this.fastLogin) {
            if (OinKeyLoginHelper.getInstance().getAccounts().size() == 1) {
                return true;
            }
        }

        return false;
    }

    public final void setMoneyEnabled(boolean moneyEnabled) {
        this.moneyEnabled = moneyEnabled;
    }

    public final void setPhoneCodes(List<PhoneCodeData> phoneCodes) {
        this.phoneCodes = phoneCodes;
    }

    public final void setPlatformResult(PlatformResult platformResult) {
        this.platformResult = platformResult;
    }

    /**
     * Returns null until setPlatformResult has stored a result; after that the lookup by id is
     * left to PlatformResult.
     */
    public final PlatForm getPlatForm(int platformId) {
        PlatForm platForm;
        if (this.platformResult != null) {
            platForm = this.platformResult.getPlatForm(platformId);
        } else {
            platForm = null;
        }

        return platForm;
    }

    public final boolean isPlatformResultMissing() {
        return this.platformResult == null;
    }

    public final List<PhoneCodeData> getPhoneCodes() {
        return this.phoneCodes;
    }

    /**
     * A null or empty array is ignored and the previous value stays, so getLoginTypes returns null
     * until a non-empty array has been set.
     */
    public final void setLoginTypes(int[] loginTypes) {
        if (loginTypes != null && loginTypes.length != 0) {
            this.loginTypes = loginTypes;
        }

    }

    public final int[] getLoginTypes() {
        return this.loginTypes;
    }

    public final boolean isRememberAccount() {
        return this.rememberAccount;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final String getManufacturerId() {
        return this.manufacturerId;
    }

    /** The manufacturer id (set by Oinkey.setManufacturerId), as the report sheets name it. */
    public final String getVendorNumber() {
        return getManufacturerId();
    }

    /**
     * Gives the same constant as the static getVersion.
     */
    public final String getSdkVersion() {
        return getVersion();
    }

    public final String getGameId() {
        return this.gameId;
    }

    public final String getGameName() {
        return this.gameName;
    }

    public final int getLanguage() {
        return this.language;
    }

    /**
     * Only 1, 2 and 4 have their own codes; any other value, including the English default, gives
     * "en". For example, setLanguage(4) makes this return "jp".
     */
    public final String getLanguageCode() {
        switch (this.language) {
            case 1:
                return "zh";
            case 2:
                return "cn";
            case 4:
                return "jp";
            default:
                return "en";
        }
    }

    public static Drawable getAppIcon() {
        Context context = ApiManager.getContext();
        return context == null ? null : context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public static String getAppName() {
        Context context = ApiManager.getContext();
        return context == null ? "" : context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public final LoginType getLoginType() {
        return this.loginType;
    }

    public final void setSubscribe(OinKeySubscribe subscribe) {
        this.subscribe = subscribe;
    }

    /**
     * The field is read once into a local so the null check and the call use the same subscriber;
     * with no subscriber set, the message is dropped.
     */
    public final void notifyMessage(String methodName, String data) {
        OinKeySubscribe currentSubscribe = this.subscribe;
        if (currentSubscribe != null) {
            currentSubscribe.onMessage(methodName, data);
        }

    }

    public static String getVersion() {
        return "3.0.4";
    }
}
