/*
 * Passes the getPhoneCode reply, cast to PhoneCodeResult, straight to the ProfileClient listener's
 * onPhoneCode. It has no mode switch and does nothing on prepare.
 */
package com.zenbevo.login.callbacks;

import com.zenbevo.api.oinkey.ResultListener;
import com.zenbevo.serializables.PhoneCodeResult;

/**
 * Retry maps to onNetworkError and errors to onDataError with the server code.
 */
final class PhoneCodeCallback extends ResultListener {
    final ProfileClient owner;

    PhoneCodeCallback(ProfileClient client) {
        this.owner = client;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onSuccess(Object data) {
        PhoneCodeResult result = (PhoneCodeResult)data;
        owner.listener.onPhoneCode(result);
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
