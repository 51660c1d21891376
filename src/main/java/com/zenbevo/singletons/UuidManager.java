package com.zenbevo.singletons;

/**
 * Holds the uuid that the analysis reports are sent under (set by PrivacyManager.registerUuid).
 */
public class UuidManager {
    private static volatile UuidManager instance = null;
    private String uuid;

    public static synchronized UuidManager getInstance() {
        if (instance == null) {
            instance = new UuidManager();
        }
        return instance;
    }

    public final void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public final String getUuid() {
        return this.uuid;
    }
}
