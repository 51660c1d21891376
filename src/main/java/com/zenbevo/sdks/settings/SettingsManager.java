/*
 * Holds one process-wide PrefsStore. The first getStore call builds it through SettingsBuilder
 * from that call's context, and later calls return the same store whatever context they pass.
 */
package com.zenbevo.sdks.settings;

import android.content.Context;

/**
 * 功能说明： 配置管理
 */

public class SettingsManager {

    private static volatile SettingsManager instance;
    private PrefsStore store;

    public SettingsManager(PrefsStore store) {
        this.store = store;
    }

    private static synchronized SettingsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsBuilder().build(context);
                }
            }
        }
        return instance;
    }

    public static PrefsStore getStore(Context context) {
        return getInstance(context).store;
    }
}
