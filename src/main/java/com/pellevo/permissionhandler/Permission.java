/*
 * Returns ContextCompat's result for the activity, either PERMISSION_GRANTED or PERMISSION_DENIED,
 * not a boolean.
 */
package com.pellevo.permissionhandler;

import android.app.Activity;

import androidx.core.content.ContextCompat;

public class Permission {

    public static int CheckPermission(Activity activity, String permission)
    {
        return ContextCompat.checkSelfPermission(activity,
                permission);

    }
}
