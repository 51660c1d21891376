/*
 * Keeps the in-memory login session and a few persisted login settings. The account list, selected
 * account, login id and token, login type and app config live in fields and are wiped by
 * clearSession(). Privacy agreement, privacy version, guest key, io machine code, auto-login and
 * guest-warning values are written through FileUtils under fixed keys and survive clearSession().
 * currentAccount points at an element of the account list, so replaceAccount() and updateProfile()
 * keep it in step when that element changes.
 */
package com.zenbevo.oinkey;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zenbevo.clouddata.AccountData;
import com.zenbevo.clouddata.AccountListResult;
import com.zenbevo.clouddata.DeviceListResult;
import com.zenbevo.avatar.AvatarSource;
import com.zenbevo.avatar.FacebookAvatarSource;
import com.zenbevo.avatar.GoogleAvatarSource;
import com.zenbevo.avatar.ProfileAvatarSource;
import com.zenbevo.avatar.TwitterAvatarSource;
import com.zenbevo.avatar.UrlCallback;
import com.zenbevo.helper.FileUtils;
import com.zenbevo.helper.TimeUtils;
import com.zenbevo.libcloudmodule.cloud.result.ProfileResult;
import com.zenbevo.types.LoginType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SessionManager {

    private static SessionManager instance;

    private AccountListResult accountData = null;
    private DeviceListResult deviceList = null;

    /**
     * Chosen by selectAccount(); null when nothing is selected, in which case the getCurrent
     * accessors return "" or -1.
     */
    private AccountData currentAccount;

    private String guestId = "";
    private String loginId = "";
    private String loginToken = "";

    private boolean stateFlag = false;
    private boolean enabled = false;

    /**
     * Times kept as set; their getters convert them to remaining seconds through TimeUtils.
     */
    private long loginCodeCooldownEnd;
    private long phoneCodeCooldownEnd;
    private long smsLockCodeCooldownEnd;

    /**
     * Keys under which FileUtils persists values; changing one stops earlier saved values from
     * being read back.
     */
    private final String agreePrivacyKey = "AGREE_PRIVACY";
    private final String privacyVersionKey = "PrivacyVersion";
    private final String immediatelyKey = "ImmediatelyKey";
    private final String ioMachineCodeKey = "IoMachineCode";
    private final String autoLoginMethodKey = "AutoLoginMethod";
    private final String autoLoginMidKey = "AutoLoginMid";
    private final String guestWarningKey = "LOGIN_GUEST_WARRING";

    private LoginType loginType = LoginType.NONE;

    private SessionManager() {
    }

    /**
     * get the only instance of SessionManager
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void setAccountData(@NonNull AccountListResult accountData) {
        this.accountData = accountData;
        // Sorting happens in place on the received list, newest login first, so getAccountList()
        // sees accounts ordered by login time.
        if (this.accountData.arrAccountData != null) {
            sortAccountsByLoginTime(this.accountData.arrAccountData);
        }
    }

    /**
     *  check current account list contains the account
     *
     * @param mid account mid
     *
     * @return true is contains this account and false don't have
     */
    public boolean containsAccount(@NonNull String mid) {
        // An empty mid or no loaded list gives false without scanning.
        if (TextUtils.isEmpty(mid)) {
            return false;
        }
        if (accountData == null || accountData.arrAccountData == null) {
            return false;
        }
        for (AccountData accountData : accountData.arrAccountData) {
            if (accountData.mid.equals(mid)) {
                return true;
            }
        }
        return false;
    }

    public void setGuestWarningTime(long time) {
        // Stored as the decimal text of time and read back as a string by getGuestWarning().
        FileUtils.writeFile(guestWarningKey, String.valueOf(time));
    }

    public long getLoginCodeCooldown() {
        return TimeUtils.getRemainingSeconds(loginCodeCooldownEnd);
    }

    public void setLoginCodeCooldownEnd(long time) {
        this.loginCodeCooldownEnd = time;
    }

    public long getPhoneCodeCooldown() {
        return TimeUtils.getRemainingSeconds(phoneCodeCooldownEnd);
    }

    public void setPhoneCodeCooldownEnd(long time) {
        this.phoneCodeCooldownEnd = time;
    }

    public long getSmsLockCodeCooldown() {
        return TimeUtils.getRemainingSeconds(smsLockCodeCooldownEnd);
    }

    public void setSmsLockCodeCooldownEnd(long time) {
        this.smsLockCodeCooldownEnd = time;
    }

    /**
     *  user login type
     */
    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    /**
     *  set guest id value
     */
    public void setGuestId(String guestId) {
        this.guestId = guestId;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setCredentials(String loginId, String loginToken) {
        this.loginId = loginId;
        this.loginToken = loginToken;
    }

    public boolean isLoggedIn() {
        // Both parts must be non-empty: id "7" with token "" is not logged in, and clearSession()
        // empties both.
        return !TextUtils.isEmpty(loginId) && !TextUtils.isEmpty(loginToken);
    }

    public void setDeviceList(DeviceListResult deviceList) {
        this.deviceList = deviceList;
    }

    public List<AccountData> getAccountList() {
        if (accountData == null || accountData.arrAccountData == null) {
            // A fresh empty list is returned when nothing is loaded, so adding to it changes
            // nothing; otherwise the live list is returned.
            return new ArrayList<>();
        }
        return accountData.arrAccountData;
    }

    public List<String> getAccountMids() {
        List<String> mids = new ArrayList<>();
        if (accountData != null && accountData.arrAccountData != null) {
            for (AccountData data : accountData.arrAccountData) {
                mids.add(data.mid);
            }
        }
        return mids;
    }

    public void updateProfiles(List<ProfileResult> profiles) {
        if (accountData != null && accountData.arrAccountData != null) {
            for (AccountData data : accountData.arrAccountData) {
                // Each account takes the first profile with a matching mid; accounts without a
                // match keep their old profile.
                for (ProfileResult profile : profiles) {
                    if (data.mid.equals(profile.getMid())) {
                        data.profile = profile;
                        break;
                    }
                }
            }
        }
    }

    public DeviceListResult getDeviceList() {
        return deviceList;
    }

    public void selectAccount(String mid) {
        // An empty mid clears the selection; an unknown mid also ends with null from
        // findAccountByMid().
        if (TextUtils.isEmpty(mid)) {
            currentAccount = null;
        } else {
            currentAccount = findAccountByMid(mid);
        }
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public AccountData getCurrentAccount() {
        return currentAccount;
    }

    public String getCurrentMid() {
        return currentAccount != null ? currentAccount.mid : "";
    }

    public String getCurrentId() {
        return currentAccount != null ? currentAccount.id : "";
    }

    public String getCurrentKey() {
        return currentAccount != null ? currentAccount.mKey : "";
    }

    public int getCurrentThirdParty() {
        return currentAccount != null ? currentAccount.thirdParty : -1;
    }

    public String getCurrentBindPhone() {
        return currentAccount != null ? currentAccount.bindPhoneNumber : "";
    }

    public void loginWithAccount(@NonNull AccountData data, @NonNull UrlCallback callback) {
        AvatarSource source;
        // Facebook, Google and Twitter accounts get their platform's avatar source; every other
        // login type uses ProfileAvatarSource.
        switch (LoginType.getLoginType(data.thirdParty)) {
            case FACEBOOK:
                source = new FacebookAvatarSource(callback);
                break;
            case GOOGLE:
                source = new GoogleAvatarSource(callback);
                break;
            case TWITTER:
                source = new TwitterAvatarSource(callback);
                break;
            default:
                source = new ProfileAvatarSource(callback);
                break;
        }
        // The result reaches the caller through the UrlCallback given to the source.
        source.load(data);
    }

    public void replaceAccount(AccountData newData) {
        if (accountData != null && accountData.arrAccountData != null) {
            Iterator<AccountData> iterator = accountData.arrAccountData.iterator();
            while (iterator.hasNext()) {
                AccountData data = iterator.next();
                // The index is taken before removal so the replacement lands at the same spot:
                // with [A, B, C] and newData matching B, tag is 1 and the list becomes [A, new,
                // C].
                int tag = accountData.arrAccountData.indexOf(data);
                if (data.mid.equals(newData.mid)) {
                    iterator.remove();
                    accountData.arrAccountData.add(tag, newData);
                    // currentAccount still points at the removed object, so it is switched to the
                    // new one when the mids match.
                    if (currentAccount != null && currentAccount.mid.equals(newData.mid)) {
                        currentAccount = newData;
                    }
                    // The loop must stop here: after add() the iterator is stale, and a further
                    // next() would throw ConcurrentModificationException.
                    break;
                }
            }
        }
    }

    public void updateProfile(ProfileResult newProfile) {
        if (accountData != null && accountData.arrAccountData != null) {
            Iterator<AccountData> iterator = accountData.arrAccountData.iterator();
            while (iterator.hasNext()) {
                AccountData data = iterator.next();
                // currentAccount is updated inside the loop, so with an empty account list its
                // profile is left unchanged.
                if (currentAccount != null && currentAccount.mid.equals(newProfile.getMid())) {
                    currentAccount.profile = newProfile;
                }
                if (data.mid.equals(newProfile.getMid())) {
                    data.profile = newProfile;
                    break;
                }
            }
        }
    }

    /**
     *  find account by mid
     */
    private AccountData findAccountByMid(String mid) {
        if (accountData == null || accountData.arrAccountData == null) {
            return null;
        }
        for (AccountData data : accountData.arrAccountData) {
            // Skips entries with an empty mid; the first match wins if mids repeat.
            if (!TextUtils.isEmpty(mid) && !TextUtils.isEmpty(data.mid) && data.mid.equals(mid)) {
                return data;
            }
        }
        return null;
    }

    /**
     *  sort account list by login time
     */
    private void sortAccountsByLoginTime(List<AccountData> accountList) {
        Collections.sort(accountList, new Comparator() {
            // 要求从大到小
            @Override
            public int compare(Object lhs, Object rhs) {
                AccountData l = (AccountData) lhs;
                AccountData r = (AccountData) rhs;
                return compareLoginTime(l, r);
            }

            public int compareLoginTime(AccountData l, AccountData r) {
                // Returns 1 when l logged in earlier, putting later logins first: times 100 and
                // 200 give compare(100, 200) = 1, so 200 comes first. Equal times give 0.
                return Long.compare(new Date(r.loginTime).getTime(), new Date(l.loginTime).getTime());
            }
        });
    }

    /**
     *  Get user key value
     *
     * @return user key value
     */
    public String getImmediatelyValue() {
        // Guest key value saved by setImmediatelyValue(), read back from its file.
        return FileUtils.readFile(immediatelyKey);
    }

    /**
     * Get machine code of io.
     */
    public String getIoMachineCode() {
        return FileUtils.readFile(ioMachineCodeKey);
    }

    public String getGuestWarning() {
        return FileUtils.readFile(guestWarningKey);
    }

    /**
     *  User privacy version
     */
    public String getPrivacyVersion() {
        String version = FileUtils.readFile(privacyVersionKey);
        // Nothing saved yet counts as version "0".
        if (TextUtils.isEmpty(version)) {
            version = "0";
        }
        return version;
    }

    public void setPrivacyVersion(String privacyVersion) {
        FileUtils.writeFile(privacyVersionKey, privacyVersion);
    }

    public void saveAutoLogin(String mid, int platform) {
        // Mid and platform go to separate files, so getAutoLoginMid() and getAutoLoginMethod()
        // read them back independently.
        FileUtils.writeFile(autoLoginMidKey, mid);
        FileUtils.writeFile(autoLoginMethodKey, String.valueOf(platform));
    }

    public String getAutoLoginMethod() {
        return FileUtils.readFile(autoLoginMethodKey);
    }

    public String getAutoLoginMid() {
        return FileUtils.readFile(autoLoginMidKey);
    }

    public void clearAutoLogin() {
        // Overwrites both values with empty text rather than deleting them.
        FileUtils.writeFile(autoLoginMethodKey, "");
        FileUtils.writeFile(autoLoginMidKey, "");

    }

    public void resetPrivacy() {
        // Stores "false", so isAgreePrivacy() returns false until agreement is saved again.
        setAgreePrivacy(false);
    }

    /**
     * Save machine code of io.
     */
    public void setIoMachineCode(String ioMachineCode) {
        FileUtils.writeFile(ioMachineCodeKey, ioMachineCode);
    }

    public void setImmediatelyValue(String userKey) {
        FileUtils.writeFile(immediatelyKey, userKey);
    }

    /**
     * Detect whether the privacy has been agreed
     */
    public boolean isAgreePrivacy() {
        String temp = FileUtils.readFile(agreePrivacyKey);
        // Boolean.valueOf accepts "true" in any case; nothing saved or any other text gives false.
        return TextUtils.isEmpty(temp) ? false : Boolean.valueOf(temp);
    }

    public void setAgreePrivacy(boolean isAgreePrivacy) {
        FileUtils.writeFile(agreePrivacyKey, String.valueOf(isAgreePrivacy));
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Only in-memory state is reset; the persisted FileUtils values, enabled and the three
     * cooldown fields keep their values.
     */
    public void clearSession() {
        this.accountData = null;
        this.deviceList = null;
        this.currentAccount = null;
        this.guestId = "";
        this.loginId = "";
        this.loginToken = "";
        this.loginType = LoginType.NONE;
    }
}
