/*
 * Forwards an activity's result code and intent to one replaceable DispatchListener. Each
 * setListener call replaces the previous listener, so only the handler from the latest login call
 * receives results.
 */
package com.zenbevo.sdks.login.activityresult;

import android.content.Intent;

import androidx.annotation.NonNull;

public final class ActivityResultDispatcher implements ActivityResultListener {

    private DispatchListener listener;

    public final void setListener(@NonNull DispatchListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean onActivityResult(int resultCode, Intent intent) {
        // With no listener set, false reports the result as unhandled.
        if (listener != null)
            return listener.onResult(resultCode, intent);
        else
            return false;
    }

    public interface DispatchListener {

        boolean onResult(int resultCode, Intent data);
    }
}
