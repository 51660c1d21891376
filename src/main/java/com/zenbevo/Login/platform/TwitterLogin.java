/*
 * Runs Twitter login for the SDK. initTwitter lazily initializes the Twitter kit from a consumer
 * key and secret in the manifest meta-data, and login, logout and getAuthPayload all call it
 * first. login reuses an active session or authorizes through a TwitterAuthClient, whose activity
 * result the host must forward via onActivityResult. Either way, the session's token and secret
 * reach SdkManager as one comma-joined string. logout clears the session cookies and the active
 * session and drops the auth client.
 */
package com.zenbevo.Login.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.zenbevo.Login.platform.base.LoginProvider;
import com.zenbevo.helper.ActivityStack;
import com.zenbevo.helper.TextHelper;
import com.zenbevo.json.CloudJsonBuilder;
import com.zenbevo.oinkey.LogUtil;
import com.zenbevo.oinkey.R;
import com.zenbevo.oinkey.SdkManager;
import com.zenbevo.types.LoginType;

public class TwitterLogin extends LoginProvider {
    /**
     * Set once initialization succeeds; while it is non-null, initTwitter returns true without
     * reading the meta-data again.
     */
    private Twitter twitter;
    /**
     * Held after authorize starts so that onActivityResult can forward results to it. It is null
     * before the first authorization and after logout, and results are then ignored.
     */
    private TwitterAuthClient authClient;

    @Override
    public LoginType getPlatform() {
        return LoginType.TWITTER;
    }

    @Override
    public void login() {
        if (!initTwitter()) {
            return;
        }
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        // An existing active session is sent again without opening the authorization screen.
        if (session != null) {
            sendSessionToken(session);
        } else {
            authClient = new TwitterAuthClient();
            authClient.authorize(ActivityStack.getInstance().getTopActivity(), new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {
                    if (result.data != null) {
                        sendSessionToken(result.data);
                    } else {
                        SdkManager.getInstance().showError(TextHelper.getString(R.string.ErrorNumber1));
                    }
                }

                @Override
                public void failure(TwitterException e) {
                    LogUtil.debug("Twitter_ LoginFailure : " + e);
                    // The error message is shown when no session is active, the ordinary failure;
                    // logout then always runs.
                    if (TwitterCore.getInstance().getSessionManager().getActiveSession() == null) {
                        SdkManager.getInstance().showError(TextHelper.getString(R.string.ErrorNumber1));
                    }
                    logout();
                }
            });
        }
    }

    private void sendSessionToken(TwitterSession session) {
        // Token and secret are joined with a comma, so token "abc" and secret "xyz" become
        // "abc,xyz".
        String token = session.getAuthToken().token + "," + session.getAuthToken().secret;
        SdkManager.getInstance().sendLoginToken(token, getPlatform());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (authClient != null) {
            authClient.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void logout() {
        if (!initTwitter()) {
            return;
        }
        // Removes the session cookies and the kit's active session, so the next login finds no
        // session and authorizes again.
        CookieSyncManager.createInstance(ActivityStack.getInstance().getTopActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager != null) {
            cookieManager.removeSessionCookie();
        }
        if (TwitterCore.getInstance() != null && TwitterCore.getInstance().getSessionManager() != null) {
            TwitterCore.getInstance().getSessionManager().clearActiveSession();
        }
        authClient = null;
    }

    @Override
    public String getAuthPayload() {
        String tokenJson = "";

        String token = "";
        String tokenSecret = "";
        TwitterSession session = null;
        // Unlike the login string, the payload carries token and secret as separate fields. Both
        // stay empty when there is no session or initTwitter returns false.
        if (initTwitter()) {
            session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        }
        if (session != null) {
            token = session.getAuthToken().token;
            tokenSecret = session.getAuthToken().secret;
        }
        tokenJson = CloudJsonBuilder.buildTwitterTokenJson(token, tokenSecret);
        return CloudJsonBuilder.buildThirdPartyTokenJson(1,LoginType.TWITTER.getValue(),tokenJson);
    }

    private boolean initTwitter() {
        boolean init = true;
        if (twitter == null) {
            init = false;

            try {

                ApplicationInfo appInfo = ActivityStack.getInstance().getTopActivity().getPackageManager().
                        getApplicationInfo(ActivityStack.getInstance().getTopActivity().getPackageName(),
                                PackageManager.GET_META_DATA);
                String twitterConsumerKey = appInfo.metaData.getString("com.zenbevo.oinkey.Twitter.ConsumerKey");
                String twitterConsumerSecret = appInfo.metaData.getString("com.zenbevo.oinkey.Twitter.ConsumerSecret");

                // Both key and secret must be present; otherwise twitter stays null and
                // initialization reports false.
                if (!TextUtils.isEmpty(twitterConsumerKey) && !TextUtils.isEmpty(twitterConsumerSecret)) {

                    Activity activity = ActivityStack.getInstance().getTopActivity();
                    TwitterConfig config = new TwitterConfig.Builder(activity)
                            .logger(new DefaultLogger(Log.DEBUG))
                            .twitterAuthConfig(
                                    new TwitterAuthConfig(twitterConsumerKey, twitterConsumerSecret))
                            .debug(true)
                            .build();
                    Twitter.initialize(config);
                    twitter = Twitter.getInstance();
                    LogUtil.debug("Twitter is initialized successful");
                } else {
                    LogUtil.debug("Twitter is initialized failure");
                }
                // Success is judged only by whether Twitter.getInstance returned an instance.
                init = twitter == null ? false : true;
            } catch (Exception e) {
                LogUtil.debug("Failed to initial twitter:" + e.getMessage());
                init = false;
            }
        }
        return init;
    }
}
