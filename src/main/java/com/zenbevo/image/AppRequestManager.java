/*
 * Subclasses Glide's RequestManager so that every request it starts is an AppRequestBuilder. The
 * override of as creates the builders, and the base load methods build through it, so the casts in
 * the private load helpers hold. setRequestOptions wraps any plain options in AppRequestOptions,
 * which keeps the stored defaults in the app's own options type.
 */
package com.zenbevo.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public final class AppRequestManager extends RequestManager {

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
        // Each public load overload forwards to a private helper that narrows the return type to
        // AppRequestBuilder<Drawable>.
        return loadBitmap(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder<Drawable> load(@Nullable Drawable drawable) {
        return loadDrawable(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder<Drawable> load(@Nullable Uri uri) {
        return loadUri(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder<Drawable> load(@Nullable File file) {
        return loadFile(file);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder<Drawable> load(@DrawableRes @RawRes @Nullable Integer resourceId) {
        // The resource id becomes the model, and the request decodes to a Drawable.
        return loadResId(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder<Drawable> load(@Nullable Object model) {
        return loadObject(model);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder<Drawable> load(@Nullable String string) {
        return loadString(string);
    }

    @Override
    @Deprecated
    @CheckResult
    public final RequestBuilder<Drawable> load(@Nullable URL url) {
        // Kept because the superclass still declares this deprecated overload; it works like the
        // other overloads.
        return loadUrl(url);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder<Drawable> load(@Nullable byte[] model) {
        return loadBytes(model);
    }

    /**
     * Takes the lifecycle and tree node so Glide can pause, resume and clear this manager's
     * requests along with the owning component.
     */
    public AppRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    @Override
    @NonNull
    public final <ResourceType> RequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Every typed request, including those started by the load overloads, is created here.
        // This is what makes the casts below hold.
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    @CheckResult
    @NonNull
    private AppRequestBuilder<Drawable> loadBitmap(@Nullable Bitmap bitmap) {
        // The superclass load builds through as(Drawable.class), so the result here is an
        // AppRequestBuilder.
        return (AppRequestBuilder<Drawable>) super.load(bitmap);
    }

    @CheckResult
    @NonNull
    private AppRequestBuilder<Drawable> loadDrawable(@Nullable Drawable drawable) {
        return (AppRequestBuilder<Drawable>) super.load(drawable);
    }

    @CheckResult
    @NonNull
    private AppRequestBuilder<Drawable> loadString(@Nullable String string) {
        return (AppRequestBuilder<Drawable>) super.load(string);
    }

    @CheckResult
    @NonNull
    private AppRequestBuilder<Drawable> loadUri(@Nullable Uri uri) {
        return (AppRequestBuilder<Drawable>) super.load(uri);
    }

    @CheckResult
    @NonNull
    private AppRequestBuilder<Drawable> loadFile(@Nullable File file) {
        return (AppRequestBuilder<Drawable>) super.load(file);
    }

    @CheckResult
    @NonNull
    private AppRequestBuilder<Drawable> loadResId(@DrawableRes @RawRes @Nullable Integer resourceId) {
        return (AppRequestBuilder<Drawable>) super.load(resourceId);
    }

    @Deprecated
    @CheckResult
    private AppRequestBuilder<Drawable> loadUrl(@Nullable URL url) {
        return (AppRequestBuilder<Drawable>) super.load(url);
    }

    @CheckResult
    @NonNull
    private AppRequestBuilder<Drawable> loadBytes(@Nullable byte[] model) {
        return (AppRequestBuilder<Drawable>) super.load(model);
    }

    @CheckResult
    @NonNull
    private AppRequestBuilder<Drawable> loadObject(@Nullable Object model) {
        return (AppRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    protected final void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // Options that are already the app's type are stored as they are, so they are not copied
        // twice.
        if(requestOptions instanceof AppRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // Copies every setting of the plain options onto a new AppRequestOptions, so the
            // stored defaults keep the app's options type.
            super.setRequestOptions(new AppRequestOptions().withOptions(requestOptions));
        }
    }
}
