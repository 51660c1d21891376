/*
 * Keeps the current token pair in memory and mirrors each change into TwitterTokenStore. restore
 * copies the stored pair in and saveSession replaces it. clear wipes WebView cookies, the stored
 * pair and the in-memory one.
 */
package com.zenbevo.sdks.login.platform.twitter;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.annotation.NonNull;

class TwitterSessionManager {

    private static volatile TwitterSessionManager instance = null;
    /**
     * Built along with the instance, so TwitterSdk's app context must already be set by the first
     * getInstance call.
     */
    private TwitterTokenStore store = new TwitterTokenStore();
    private TwitterAccessToken session;

    static TwitterSessionManager getInstance() {
        if (instance == null) {
            synchronized (TwitterSessionManager.class) {
                if (instance == null) {
                    instance = new TwitterSessionManager();
                }
            }
        }
        return instance;
    }

    final TwitterAccessToken getSession() {
        return this.session;
    }

    /**
     * Returns whether a stored pair was found; restoring writes the same pair back to the store
     * through saveSession.
     */
    final boolean restore() {
        final TwitterAccessToken accessToken = store.load();
        if (accessToken != null) {
            saveSession(accessToken.getToken(), accessToken.getSecretToken());
            return true;
        } else {
            return false;
        }
    }

    final void clear() {
        // CookieSyncManager.getInstance throws unless createInstance has run, so this call must
        // come before the sync below.
        CookieSyncManager.createInstance(TwitterSdk.getAppContext());
        // Below level 21 cookies are removed, then synced; from 21 they are flushed, then
        // removed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
            CookieManager.getInstance().removeAllCookie();
        }
        store.clear();
        session = null;
    }

    final void saveSession(@NonNull String token, @NonNull String secretToken) {
        this.session = new TwitterAccessToken(token, secretToken);
        store.save(session);
    }
}
