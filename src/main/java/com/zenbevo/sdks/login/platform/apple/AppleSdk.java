/*
 * Static entry point that must be initialized first, since login and launch throw
 * IllegalArgumentException until initialize has run. login registers an AppleActivityResultHandler
 * on the dispatcher and launch opens the web sign-in, so login must come before the result arrives
 * for it to reach the callback.
 */
package com.zenbevo.sdks.login.platform.apple;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.zenbevo.sdks.login.activityresult.ActivityResultDispatcher;
import com.zenbevo.sdks.login.activityresult.ActivityResultListener;
import com.zenbevo.sdks.login.activityresult.ResultCallback;
import com.zenbevo.sdks.login.results.AppleResult;

public final class AppleSdk {

    private static boolean initialized;
    private static Context appContext;

    private static void checkInitialized() {
        if (!initialized) {
            throw new IllegalArgumentException("Apple sdk doesn't initialize");
        }
    }

    public interface InitCallback {
        void onInitialized();
    }

    public static synchronized void initialize(
            @NonNull final Context context, final InitCallback initializeCallback) {

        // A repeated call only fires the callback again; the first context is kept.
        if (initialized) {
            initializeCallback.onInitialized();
            return;
        }
        appContext = context.getApplicationContext();
        initialized = true;
        initializeCallback.onInitialized();
    }

    public static void login(ActivityResultListener activityResultListener, ResultCallback<AppleResult> callback) {
        checkInitialized();
        final AppleLoginManager manager = AppleLoginManager.getInstance();
        ((ActivityResultDispatcher) activityResultListener).setListener(new AppleActivityResultHandler(manager, callback));
    }

    public static void launch(Activity activity, String id) {
        checkInitialized();
        AppleLoginManager.getInstance()
                .startLogin(activity, id);
    }
}
