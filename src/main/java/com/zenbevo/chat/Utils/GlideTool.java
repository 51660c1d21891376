/*
 * Static helpers that load an image into an ImageView with Glide, building a RequestOptions on
 * each call and starting the load from the view's own context. Disk caching uses all strategies
 * and is keyed with a signature, so a changed signature value makes Glide treat the image as new.
 */
package com.zenbevo.chat.Utils;

import android.net.Uri;
import androidx.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

public class GlideTool {

    /**
     *  display a bitmap from a url or a drawable resource
     */
    public static void displayOptions(ImageView imageView, GlideOption option) {

        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(new ObjectKey(option.signature))
                .placeholder(option.placeHolder)
                .error(option.errorImage)
                .fitCenter();

        Object dataModel = null;

        // A non-empty url takes priority over drawableID, and -1 marks that no drawable is set;
        // for example, url "" with drawableID 5 loads resource 5. With neither set, dataModel
        // stays null, no load starts, and the view keeps what it showed before.
        if (!TextUtils.isEmpty(option.url))
            dataModel = Uri.parse(option.url);
        else if (option.drawableID != -1)
            dataModel = option.drawableID;

        if (dataModel != null)
            Glide.with(imageView.getContext()).load(dataModel).apply(requestOptions).into(imageView);

    }

    /**
     * display a drawable with rounded corners
     */
    public static void displayRoundCornerDrawable(ImageView imageView, int width, int height, int radius, @DrawableRes int bitmapDrawable) {
        RequestOptions coverTransform = RequestOptions
                .bitmapTransform(new RoundedCorners(radius))
                .override(width, height);
        // override fixes the decode size to width by height, and RoundedCorners then rounds that
        // result using radius.
        Glide.with(imageView.getContext())
                .load(bitmapDrawable)
                .apply(coverTransform)
                .into(imageView);
    }

    /**
     * display a drawable
     */
    public static void displayDrawable(ImageView imageView, @DrawableRes int drawableID) {
        // Passes -1 for both sizes, which the overload below reads as no size override.
        displayDrawable(imageView, -1, -1, drawableID);
    }

    /**
     *  display a drawable with fit center; size is overridden only when both width and height are given
     */
    public static void displayDrawable(ImageView imageView, int width, int height, @DrawableRes int drawableID) {

        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(new ObjectKey(drawableID))
                .fitCenter();

        // Both values must differ from -1. A call with width 100 and height -1 skips the override
        // and leaves fitCenter to size the image to the view.
        if (width != -1 && height != -1)
            requestOptions.override(width, height);

        Glide.with(imageView.getContext()).load(drawableID).apply(requestOptions).into(imageView);

    }


}
