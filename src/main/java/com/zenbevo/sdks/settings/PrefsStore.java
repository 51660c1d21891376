/*
 * Thin wrapper over one SharedPreferences file. Each write opens its own editor and commits with
 * apply, so it returns before the value reaches disk while later reads in the process already see
 * the new value.
 */
package com.zenbevo.sdks.settings;

import android.content.SharedPreferences;

/**
 * 功能说明： 配置存储
 */
public final class PrefsStore {

    private final SharedPreferences prefs;

    PrefsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public final void putInt(String key, int value) {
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

    public final int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }


    /**
     * Missing keys read as 0 here and as false in getBoolean, since these two take no default
     * argument.
     */
    public final long getLong(String key) {
        return prefs.getLong(key, 0);
    }


    public final boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }


    public final String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }


    public final void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
