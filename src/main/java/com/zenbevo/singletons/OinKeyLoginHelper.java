/*
 * Keeps the login state for the process and wraps the login values persisted through
 * SettingsManager. Instance methods hold the server's account list, the selected account, session
 * and login keys, login type and mode, and three code cooldown end times. setAccountsResult must
 * run before selectAccount, updateAccount, updateProfile(s) or hasAccount can find anything, and
 * selectAccount decides what the getCurrent getters return. Static methods read and write the
 * settings store directly, each save paired with a getter under the same key, and leave memory
 * untouched.
 */
package com.zenbevo.singletons;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zenbevo.api.oinkey.ApiManager;
import com.zenbevo.login.avatar.FacebookPictureProvider;
import com.zenbevo.login.avatar.GooglePhotoProvider;
import com.zenbevo.login.avatar.PictureProvider;
import com.zenbevo.login.avatar.PictureUrlListener;
import com.zenbevo.login.avatar.ProfilePictureProvider;
import com.zenbevo.login.avatar.TwitterPictureProvider;
import com.zenbevo.oinkey.enums.LoginType;
import com.zenbevo.sdks.settings.SettingsManager;
import com.zenbevo.serializables.AccountData;
import com.zenbevo.serializables.AccountsResult;
import com.zenbevo.serializables.DeviceResult;
import com.zenbevo.serializables.ProfileResult;
import com.zenbevo.sdk.util.FileStorage;
import com.zenbevo.sdk.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class OinKeyLoginHelper {
    private static volatile OinKeyLoginHelper sInstance = null;

    /**
     * The static methods below pass these same key strings as literals, so changing a key means
     * changing both the constant and every literal.
     */
    private final String agreePrivacyKey = "AGREE_PRIVACY";
    private final String privacyVersionKey = "PrivacyVersion";
    private final String signInAppleKey = "KEY_SIGN_IN_APPLE";
    private final String immediatelyKey = "ImmediatelyKey";
    private final String ioMachineCodeKey = "IoMachineCode";
    private final String loginTypeKey = "KEY_LOGIN_TYPE";
    private final String loginMidKey = "KEY_LOGIN_MID";
    private final String guestWarningKey = "KEY_LOGIN_GUEST_WARRING";

    /**
     * End times for the three code cooldowns. The matching getters turn each into remaining
     * seconds through TimeUtils.secondsUntil, and resetTimes sets all three to zero.
     */
    private long smsLockCodeCooldownEnd;
    private long phoneCodeCooldownEnd;
    private long loginCodeCooldownEnd;
    private AccountsResult accountsResult = null;
    private DeviceResult deviceResult = null;
    /**
     * Points at an element of accountsResult.arrAccountData, not at a copy. updateAccount and
     * updateProfile keep it in step when that element changes.
     */
    private AccountData currentAccount;

    /**
     * Kept only in memory. clear returns these to empty strings, NONE and NORMAL.
     */
    private String  sessionKey = "";
    private String  loginMid = "";
    private String  loginMKey = "";
    private LoginType loginType = LoginType.NONE;
    private LoginMode loginMode = LoginMode.NORMAL;

    /**
     * Each mode carries an integer code. clear puts the mode back to NORMAL.
     */
    public enum LoginMode {
        NORMAL(1),
        AUTO(2),
        FAST(3),
        ERROR(-1);

        private int value;
        LoginMode(int value) {
            this.value = value;
        }
    }

    /**
     * The method is synchronized as a whole, so the inner lock repeats the same check.
     */
    public static synchronized OinKeyLoginHelper getInstance() {
        if (sInstance == null) {
            synchronized (OinKeyLoginHelper.class) {
                if (sInstance == null) {
                    sInstance = new OinKeyLoginHelper();
                }
            }
        }

        return sInstance;
    }

    private OinKeyLoginHelper() {}

    final public void setAccountsResult(@NonNull AccountsResult accountsResult) {
        this.accountsResult = accountsResult;
        if (this.accountsResult.arrAccountData != null) {
            // Sorted in place, so getAccounts, getAccountMids and selectAccount see the
            // comparator's order. A null list is stored unsorted.
            Collections.sort(this.accountsResult.arrAccountData, new LoginTimeComparator(this));
        }
    }

    final public void setDeviceResult(DeviceResult deviceResult) { this.deviceResult = deviceResult; }

    /**
     * Each account takes the first profile whose mid equals its own. Accounts without a match keep
     * whatever profile they had, and currentAccount is covered because it is one of the list's
     * elements.
     */
    final public void updateProfiles(List<ProfileResult> arrProfile) {
        if (this.accountsResult != null && this.accountsResult.arrAccountData != null) {
            for (AccountData a : this.accountsResult.arrAccountData) {
                for (ProfileResult p : arrProfile) {
                    if (a.mid.equals(p.getMid())) {
                        a.profile = p;
                        break;
                    }
                }
            }
        }
    }

    final public void setLoginMode(LoginMode mode) {
        this.loginMode = mode;
    }

    /**
     * Stored under the same key that getGuestWarningTime reads.
     */
    public static void saveGuestWarningTime(long time) {
        SettingsManager.getStore(ApiManager.getContext()).putLong("KEY_LOGIN_GUEST_WARRING", time);
    }

    final public void setLoginCodeCooldownEnd(long time) {
        this.loginCodeCooldownEnd = time;
    }

    final public void setPhoneCodeCooldownEnd(long time) {
        this.phoneCodeCooldownEnd = time;
    }

    final public void setSmsLockCodeCooldownEnd(long time) {
        this.smsLockCodeCooldownEnd = time;
    }

    final public void setLoginType(LoginType type) {
        this.loginType = type;
    }

    final public void setSessionKey(String key) {
        this.sessionKey = key;
    }
    /**
     * Only held in memory, not persisted. isLoggedIn requires both values to be non-empty.
     */
    final public void saveLogin(String loginMid, String loginMKey) {
        this.loginMid = loginMid;
        this.loginMKey = loginMKey;
    }

    // select account by mid
    final public void selectAccount(String mid) {
        // An empty mid or a missing list clears the selection, so the getCurrent getters fall back
        // to their defaults.
        if (TextUtils.isEmpty(mid)
                || accountsResult == null
                || accountsResult.arrAccountData == null) {
            currentAccount = null;
            return;
        }

        // The first account with an equal non-empty mid wins. If none matches, the selection is
        // cleared.
        for (AccountData accountData : accountsResult.arrAccountData) {
            if (!TextUtils.isEmpty(mid)
                    && !TextUtils.isEmpty(accountData.mid)
                    && accountData.mid.equals(mid)) {
                currentAccount = accountData;
                return;
            }
        }
        currentAccount = null;
    }

    public static void savePrivacyVersion(long version) {
        SettingsManager.getStore(ApiManager.getContext()).putLong("PrivacyVersion", version);
    }

    /**
     * Stored as a pair, read back by getSavedLoginMid and getSavedLoginType, and removed together
     * by clearLoginState.
     */
    public static void saveLastLogin(String mid, int type) {
        SettingsManager.getStore(ApiManager.getContext()).putString("KEY_LOGIN_MID", mid);
        SettingsManager.getStore(ApiManager.getContext()).putInt("KEY_LOGIN_TYPE", type);
    }

    /**
     * A null or empty value removes the key, so getIoMachineCode then returns its empty-string
     * default. The two save methods below work the same way.
     */
    public static void saveIoMachineCode(String machineCode) {
        if (TextUtils.isEmpty(machineCode)) {
            SettingsManager.getStore(ApiManager.getContext()).remove("IoMachineCode");
        } else {
            SettingsManager.getStore(ApiManager.getContext()).putString("IoMachineCode", machineCode);
        }
    }

    public static void saveSignInApple(String appleToken) {
        if (TextUtils.isEmpty(appleToken)) {
            SettingsManager.getStore(ApiManager.getContext()).remove("KEY_SIGN_IN_APPLE");
        } else {
            SettingsManager.getStore(ApiManager.getContext()).putString("KEY_SIGN_IN_APPLE", appleToken);
        }
    }

    public static void saveImmediatelyKey(String immediatelyKey) {
        if (TextUtils.isEmpty(immediatelyKey)) {
            SettingsManager.getStore(ApiManager.getContext()).remove("ImmediatelyKey");
        } else {
            SettingsManager.getStore(ApiManager.getContext()).putString("ImmediatelyKey", immediatelyKey);
        }
    }

    public static void saveAgreePrivacy(boolean bAgree) {
        SettingsManager.getStore(ApiManager.getContext()).putBoolean("AGREE_PRIVACY", bAgree);
    }

    /**
     * Replaces the entry with the same mid at the same position, so the sorted order holds.
     * Example: with [A, B, C] and tempData for B, index is 1, B is removed and tempData is
     * inserted at 1, giving [A, B', C]. With no match, nothing is added.
     */
    final public void updateAccount(AccountData tempData) {
        if (this.accountsResult != null && this.accountsResult.arrAccountData != null) {
            for (Iterator<AccountData> it = this.accountsResult.arrAccountData.iterator(); it.hasNext();) {
                AccountData accountData = it.next();
                // AccountData does not override equals, so indexOf finds this exact object by
                // identity.
                int index = this.accountsResult.arrAccountData.indexOf(accountData);

                if (accountData.mid.equals(tempData.mid)) {
                    it.remove();
                    // The loop exits right after this insert, so the iterator is not advanced over
                    // a list it did not change itself.
                    this.accountsResult.arrAccountData.add(index, tempData);

                    // The new entry keeps only the profile it carries; the old entry's profile is
                    // not copied over.
                    if (currentAccount != null && currentAccount.mid.equals(tempData.mid)) {
                        currentAccount = tempData;
                    }

                    break;
                }
            }
        }
    }

    /**
     * Sets the profile on the first account with a matching mid and on currentAccount when its mid
     * matches. Because the currentAccount check sits inside the loop, an empty list leaves
     * currentAccount unchanged.
     */
    final public void updateProfile(ProfileResult profile) {
        if (this.accountsResult != null && this.accountsResult.arrAccountData != null) {
            for (AccountData accountData : this.accountsResult.arrAccountData) {
                if (currentAccount != null && currentAccount.mid.equals(profile.getMid())) {
                    currentAccount.profile = profile;
                }

                if (accountData.mid.equals(profile.getMid())) {
                    accountData.profile = profile;
                    break;
                }
            }
        }
    }

    /**
     * Returns the stored list itself, so changes by the caller change the helper's state. The
     * empty fallback is a fresh list that is not stored.
     */
    final public List<AccountData> getAccounts() {
        if (this.accountsResult != null && this.accountsResult.arrAccountData != null) {
            return this.accountsResult.arrAccountData;
        }

        return new ArrayList<>();
    }

    /**
     * Builds a new list of mids in the current sorted order; it is empty when there are no
     * accounts.
     */
    final public List<String> getAccountMids() {
        List<String> retArr = new ArrayList<>();

        if (this.accountsResult != null && this.accountsResult.arrAccountData != null) {
            for (AccountData a : this.accountsResult.arrAccountData) {
                retArr.add(a.mid);
            }
        }

        return retArr;
    }

    final public String getLoginMid() {
        return this.loginMid;
    }

    final public String getLoginMKey() {
        return this.loginMKey;
    }

    final public String getCurrentSession() {
        return this.sessionKey;
    }

    /** The account key that account/loginVerify sends with the code. */
    final public String getVerifyToken() {
        return getCurrentMKey();
    }

    /**
     * Remaining seconds of each cooldown, worked out from the end time stored by the matching
     * setter.
     */
    final public long getSmsLockCodeCooldown() {
        return TimeUtils.secondsUntil(this.smsLockCodeCooldownEnd);
    }

    final public long getPhoneCodeCooldown() {
        return TimeUtils.secondsUntil(this.phoneCodeCooldownEnd);
    }

    final public long getLoginCodeCooldown() {
        return TimeUtils.secondsUntil(this.loginCodeCooldownEnd);
    }

    final public DeviceResult getDeviceResult() {
        return deviceResult;
    }

    final public LoginType getLoginType() {
        return this.loginType;
    }

    final public AccountData getCurrentAccount() {
        return this.currentAccount;
    }

    /**
     * With no account selected, these getters return an empty string, and getCurrentThirdParty
     * returns -1.
     */
    final public String getCurrentMid() {
        return (this.currentAccount != null) ? this.currentAccount.mid : "";
    }

    final public String getCurrentId() {
        return (this.currentAccount != null) ? this.currentAccount.id : "";
    }

    final public String getCurrentMKey() {
        return (this.currentAccount != null) ? this.currentAccount.mKey : "";
    }

    final public int getCurrentThirdParty() {
        return (this.currentAccount != null) ? this.currentAccount.thirdParty : -1;
    }

    final public String getCurrentBindPhoneNumber() {
        return (this.currentAccount != null) ? this.currentAccount.bindPhoneNumber : "";
    }

    // account helpers
    public static void loadPictureUrl(@NonNull AccountData accountData, @NonNull PictureUrlListener listener) {
        // The account's thirdParty value picks the login type, and that type picks the picture
        // source.
        LoginType type = LoginType.getLoginType(accountData.thirdParty);

        PictureProvider provider;

        switch (type) {
            case GOOGLE:
                provider = new GooglePhotoProvider(listener);
                break;

            case TWITTER:
                provider = new TwitterPictureProvider(listener);
                break;

            case FACEBOOK:
                provider = new FacebookPictureProvider(listener);
                break;

            // Every type other than Google, Twitter and Facebook, NONE included, uses the
            // profile-based provider. The result reaches the caller only through listener.
            default:
                provider = new ProfilePictureProvider(listener);
                break;
        }

        provider.loadPictureUrl(accountData);
    }

    final public LoginMode getLoginMode() {
        return loginMode;
    }

    // static
    public static String getSignInApple() {
        return SettingsManager.getStore(ApiManager.getContext()).getString("KEY_SIGN_IN_APPLE", "");
    }

    public static String getImmediatelyKey() {
        // a key still held in file storage is moved over to the settings store
        String immediately = FileStorage.readFile("ImmediatelyKey");
        // A non-empty file value wins over the settings store. It is copied into the store and
        // returned.
        if (!TextUtils.isEmpty(immediately)) {
            SettingsManager.getStore(ApiManager.getContext()).putString("ImmediatelyKey", immediately);
            // Writing an empty string clears the file copy, so later calls read from the settings
            // store.
            FileStorage.writeFile("ImmediatelyKey", "");
            return immediately;
        }

        return SettingsManager.getStore(ApiManager.getContext()).getString("ImmediatelyKey", "");
    }

    public static String getIoMachineCode() {
        return SettingsManager.getStore(ApiManager.getContext()).getString("IoMachineCode", "");
    }

    public static long getGuestWarningTime() {
        return SettingsManager.getStore(ApiManager.getContext()).getLong("KEY_LOGIN_GUEST_WARRING");
    }

    public static long getPrivacyVersion() {
        return SettingsManager.getStore(ApiManager.getContext()).getLong("PrivacyVersion");
    }

    /**
     * Returns the NONE value when no login type has been saved.
     */
    public static int getSavedLoginType() {
        return SettingsManager.getStore(ApiManager.getContext()).getInt("KEY_LOGIN_TYPE", LoginType.NONE.getValue());
    }

    public static String getSavedLoginMid() {
        return SettingsManager.getStore(ApiManager.getContext()).getString("KEY_LOGIN_MID", "");
    }

    /**
     * An empty mid, a missing list or no exact match on mid all return false.
     */
    final public boolean hasAccount(@NonNull String mid) {
        if (!TextUtils.isEmpty(mid) && this.accountsResult != null && this.accountsResult.arrAccountData != null) {
            for (AccountData account : this.accountsResult.arrAccountData) {
                if (account.mid.equals(mid)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isPrivacyAgreed() {
        return SettingsManager.getStore(ApiManager.getContext()).getBoolean("AGREE_PRIVACY");
    }

    /**
     * Both the mid and the mKey of the login must be non-empty.
     */
    final public boolean isLoggedIn() {
        return !TextUtils.isEmpty(this.loginMid) && !TextUtils.isEmpty(this.loginMKey);
    }

    /**
     * clear does not call this, so cooldowns survive a clear unless this is called as well.
     */
    final public void resetTimes() {
        this.loginCodeCooldownEnd = 0L;
        this.phoneCodeCooldownEnd = 0L;
        this.smsLockCodeCooldownEnd = 0L;
    }

    // clear
    final public void clear() {
        // Resets memory only. Keys in the settings store stay, and clearLoginState removes just
        // the saved mid and type.
        this.accountsResult = null;
        this.deviceResult = null;
        this.currentAccount = null;

        this.sessionKey = "";
        this.loginMid = "";
        this.loginMKey = "";
        this.loginType = LoginType.NONE;
        this.loginMode = LoginMode.NORMAL;
    }

    public static void clearLoginState() {
        SettingsManager.getStore(ApiManager.getContext()).remove("KEY_LOGIN_MID");
        SettingsManager.getStore(ApiManager.getContext()).remove("KEY_LOGIN_TYPE");
    }
}
