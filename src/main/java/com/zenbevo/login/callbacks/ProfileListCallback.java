/*
 * Delivers a getProfiles reply: with mode "g" the ProfileListResult goes to
 * ReplyMessages.sendProfileListJson, and otherwise to the listener's onProfileList. Unlike the
 * single-profile callbacks it sets no mid. Errors go to onErrorCode and a retry to onErrorCode(5).
 */
package com.zenbevo.login.callbacks;

import com.zenbevo.api.oinkey.ResultListener;
import com.zenbevo.serializables.ProfileListResult;
import com.zenbevo.sdk.util.ReplyMessages;

final class ProfileListCallback extends ResultListener {
    final ProfileClient owner;
    final String mode;
    ProfileListCallback(ProfileClient client, String mode) {
        this.owner = client;
        this.mode = mode;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onSuccess(Object data) {
        ProfileListResult result = (ProfileListResult)data;
        if (mode.equals("g")) {
            ReplyMessages.sendProfileListJson(result);
        } else {
            owner.listener.onProfileList(result);
        }
    }

    @Override
    public void onRetry() {
        this.owner.listener.onErrorCode(5);
    }

    @Override
    public void onError(int code) {
        owner.listener.onErrorCode(code);
    }
}
