/*
 * Parses decrypted text into a TwitterResult with the manager's Gson. A successful result is saved
 * as the current session before onSuccess, a failure reports onError, and an error message of
 * "user cancel" reports nothing.
 */
package com.zenbevo.sdks.login.platform.twitter;

import android.text.TextUtils;

import com.zenbevo.sdk.util.Logger;
import com.zenbevo.sdks.login.activityresult.ResultCallback;
import com.zenbevo.sdks.login.results.TwitterResult;

import tgio.rncryptor.RNCryptorNative;

final class TwitterDecryptCallback implements RNCryptorNative.RNCryptorNativeCallback {

    final TwitterLoginManager loginManager;
    final ResultCallback callback;

    TwitterDecryptCallback(TwitterLoginManager loginManager, ResultCallback callback) {
        this.loginManager = loginManager;
        this.callback = callback;
    }

    @Override
    public final void done(String decryptedText, Exception exception) {
        TwitterResult twitterResult = null;
        String error = "";
        // Only decryptedText is examined; the exception argument does not affect the outcome.
        try{
            // Empty text leaves twitterResult null and error empty, which ends in onError.
            if (!TextUtils.isEmpty(decryptedText)) {
                twitterResult = loginManager.gson.fromJson(decryptedText, TwitterResult.class);
                error = twitterResult.getErrorMessage();
            }
        } catch (Exception e) {
            // A parse failure reports onError here, once.
            callback.onError();
            Logger.log(e.getMessage());
            return;
        }
        if (twitterResult != null
                && twitterResult.isSuccess()) {
            // Saving first means TwitterSdk.getSession already returns the new pair inside
            // onSuccess; saveSession also persists it through TwitterTokenStore.
            TwitterSessionManager.getInstance().saveSession(twitterResult.getToken(), twitterResult.getSecretToken());
            callback.onSuccess(twitterResult);
        } else {
            // 取消登入時error來源為取消結果字串
            if (!error.equals("user cancel"))
                callback.onError();
        }
    }
}
