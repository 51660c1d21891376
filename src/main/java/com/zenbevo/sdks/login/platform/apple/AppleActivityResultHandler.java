/*
 * Takes the web sign-in activity's result, cuts the URL down to its data parameter and URL-decodes
 * it. It then hands the value to asynchronous RNCryptor decryption, whose outcome
 * AppleDecryptCallback reports.
 */
package com.zenbevo.sdks.login.platform.apple;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zenbevo.sdks.login.activityresult.ActivityResultDispatcher;
import com.zenbevo.sdks.login.activityresult.ResultCallback;

import java.net.URLDecoder;

import tgio.rncryptor.RNCryptorNative;

final class AppleActivityResultHandler implements ActivityResultDispatcher.DispatchListener {

    final AppleLoginManager loginManager;
    final ResultCallback callback;

    AppleActivityResultHandler(AppleLoginManager loginManager, ResultCallback callback) {
        this.loginManager = loginManager;
        this.callback = callback;
    }

    @Override
    public final boolean onResult(int resultCode, Intent intent) {
        // Only Activity.RESULT_OK, which AppleWebViewClient sets, starts
        // decryption; any other value reports nothing.
        if (intent != null
                && resultCode == Activity.RESULT_OK) {
            // Holds the full final page URL that AppleWebViewClient stored under this key; a null
            // or empty value starts nothing.
            String string = intent.getStringExtra("com.facebook.AppleSigInActivity:Result");
            // Example: "…Login/Index?data=ab%2Bc" loses everything up to and including "data=",
            // which leaves "ab%2Bc" and decodes to "ab+c" before decryption.
            if (!TextUtils.isEmpty(string))
                RNCryptorNative.decryptAsync(URLDecoder.decode(
                        string
                                .replaceFirst("^.*?Login/Index\\?data=", "")), "YOUR_RNCRYPTOR_PASSWORD", new AppleDecryptCallback(loginManager, callback));
        }
        // true is returned in every case, even when nothing was decrypted.
        return true;
    }
}
