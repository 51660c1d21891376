/*
 * Passes the getPlatformData reply, cast to PlatformResult, straight to the ProfileClient
 * listener's onPlatformData. It has no mode switch and does nothing on prepare.
 */
package com.zenbevo.login.callbacks;

import com.zenbevo.api.oinkey.ResultListener;
import com.zenbevo.serializables.PlatformResult;

/**
 * Retry maps to onNetworkError and errors to onDataError with the server code.
 */
final class PlatformDataCallback extends ResultListener {
    final ProfileClient owner;

    PlatformDataCallback(ProfileClient client) {
        this.owner = client;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onSuccess(Object data) {
        PlatformResult result = (PlatformResult)data;
        owner.listener.onPlatformData(result);
    }

    @Override
    public void onRetry() {
        owner.listener.onNetworkError();
    }

    @Override
    public void onError(int code) {
        owner.listener.onDataError(code);
    }
}
