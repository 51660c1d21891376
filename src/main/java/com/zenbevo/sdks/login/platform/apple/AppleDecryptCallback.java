/*
 * Turns decrypted text into an AppleResult with the manager's shared Gson and reports it. A
 * successful result calls onSuccess, a parse failure or unsuccessful result calls onError, and an
 * error message of "user cancel" calls nothing.
 */
package com.zenbevo.sdks.login.platform.apple;

import android.text.TextUtils;

import com.zenbevo.sdk.util.Logger;
import com.zenbevo.sdks.login.activityresult.ResultCallback;
import com.zenbevo.sdks.login.results.AppleResult;

import tgio.rncryptor.RNCryptorNative;

final class AppleDecryptCallback implements RNCryptorNative.RNCryptorNativeCallback {

    final AppleLoginManager loginManager;
    final ResultCallback callback;

    AppleDecryptCallback(AppleLoginManager loginManager, ResultCallback callback) {
        this.loginManager = loginManager;
        this.callback = callback;
    }

    @Override
    public final void done(String decryptedText, Exception exception) {
        // With no callback set, the decrypted text is not even parsed.
        if (callback != null) {
            AppleResult appleResult = null;
            String error = "";
            // Only decryptedText is examined; the exception argument plays no part in choosing the
            // outcome.
            try{
                // Empty text leaves appleResult null and error empty, which falls through to
                // onError below.
                if (!TextUtils.isEmpty(decryptedText)) {
                    appleResult = loginManager.gson.fromJson(decryptedText, AppleResult.class);
                    error = appleResult.getErrorMessage();
                }
            } catch (Exception e) {
                // A parse failure reports onError here, once.
                callback.onError();
                Logger.log(e.getMessage());
                return;
            }
            if (appleResult != null
                    && appleResult.isSuccess()) {
                callback.onSuccess(appleResult);
            } else {
                // 取消登入時error來源為取消結果字串
                if (!error.equals("user cancel"))
                    callback.onError();
            }
        }
    }
}
