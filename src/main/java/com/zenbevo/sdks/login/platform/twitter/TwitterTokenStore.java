/*
 * Persists one token pair as a JSON string under a single key in private SharedPreferences. load
 * returns null when the key is absent or when its JSON lacks either field.
 */
package com.zenbevo.sdks.login.platform.twitter;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

final class TwitterTokenStore {

    private SharedPreferences preferences;

    TwitterTokenStore() {
        // TwitterSdk's app context must already be set, or this call fails on a null context.
        this.preferences = TwitterSdk.getAppContext().getSharedPreferences("com.twitter.AccessTokenManager.SharedPreferences", Context.MODE_PRIVATE);
    }

    final void save(TwitterAccessToken accessToken) {
        try {
            final JSONObject json = accessToken.toJsonObject();
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            this.preferences.edit().putString("com.twitter.AccessTokenManager.CachedAccessToken", json
                    .toString()).apply();
        } catch (JSONException e) {
            return;
        }
    }

    final TwitterAccessToken load() {
        return this.preferences.contains("com.twitter.AccessTokenManager.CachedAccessToken") ? parseToken() : null;
    }

    final void clear() {
        this.preferences.edit()
                .remove("com.twitter.AccessTokenManager.CachedAccessToken")
                .apply();
    }

    private TwitterAccessToken parseToken() {
        final String jsonString = this.preferences.getString("com.twitter.AccessTokenManager.CachedAccessToken", null);
        if (jsonString != null) {
            try {
                final JSONObject json = new JSONObject(jsonString);
                final String token = json.getString("token");
                final String secretToken = json.getString("secretToken");
                return new TwitterAccessToken(token, secretToken);
            } catch (JSONException e) {
                return null;
            }
        } else {
            return null;
        }
    }
}
