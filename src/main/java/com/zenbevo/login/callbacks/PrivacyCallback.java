/*
 * Compares the version the server returns as text with the one stored in OinKeyLoginHelper and
 * tells the PrivacyManager's listener the outcome. Errors and retries also end in
 * onPrivacyAccepted, so a failed check never asks for an update.
 */
package com.zenbevo.login.callbacks;

import com.zenbevo.api.oinkey.ResultListener;
import com.zenbevo.singletons.OinKeyLoginHelper;

final class PrivacyCallback extends ResultListener {
    final PrivacyManager owner;

    PrivacyCallback(PrivacyManager manager) {
        this.owner = manager;
    }

    @Override
    public final void onPrepare() {}

    @Override
    public final void onSuccess(Object data) {
        String value = (String) data;
        long privacyVersion = OinKeyLoginHelper.getInstance().getPrivacyVersion();
        long newVersion = Long.valueOf(value);
        // A stored value of 0 never asks for an update. Stored 0 with server 5 saves 5 and
        // accepts; stored 3 with server 5 asks for the update and keeps 3; stored 5 with server 5
        // saves 5 and accepts.
        if (privacyVersion != 0L && privacyVersion < newVersion) {
            owner.callback.onPrivacyUpdateRequired(newVersion);
            return;
        }

        OinKeyLoginHelper.getInstance().savePrivacyVersion(newVersion);
        owner.callback.onPrivacyAccepted();
    }

    @Override
    public final void onError(int code) {
        owner.callback.onPrivacyAccepted();
    }

    @Override
    public final void onRetry() {
        owner.callback.onPrivacyAccepted();
    }
}
