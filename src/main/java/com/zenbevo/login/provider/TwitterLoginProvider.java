/*
 * Runs Twitter login and sharing. start logs the button action and initializes the Twitter SDK,
 * whose onInitialized callback registers an ActivityResultDispatcher once per provider instance,
 * then reuses a saved session or starts the SDK login; the result of a new login arrives in
 * onSuccess. Both paths save the access token and secret, joined by a comma, as the login token
 * with type TWITTER. getToken reports the same pair as JSON instead, and stop clears the SDK
 * session.
 */
package com.zenbevo.login.provider;

import android.content.Intent;

import com.zenbevo.api.oinkey.ApiManager;
import com.zenbevo.sdk.util.ErrorDialogs;
import com.zenbevo.sdk.util.Logger;
import com.zenbevo.sdk.util.TextResolver;
import com.zenbevo.login.callbacks.PrivacyManager;
import com.zenbevo.login.method.base.LoginMethod;
import com.zenbevo.oinkey.R;
import com.zenbevo.oinkey.enums.LoginType;
import com.zenbevo.sdks.login.activityresult.ActivityResultDispatcher;
import com.zenbevo.sdks.login.activityresult.ActivityResultListener;
import com.zenbevo.sdks.login.activityresult.ResultCallback;
import com.zenbevo.sdks.login.platform.twitter.TwitterAccessToken;
import com.zenbevo.sdks.login.platform.twitter.TwitterSdk;
import com.zenbevo.sdks.login.platform.twitter.TwitterShare;
import com.zenbevo.sdks.login.results.TwitterResult;
import com.zenbevo.singletons.ActivityStack;
import com.zenbevo.singletons.LoginManagerSingleton;
import com.zenbevo.singletons.OinKeyConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Twitter登录逻辑
 */
public final class TwitterLoginProvider extends LoginMethod implements ResultCallback<TwitterResult>, TwitterSdk.InitCallback {

    /** Twitter登录监听器 */
    private ActivityResultListener loginCallback;

    /**
     * Twitter登录流程
     */
    @Override
    public final void onInitialized() {
        // Unlike the Apple provider, the dispatcher is an instance field, so each new provider
        // instance registers its own with TwitterSdk.login.
        if(loginCallback == null) {
            loginCallback = new ActivityResultDispatcher();
            TwitterSdk.login(loginCallback, this);
        }

        // 优先使用已保存的会话
        TwitterAccessToken accessToken = TwitterSdk.getSession();
        // With no saved session, a new login is started and its result comes back through
        // onSuccess.
        if(accessToken == null) {
            // 第一次登录时 启动twitter登录
            TwitterSdk.startLogin(ActivityStack.getInstance().getTopActivity(), OinKeyConfig.getInstance().getGameId());
        }
        else {
            // 之前已经登录过，直接保存token到本地
            LoginManagerSingleton.getInstance().saveLoginToken(accessToken.getToken()+","+accessToken.getSecretToken(), LoginType.TWITTER);
        }
    }

    @Override
    public final void onSuccess(TwitterResult result) {
        // Token and secret are joined with a comma, so token abc and secret xyz give abc,xyz; a
        // saved session uses the same format.
        LoginManagerSingleton.getInstance().saveLoginToken(result.getToken()+","+result.getSecretToken(), LoginType.TWITTER);
    }

    @Override
    public final void start() {
         // 调用推特登录SDK
        LoginManagerSingleton.getInstance();
        PrivacyManager.reportActionEvent(TextResolver.getString(R.string.action_btn_login_twitter));
        //初始化
        TwitterSdk.initialize(ActivityStack.getInstance().getTopActivity(), this);
    }

    @Override
    public final void share(String title, String url) {
        new TwitterShare.TweetBuilder(ApiManager.getContext()).setText(title).setUrl(url).share();
    }

    @Override
    public final void onError() {
        ErrorDialogs.showErrorMessage(ActivityStack.getInstance().getTopActivity(), TextResolver.getString(R.string.thirdPartyLoginError));
    }

    @Override
    public final String getToken() {
        // 以JSON形式返回保存的token信息
        String tokenInfo = "";
        String token = "", secret = "";
        // When the SDK is not initialized or has no session, both fields stay empty and the result
        // is {"token":"","tokenSecret":""} rather than an empty string.
        if(TwitterSdk.isInitialized()) {
            TwitterAccessToken sessionToken = TwitterSdk.getSession();
            if(sessionToken != null) {
                token = sessionToken.getToken();
                secret = sessionToken.getSecretToken();
            }
        }

        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("tokenSecret", secret);
            tokenInfo = json.toString();
        }
        catch(JSONException e) {
            // If building the JSON fails, the error is logged and an empty string is returned.
            Logger.log("createTwitterTokenJson JSON ERROR: "+e.toString());
        }

        return tokenInfo;
    }

    @Override
    public final LoginType getLoginType() {
        return LoginType.TWITTER;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded regardless of request code; before onInitialized has created the
        // dispatcher, results are dropped.
        if(loginCallback != null) {
            loginCallback.onActivityResult(resultCode, data);
        }
    }

    @Override
    public final void stop() {
        // 执行注销操作
        if(TwitterSdk.isInitialized()) {
            TwitterSdk.clearSession();
        }
    }
}
