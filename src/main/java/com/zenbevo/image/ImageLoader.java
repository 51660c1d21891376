/*
 * Loads images into an ImageView through Glide. load takes its model, cache signature and
 * placeholder and error drawables from an ImageOptions. loadResource shows a drawable resource,
 * with an optional fixed size.
 */
package com.zenbevo.image;

import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

/**
 * 這個實作依賴Glide庫
 */
public final class ImageLoader {

    public static void load(ImageView imageView, ImageOptions imageOptions) {
        // The signature becomes part of Glide's cache key. The same model with a new signature
        // misses any earlier disk or memory cache entry.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(new ObjectKey(imageOptions.getSignature()))
                .placeholder(imageOptions.getPlaceholderRes())
                .error(imageOptions.getErrorRes())
                .fitCenter();

        //加載圖像
        if(imageOptions.getModel() != null) {
            // Glide.with ties the request to the lifecycle of the view's context, and into
            // replaces any earlier request made on this view.
            Glide.with(imageView.getContext()).load(imageOptions.getModel()).apply(options).into(imageView);
        }
    }

    public static void loadResource(ImageView imageView, int resWidth, int resHeight, @DrawableRes int resId) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(new ObjectKey(resId))
                .fitCenter();

        // -1 in either dimension skips the override, and the image is then sized to the view; both
        // sizes must be given for the override to apply.
        if (resWidth != -1 && resHeight != -1) {
            options.override(resWidth, resHeight);
        }

        Glide.with(imageView.getContext()).load(resId).apply(options).into(imageView);
    }
}
