/*
 * Builds a Facebook Graph picture URL from the account id with a fixed 180-pixel square size, then
 * hands it to the listener at once on the calling thread.
 */
package com.zenbevo.login.avatar;

import androidx.annotation.NonNull;

import com.zenbevo.serializables.AccountData;

public final class FacebookPictureProvider implements PictureProvider {
    // to build url to load Facebook picture
    private String profileUrlFormat = "https://graph.facebook.com/%s/";
    private String sizeSuffix = "picture?width=%s&height=%s";

    private PictureUrlListener listener;

    public FacebookPictureProvider(@NonNull PictureUrlListener listener) {
        this.listener = listener;
    }

    @Override
    public final void loadPictureUrl(AccountData accountData) {
        String url = String.format(profileUrlFormat, accountData.id);
        int size = 180;
        url += String.format(sizeSuffix, "" + size, "" + size);
        if (listener != null) {
            listener.onUrlReady(url);
        }
    }
}
