package com.zenbevo.sdks.settings;

import android.content.SharedPreferences;

/**
 * 功能说明： 配置存储
 */
public final class PrefsStore {

    private final SharedPreferences prefs;

    /**
     * Package-private, so stores are created only through SettingsBuilder.
     */
    PrefsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public final void putInt(String key, int value) {
        // apply() writes asynchronously; a read straight after still sees the value from the
        // in-memory prefs.
        prefs.edit().putInt(key, value).apply();
    }

    public final void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }


    public final void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }


    public final void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public final int getInt(String Key, int defaultValue) {
        return prefs.getInt(Key, defaultValue);
    }


    /**
     * A missing key reads as 0, which cannot be told apart from a stored 0.
     */
    public final long getLong(String Key) {
        return prefs.getLong(Key, 0);
    }


    /**
     * A missing key reads as false.
     */
    public final boolean getBoolean(String Key) {
        return prefs.getBoolean(Key, false);
    }


    public final String getString(String Key, String defaultValue) {
        return prefs.getString(Key, defaultValue);
    }


    /**
     * Removing a key that is absent does nothing.
     */
    public final void remove(String Key) {
        prefs.edit().remove(Key).apply();
    }
}
