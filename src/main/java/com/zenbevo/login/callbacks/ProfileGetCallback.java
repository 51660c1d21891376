/*
 * Delivers a getProfile reply by setting the requested mid on the ProfileResult. It then sends the
 * result to ReplyMessages.sendCloudProfileResult when mode is "g", or to the listener's onProfile
 * otherwise. Errors go to onErrorCode, a retry goes to onErrorCode(5), and ProfileListener leaves
 * onErrorCode empty unless overridden.
 */
package com.zenbevo.login.callbacks;

import com.zenbevo.api.oinkey.ResultListener;
import com.zenbevo.serializables.ProfileResult;
import com.zenbevo.sdk.util.ReplyMessages;

final class ProfileGetCallback extends ResultListener {
    final ProfileClient owner;
    final String mid;
    final String mode;
    ProfileGetCallback(ProfileClient client, String mid, String mode) {
        this.owner = client;
        this.mid = mid;
        this.mode = mode;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onSuccess(Object data) {
        ProfileResult result = (ProfileResult)data;
        result.setMid(mid);
        if (mode.equals("g")) {
            ReplyMessages.sendCloudProfileResult(result);
        } else {
            owner.listener.onProfile(result);
        }

    }

    @Override
    public void onRetry() {
        owner.listener.onErrorCode(5);
    }

    @Override
    public void onError(int code) {
        owner.listener.onErrorCode(code);
    }
}
