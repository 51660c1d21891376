/*
 * Finishes an avatar load that setAvatar started without a URL: when OinKeyLoginHelper reports the
 * URL, the ImageOptions builder prepared there gets it as its model and is loaded into the held
 * view, while a null or empty URL shows the default user icon instead.
 */
package com.zenbevo.sdk.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbevo.image.ImageLoader;
import com.zenbevo.image.ImageOptions;
import com.zenbevo.login.avatar.PictureUrlListener;
import com.zenbevo.oinkey.R;

final class AvatarLoadCallback implements PictureUrlListener
{
    final ImageOptions.Builder   request;
    final ImageView             view;

    AvatarLoadCallback(ImageOptions.Builder request, ImageView view)
    {
        this.request    = request;
        this.view       = view;
    }

    @Override
    public final void onUrlReady(String url)
    {
        if (!TextUtils.isEmpty(url))
        {
            request.setModel(url);
            ImageLoader.load(view, request.build());
        }
        else
        {
            ImageLoader.loadResource(view, -1, -1, R.drawable.setting_user_icon);
        }
    }
}
