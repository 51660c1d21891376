/*
 * Holds a token and its secret, with no setters, and turns them into JSON for TwitterTokenStore.
 */
package com.zenbevo.sdks.login.platform.twitter;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public final class TwitterAccessToken {

    private String token;
    private String secretToken;

    TwitterAccessToken(@NonNull String token, @NonNull String secretToken) {
        this.token = token;
        this.secretToken = secretToken;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getSecretToken() {
        return this.secretToken;
    }

    /**
     * The keys "token" and "secretToken" must match the ones TwitterTokenStore.parseToken reads,
     * or a stored session cannot be restored.
     */
    final JSONObject toJsonObject() throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("token", getToken());
        jsonObject.put("secretToken", getSecretToken());

        return jsonObject;
    }
}
