package com.zenbevo.sdk.util;

import android.util.Log;

/**
 * log的debug訊息
 */
public final class Logger
{
    /**
     * 得以開關 log
     */
    public static boolean enabled = true;

    /**
     * Shared by all log calls; changing it affects every message.
     */
    public static String  tag     = "Oinkey";

    /**
     * 以 tag 將 msg log 起來。
     *
     * @param msg 記錄的訊息
     */
    public static void log(String msg)
    {
        if (enabled)
        {
            // Debug level only.
            Log.d(tag, msg);
        }
    }

    public static void release()
    {

    }
}
