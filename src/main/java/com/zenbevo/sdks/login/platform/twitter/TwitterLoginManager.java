/*
 * Holds a lazily created shared instance whose Gson parses decrypted results, and starts
 * TwitterActivity for a result.
 */
package com.zenbevo.sdks.login.platform.twitter;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

class TwitterLoginManager {

    private static volatile TwitterLoginManager instance = null;
    private final int requestCode = 1999;
    private final String appId = "YOUR_RNCRYPTOR_PASSWORD";

    TwitterLoginManager() {
    }

    static synchronized TwitterLoginManager getInstance() {
        if (instance == null) {
            synchronized (TwitterLoginManager.class) {
                if (instance == null) {
                    instance = new TwitterLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * TwitterActivity reads the "gameNo" extra to build its login URL. ActivityResultDispatcher
     * never sees request code 1999, because it receives only the result code.
     */
    static void startLogin(@NonNull Activity activity, @NonNull String id) {

        Intent intent = new Intent(activity, TwitterActivity.class);
        intent.putExtra("gameNo", id);
        activity.startActivityForResult(intent, 1999);
    }

    Gson gson = new Gson();
}
