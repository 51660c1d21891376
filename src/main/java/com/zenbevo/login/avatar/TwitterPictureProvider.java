/*
 * Builds a Twitter original-size profile image URL by putting the account name into the format,
 * then passes it straight to the listener.
 */
package com.zenbevo.login.avatar;

import androidx.annotation.NonNull;

import com.zenbevo.serializables.AccountData;

public final class TwitterPictureProvider implements PictureProvider {
    // to build Twitter photo url given the account name
    private String urlFormat = "https://twitter.com/%s/profile_image?size=original";

    private PictureUrlListener listener;

    public TwitterPictureProvider(@NonNull PictureUrlListener listener) {
        this.listener = listener;
    }

    @Override
    public final void loadPictureUrl(AccountData accountData) {
        String name = accountData.name;
        // A null name is formatted as the text "null" rather than failing.
        String url = String.format(urlFormat, name);
        if (listener != null) {
            listener.onUrlReady(url);
        }
    }
}
