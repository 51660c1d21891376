/*
 * Connects the Zalo OAuth SDK to the provider contract. Every entry point first runs initSdk,
 * which configures the SDK from manifest meta-data, and the entry point does nothing Zalo-related
 * if that fails. login reuses a stored OAuth code when one exists; otherwise it starts Zalo
 * authentication, whose listener hands the new code to SdkManager.loginByToken with the ZALO type.
 * The host activity must forward results through onActivityResult so the SDK can finish a flow
 * that went out to the app or a web page.
 */
package com.zenbevo.Login.platform;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbevo.Login.platform.base.LoginProvider;
import com.zenbevo.helper.ActivityStack;
import com.zenbevo.json.CloudJsonBuilder;
import com.zenbevo.oinkey.LogUtil;
import com.zenbevo.oinkey.SdkManager;
import com.zenbevo.types.LoginType;
import com.zing.zalo.zalosdk.oauth.LoginVia;
import com.zing.zalo.zalosdk.oauth.OAuthCompleteListener;
import com.zing.zalo.zalosdk.oauth.OauthResponse;
import com.zing.zalo.zalosdk.oauth.ZaloSDK;
import com.zing.zalo.zalosdk.oauth.ZaloSDKApplication;

public class ZaloLogin extends LoginProvider {
    private final String appIdKey = "com.zing.zalo.zalosdk.appID";
    /**
     * Both login paths end in the same loginByToken call: this one on a fresh authentication, the
     * other with an already stored code.
     */
    private OAuthCompleteListener authListener = new OAuthCompleteListener() {
        @Override
        public void onGetOAuthComplete(OauthResponse response) {
            super.onGetOAuthComplete(response);
            SdkManager.getInstance().loginByToken(response.getOauthCode(), getPlatform());
        }

        @Override
        public void onAuthenError(int i, String s) {
            // Errors go only to the base listener, so login never reaches loginByToken on this
            // path.
            super.onAuthenError(i, s);
        }
    };

    @Override
    public LoginType getPlatform() {
        return LoginType.ZALO;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ZaloSDK.Instance.onActivityResult(ActivityStack.getInstance().getCurrentActivity(), requestCode, resultCode, data);
    }

    @Override
    public void login() {
        if (initSdk()) {
            String code = ZaloSDK.Instance.getOAuthCode();
            // A null or empty code means there is no prior authorization, so the interactive flow
            // starts and may use either the Zalo app or the web.
            if (code == null || code.equals("")) {
                ZaloSDK.Instance.authenticate(ActivityStack.getInstance().getCurrentActivity(), LoginVia.APP_OR_WEB, authListener);
            } else {
                SdkManager.getInstance().loginByToken(code, getPlatform());
            }
        }
    }

    @Override
    public void logout() {
        if (initSdk()) ZaloSDK.Instance.unauthenticate();
    }

    @Override
    public String getAuthPayload() {
        // Starts empty so a payload is still built, with an empty token, when setup fails.
        String code = "";
        if (initSdk()) code = ZaloSDK.Instance.getOAuthCode();
        return CloudJsonBuilder.buildLoginJson(1, LoginType.ZALO.getValue(), CloudJsonBuilder.buildZaLoTokenJson(code));
    }

    // Reads the numeric Zalo app id from the manifest meta-data and sets up the SDK with it.
    private boolean initSdk() {
        try {
            Application app = ActivityStack.getInstance().getCurrentActivity().getApplication();
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            // A manifest without meta-data leaves the bundle null; the resulting exception is
            // caught below and gives false, like a missing key.
            if (bundle.containsKey(appIdKey)) {
                String appIdStr = (String) bundle.get(appIdKey);
                // The value is trimmed before parsing, so " 123 " becomes 123, while "12a" leaves
                // the SDK unset and returns false.
                if (!TextUtils.isEmpty(appIdStr) && TextUtils.isDigitsOnly(appIdStr.trim())) {
                    long id = Long.parseLong(appIdStr.trim());
                    ZaloSDKApplication.wrap(app);
                    ZaloSDK.Instance.setApplicationID(id);
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception here, such as having no current activity, is logged and becomes false.
            LogUtil.debug("login zalo failed when initialize " + e.getMessage());
        }
        return false;
    }
}
