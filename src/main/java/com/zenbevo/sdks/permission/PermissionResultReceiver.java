/*
 * Public endpoint for permission results that passes each one on to the forwarder installed by
 * PermissionHelper.registerCallback.
 */
package com.zenbevo.sdks.permission;

import androidx.annotation.NonNull;

import com.zenbevo.sdks.callback.PermissionResultCallback;

public final class PermissionResultReceiver implements PermissionResultCallback {

    private PermissionResultCallback callback;

    final void setCallback(PermissionResultCallback callback){
        this.callback = callback;
    }

    @Override
    public final void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResult) {
        // Results that arrive before registerCallback has run are dropped.
        if(callback != null){
            callback.onPermissionResult(requestCode, permissions, grantResult);
        }
    }
}
