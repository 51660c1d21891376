/*
 * Takes TwitterActivity's result, cuts the URL down to its data parameter and URL-decodes it. It
 * then hands the value to asynchronous RNCryptor decryption, which TwitterDecryptCallback
 * completes.
 */
package com.zenbevo.sdks.login.platform.twitter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zenbevo.sdks.login.activityresult.ActivityResultDispatcher;
import com.zenbevo.sdks.login.activityresult.ResultCallback;

import java.net.URLDecoder;

import tgio.rncryptor.RNCryptorNative;

final class TwitterActivityResultHandler implements ActivityResultDispatcher.DispatchListener {

    final TwitterLoginManager loginManager;
    final ResultCallback callback;

    TwitterActivityResultHandler(TwitterLoginManager loginManager, ResultCallback callback) {
        this.loginManager = loginManager;
        this.callback = callback;
    }

    @Override
    public final boolean onResult(int resultCode, Intent intent) {
        // Only Activity.RESULT_OK, which TwitterWebViewClient sets, starts
        // decryption.
        if (intent != null
                && resultCode == Activity.RESULT_OK) {
            // Holds the full final page URL that TwitterWebViewClient stored under this key; a
            // null or empty value starts nothing.
            String string = intent.getStringExtra("com.facebook.TwitterActivity:Result");
            // Example: "…Login/Index?data=ab%2Bc" becomes "ab%2Bc" after the replace and "ab+c"
            // after decoding.
            if (!TextUtils.isEmpty(string))
                RNCryptorNative.decryptAsync(URLDecoder.decode(
                        string
                                .replaceFirst("^.*?Login/Index\\?data=", "")), "YOUR_RNCRYPTOR_PASSWORD", new TwitterDecryptCallback(loginManager, callback));
        }
        // true is returned in every case, even when nothing was decrypted.
        return true;
    }
}
