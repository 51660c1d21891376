/*
 * Writes debug messages to the Android log under the shared tag while enabled is true.
 */
package com.zenbevo.oinkey;

import android.util.Log;

public class LogUtil {
    public static String tag = "Oinkey";
    public static boolean enabled = true;

    public static void trace(String msg){

    }

    public static void debug(String msg){
        if(enabled) {
            Log.d(tag,msg);
        }
    }
}
