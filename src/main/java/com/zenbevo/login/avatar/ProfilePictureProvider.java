/*
 * Reports the cloud path of the account's stored profile as its picture URL, synchronously, or an
 * empty string when the account has no profile.
 */
package com.zenbevo.login.avatar;

import com.zenbevo.serializables.AccountData;

public final class ProfilePictureProvider implements PictureProvider {
    private PictureUrlListener listener;

    public ProfilePictureProvider(PictureUrlListener listener) {
        this.listener = listener;
    }

    @Override
    public final void loadPictureUrl(AccountData accountData) {
        String url = "";
        if (accountData.profile != null) {
            url = accountData.profile.getCloudPath();
        }
        if (listener != null) {
            listener.onUrlReady(url);
        }
    }
}
