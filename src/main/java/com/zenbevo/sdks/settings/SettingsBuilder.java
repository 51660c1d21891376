/*
 * Opens the private SharedPreferences file named by prefsName, or OIN_KEY_PREFERENCE_NAME when
 * that name is null or empty, through the application context, and wraps it in a new
 * SettingsManager.
 */
package com.zenbevo.sdks.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * 功能说明： 配置 Builder
 */
public final class SettingsBuilder {

    private String prefsName;

    final SettingsManager build(@NonNull Context context) {
        String validPrefsName = !TextUtils.isEmpty(prefsName) ? prefsName : "OIN_KEY_PREFERENCE_NAME";
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(validPrefsName, Context.MODE_PRIVATE);
        return new SettingsManager(new PrefsStore(prefs));
    }

}
