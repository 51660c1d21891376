/*
 * Static entry point that must be initialized first. initialize stores the application context and
 * restores any cached session, and getSession, login and startLogin throw IllegalArgumentException
 * until then. login registers a TwitterActivityResultHandler on the dispatcher and startLogin
 * opens TwitterActivity. getSession and clearSession read or drop the token pair saved after a
 * successful login.
 */
package com.zenbevo.sdks.login.platform.twitter;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.zenbevo.sdks.login.activityresult.ActivityResultDispatcher;
import com.zenbevo.sdks.login.activityresult.ActivityResultListener;
import com.zenbevo.sdks.login.activityresult.ResultCallback;
import com.zenbevo.sdks.login.results.TwitterResult;

public final class TwitterSdk {

    private static boolean initialized;
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    private static void checkInitialized() {
        if (!initialized) {
            throw new IllegalArgumentException("Twriter sdk doesn't initialize");
        }
    }

    public interface InitCallback {
        void onInitialized();
    }

    public static synchronized void initialize(
            @NonNull final Context context, final InitCallback initializeCallback) {

        // A repeated call only fires the callback again; the first context and restored session
        // are kept.
        if (initialized) {
            initializeCallback.onInitialized();
            return;
        }
        // appContext has to be set before restore, because creating the session manager builds
        // TwitterTokenStore, which reads this context.
        appContext = context.getApplicationContext();
        TwitterSessionManager.getInstance().restore();
        initialized = true;
        initializeCallback.onInitialized();
    }

    public static void login(ActivityResultListener activityResultListener, ResultCallback<TwitterResult> callback) {
        checkInitialized();
        final TwitterLoginManager manager = TwitterLoginManager.getInstance();
        // Any other listener type is rejected with IllegalArgumentException before a handler is
        // set.
        if (activityResultListener instanceof ActivityResultDispatcher) {
            ((ActivityResultDispatcher) activityResultListener).setListener(new TwitterActivityResultHandler(manager, callback));
        } else {
            throw new IllegalArgumentException("Unexpected CallbackManager, please use the provided Factory.");
        }
    }

    public static TwitterAccessToken getSession() {
        checkInitialized();
        return TwitterSessionManager.getInstance().getSession();
    }

    /**
     * Skips checkInitialized, yet the first TwitterSessionManager.getInstance still needs
     * appContext set for TwitterTokenStore.
     */
    public static void clearSession() {
        TwitterSessionManager.getInstance().clear();
    }

    public static void startLogin(Activity activity, String id) {
        checkInitialized();
        TwitterLoginManager.getInstance().startLogin(activity, id);
    }
}
