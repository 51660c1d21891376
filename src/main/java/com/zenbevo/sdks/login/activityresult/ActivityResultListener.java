package com.zenbevo.sdks.login.activityresult;

import android.content.Intent;

/**
 * Callback interface for {@link ActivityResultDispatcher}.
 */
public interface ActivityResultListener {
    /**
     * Called with the result of an activity that was started for a result.
     * @param resultCode
     *            The result code returned by the finished activity.
     * @param data
     *            The intent returned by the finished activity.
     * @return Whether the result was handled.
     */
    boolean onActivityResult(int resultCode, Intent data);
}
