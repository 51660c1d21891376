/*
 * Starts the privacy-version check, whose reply PrivacyCallback compares against the stored
 * version, and sends analytics events. The static event methods depend on
 * SdkChecks.hasAccessToken. Without a token they only assign a new random UUID and send nothing.
 * With a token they post the event with the current UUID, deviceType "1" and the configured game
 * id.
 */
package com.zenbevo.login.callbacks;

import com.zenbevo.api.oinkey.ApiManager;
import com.zenbevo.api.oinkey.types.WebServiceType;
import com.zenbevo.singletons.OinKeyConfig;
import com.zenbevo.singletons.UuidManager;
import com.zenbevo.sdk.util.SdkChecks;

import java.util.UUID;

public final class PrivacyManager {
    /**
     * The listener that PrivacyCallback reaches through owner.callback; it is assigned in the
     * constructor.
     */
    PrivacyListener callback;

    public PrivacyManager(PrivacyListener listener) {
        callback = listener;
    }

    /**
     * The request is string-typed, so PrivacyCallback receives the version as text and parses it
     * itself.
     */
    public final void requestPrivacy() {
        ApiManager.requestString(WebServiceType.GETPRIVACY)
                .action("getPrivacy")
                .listener(new PrivacyCallback(this))
                .execute();
    }

    /**
     * Each call without an access token replaces the UUID with a new random one; with a token it
     * changes nothing.
     */
    public static void registerUuid() {
        if (!SdkChecks.hasAccessToken()) {
            UuidManager.getInstance().setUuid(UUID.randomUUID().toString());
        }
    }

    /**
     * Without an access token this message is not sent at all, and only a new UUID is assigned.
     */
    public static void reportScreenEvent(String message) {
        if (!SdkChecks.hasAccessToken()) {
            registerUuid();
        } else {
            ApiManager.requestString(WebServiceType.ANALYSIS_SCREEN)
                    .param("uuid", String.valueOf(UuidManager.getInstance().getUuid()))
                    .param("deviceType", "1")
                    .param("gameType", String.valueOf(OinKeyConfig.getInstance().getGameId()))
                    .param("message", message)
                    .execute();
        }
    }

    /**
     * Identical to reportScreenEvent except for WebServiceType.ANALYSIS_ACTION; the same rule
     * holds that nothing is sent without an access token.
     */
    public static void reportActionEvent(String message) {
        if (!SdkChecks.hasAccessToken()) {
            registerUuid();
        } else {
            ApiManager.requestString(WebServiceType.ANALYSIS_ACTION)
                    .param("uuid", String.valueOf(UuidManager.getInstance().getUuid()))
                    .param("deviceType", "1")
                    .param("gameType", String.valueOf(OinKeyConfig.getInstance().getGameId()))
                    .param("message", message)
                    .execute();
        }
    }
}
