/*
 * Static entry point through which the host app drives the SDK. initial must run first: it
 * installs the exception handler, initializes ApiManager, records the current activity and sets
 * sdkInitialized, and most calls begin with SdkChecks.requireSdkInitialized. Setters write into
 * the OinKeyConfig or OinKeyLoginHelper singletons, while show starts the privacy check that leads
 * into login. The account, cloud data, token and share calls act on the current login through
 * LoginManagerSingleton and the handler that LoginHandlerFactory returns for a login type.
 */
package com.zenbevo.oinkey;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zenbevo.api.oinkey.ApiManager;
import com.zenbevo.sdk.util.ErrorReporter;
import com.zenbevo.sdk.util.Logger;
import com.zenbevo.sdk.util.ReplyMessages;
import com.zenbevo.sdk.util.SdkChecks;
import com.zenbevo.login.method.base.LoginMethod;
import com.zenbevo.login.callbacks.PrivacyManager;
import com.zenbevo.login.pages.accountinfopage.AccountInfoActivity;
import com.zenbevo.oinkey.enums.LoginType;
import com.zenbevo.singletons.ActivityStack;
import com.zenbevo.singletons.LoginHandlerFactory;
import com.zenbevo.singletons.LoginManagerSingleton;
import com.zenbevo.singletons.OinKeyConfig;
import com.zenbevo.singletons.OinKeyLoginHelper;

import java.util.Arrays;
import java.util.List;

/**
 * SDK入口
 */
public class Oinkey {

    /**
     * Set only by initial; nothing in this class resets it, close included.
     */
    private static boolean sdkInitialized;

    public static boolean isSdkInitialized() {
        return sdkInitialized;
    }

    /**
     * True only after a login; otherwise it logs a hint and callers return without doing
     * anything.
     */
    private static boolean isOnLine() {
        if (!OinKeyLoginHelper.getInstance().isLoggedIn()) {
            Logger.log("If you want to make it run successful,call this method after login");
            return false;
        }
        return true;
    }

    /**
     * Call with the host activity before the other SDK methods; the flag is set last, so it stays
     * false if any setup step throws.
     */
    public static void initial(Activity activity) {
        ErrorReporter.installExceptionHandler();
        ApiManager.initialize(activity);
        ActivityStack.getInstance().setCurrentActivity(activity);
        Logger.log("initial");
        sdkInitialized = true;
    }

    /**
     * Throws IllegalArgumentException unless setLoginPlatform was called first. The chosen
     * loginType is stored in the config before the privacy check starts.
     */
    public static void show(int loginType) {
        SdkChecks.requireSdkInitialized();
        if (OinKeyConfig.getInstance().getLoginTypes() == null) {
            throw new IllegalArgumentException("The platforms shouldn't have been null");
        }
        OinKeyConfig.getInstance().setLoginType(loginType);
        LoginManagerSingleton.getInstance().checkPrivacy();
        LoginManagerSingleton.getInstance();
        // The uuid is registered only after the privacy check has started.
        PrivacyManager.registerUuid();
    }

    /**
     * Cancels pending ApiManager requests, then asks ActivityStack to finish all its activities.
     */
    private static void close() {
        SdkChecks.requireSdkInitialized();
        ApiManager.cancelAll();
        ActivityStack.getInstance().finishAll(true);
    }

    /**
     * Opens account info over the top activity with no transition animation. Does nothing when no
     * one is logged in or no top activity exists; autoBind false is what sets it apart from
     * showSettingAccountAutoBind.
     */
    public static void showSettingAccount() {
        SdkChecks.requireSdkInitialized();
        if (!isOnLine()) return;
        LoginManagerSingleton.getInstance();
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, AccountInfoActivity.class);
            intent.putExtra("FromGame", true);
            intent.putExtra("autoBind", false);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }
    }


    /**
     * Same path as showSettingAccount, but passes autoBind true.
     */
    public static void showSettingAccountAutoBind() {
        SdkChecks.requireSdkInitialized();
        if (!isOnLine()) return;
        LoginManagerSingleton.getInstance();
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, AccountInfoActivity.class);
            intent.putExtra("FromGame", true);
            intent.putExtra("autoBind", true);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }
    }

    public static void setManufacturerId(String manufacturerId) {
        OinKeyConfig.getInstance().setManufacturerId(manufacturerId);
    }

    public static void setGameId(String gameId) {
        OinKeyConfig.getInstance().setGameId(gameId);
    }

    /**
     * Stores the guest id through saveImmediatelyKey, so it needs initial first, unlike the plain
     * config setters.
     */
    public static void setGuestId(String guestId) {
        SdkChecks.requireSdkInitialized();
        OinKeyLoginHelper.getInstance().saveImmediatelyKey(guestId);
    }

    /**
     * Drops cached phone codes when no language is set yet (-1) or the language changes. Example:
     * moving from 2 to 3 clears them, and setting 2 again keeps them.
     */
    public static void setLanguage(int language) {
        if (OinKeyConfig.getInstance().getLanguage() == -1 || OinKeyConfig.getInstance().getLanguage() != language) {
            OinKeyConfig.getInstance().setPhoneCodes(null);
        }
        OinKeyConfig.getInstance().setLanguage(language);
    }

    public static void setLoginPlatform(int[] loginTypes) {
        OinKeyConfig.getInstance().setLoginTypes(loginTypes);
    }

    public static void setMoneyEnable(boolean enabled) {
        OinKeyConfig.getInstance().setMoneyEnabled(enabled);
    }

    /**
     * Clears stored login data and login state, resets the privacy agreement to false, and
     * releases the handlers other than NONE's.
     */
    public static void clear() {
        SdkChecks.requireSdkInitialized();
        OinKeyLoginHelper.getInstance().clear();
        OinKeyLoginHelper.getInstance().clearLoginState();
        OinKeyLoginHelper.getInstance().saveAgreePrivacy(false);
        LoginHandlerFactory.getInstance().releaseOtherHandlers(LoginType.NONE);
    }

    public static boolean isAutoLogin() {
        return OinKeyConfig.getInstance().isAutoLogin();
    }

    public static boolean isLogin() {
        return OinKeyLoginHelper.getInstance().isLoggedIn();
    }

    /**
     * Arrays.asList wraps the array without copying, and a null array throws NullPointerException.
     */
    public static void getCloudDataList(String[] mids) {
        SdkChecks.requireSdkInitialized();
        List<String> asList = Arrays.asList(mids);
        LoginManagerSingleton.getInstance().getCloudProfiles(asList, true);
    }

    public static void getCloudData() {
        SdkChecks.requireSdkInitialized();
        // getMid lets this work on the last login's mid when no account is selected; updateName
        // and updateAvatar work the same way.
        LoginManagerSingleton.getInstance().getCloudProfile(getMid(), true);
    }

    public static void updateName(String name) {
        SdkChecks.requireSdkInitialized();
        LoginManagerSingleton.getInstance().uploadNickname(getMid(), name, "g"); // 昵称
    }

    public static void updateAvatar(String avatar) {
        SdkChecks.requireSdkInitialized();
        LoginManagerSingleton.getInstance().uploadAvatar(getMid(), avatar, "g");
    }

    public static void setAutoLogin(boolean autoLogin) {
        OinKeyConfig.getInstance().setAutoLogin(autoLogin);
    }

    public static void setFastLogin(boolean fastLogin) {
        OinKeyConfig.getInstance().setFastLogin(fastLogin);
    }

    /**
     * Falls back to the mid of the last login when no account is selected.
     */
    public static String getMid() {
        String mid = OinKeyLoginHelper.getInstance().getCurrentMid();
        // Example: an empty current mid returns the stored login mid instead.
        return TextUtils.isEmpty(mid) ? OinKeyLoginHelper.getInstance().getLoginMid() : mid;
    }

    /**
     * Always replies through ReplyMessages. Twitter gets its own token message, and a type with no
     * handler replies with an empty token, so the caller is never left waiting; this method does
     * not require initial.
     */
    public static void obtainToken(int typeValue) {
        LoginManagerSingleton.getInstance();
        LoginType type = LoginType.getLoginType(typeValue);
        LoginMethod handler = LoginHandlerFactory.getInstance().getHandler(type);
        if (handler != null) {
            if (type == LoginType.TWITTER) {
                ReplyMessages.sendTwitterToken(handler.getToken());
            } else {
                ReplyMessages.sendThirdPartyToken(typeValue, handler.getToken());
            }
        } else {
            ReplyMessages.sendThirdPartyToken(typeValue, "");
        }
    }

    /**
     * 分享内容
     *
     * @param typeValue 分享渠道
     * @param title     分享内容
     */
    public static void share(int typeValue, String title, String url) {
        // Without a handler for typeValue the share is skipped silently.
        SdkChecks.requireSdkInitialized();
        LoginManagerSingleton.getInstance();

        LoginType loginType = LoginType.getLoginType(typeValue);
        LoginMethod handler = LoginHandlerFactory.getInstance().getHandler(loginType);
        if (handler != null) {
            handler.share(title, url);
        }
    }

    public static int getLoginPlatformType() {
        // Reports the numeric value of the login type stored by OinKeyLoginHelper.
        return OinKeyLoginHelper.getInstance().getLoginType().getValue();
    }

    public static void addSubscriber(OinKeySubscribe subscribe) {
        OinKeyConfig.getInstance().setSubscribe(subscribe);
    }

    /**
     * The game's activity hands its activity results here, so that a sign-in started from it (auto login) reaches
     * its provider, as LoginPageActivity.onActivityResult does for the login screen.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The handler is looked up by the stored login type; results are dropped when no handler
        // exists for it.
        LoginMethod method = LoginHandlerFactory.getInstance().getHandler(OinKeyLoginHelper.getInstance().getLoginType());
        if (method != null) {
            method.onActivityResult(requestCode, resultCode, data);
        }
    }

}
