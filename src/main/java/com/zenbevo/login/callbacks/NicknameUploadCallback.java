/*
 * Finishes a nickname upload by setting the mid given at construction on the ProfileResult. It
 * then sends the result through ReplyMessages.sendCloudProfile when mode is "g", or to the
 * listener's onProfileSaved otherwise. Nothing runs while the request is prepared.
 */
package com.zenbevo.login.callbacks;

import com.zenbevo.api.oinkey.ResultListener;
import com.zenbevo.serializables.ProfileResult;
import com.zenbevo.sdk.util.ReplyMessages;

/**
 * Handles uploadNickname replies the same way as ProfileUploadCallback: errors to onUploadError,
 * retry as code 5.
 */
final class NicknameUploadCallback extends ResultListener {
    final ProfileClient owner;
    final String mid;
    final String mode;
    NicknameUploadCallback(ProfileClient client, String mid, String mode) {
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
        // mode is the upType passed to uploadNickname, and the comparison is exact, so only "g"
        // goes to ReplyMessages.
        if (mode.equals("g")) {
            ReplyMessages.sendCloudProfile(result);
        } else {
            owner.listener.onProfileSaved(result);
        }

    }

    @Override
    public void onRetry() {
        owner.listener.onUploadError(5);
    }

    @Override
    public void onError(int code) {
        owner.listener.onUploadError(code);
    }
}
