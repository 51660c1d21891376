/*
 * Subclasses Glide's RequestBuilder so that every chaining call returns an AppRequestBuilder and
 * not the plain base type. Each public override goes to a private helper, which calls the
 * superclass method and casts the result back to this class. The casts work only while the
 * inherited methods return this builder or a clone of it, which keeps the same runtime class.
 * AppRequestManager.as creates these builders, and getDownloadOnlyRequest uses the private copy
 * constructor to derive a File-typed builder.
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
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.BaseRequestOptions;

import java.io.File;
import java.net.URL;

@SuppressWarnings({"CheckResult"})
public final class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    // Package-private, so only code in this package, such as AppRequestManager.as, creates the
    // builders a request chain starts from.
    AppRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    // Copies the settings of another builder into one with a new transcode class; only
    // getDownloadOnlyRequest uses this.
    private AppRequestBuilder(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        // Routes through applyOptions so that the options are merged by the superclass while the
        // caller still holds an AppRequestBuilder.
        return applyOptions(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
        // Each load overload delegates to a typed private helper; a null model is passed on to
        // Glide unchanged.
        return loadBitmap(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder<TranscodeType> load(@Nullable Drawable drawable) {
        return loadDrawable(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        return loadUri(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder<TranscodeType> load(@Nullable File file) {
        return loadFile(file);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder<TranscodeType> load(@DrawableRes @RawRes @Nullable Integer resourceId) {
        // The resource id may be a drawable or a raw resource, as the annotations allow; the id
        // itself becomes the model.
        return loadResId(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder<TranscodeType> load(@Nullable Object model) {
        // The catch-all overload for model types that have no overload of their own.
        return loadObject(model);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder<TranscodeType> load(@Nullable String string) {
        return loadString(string);
    }

    @Override
    @Deprecated
    @CheckResult
    public final RequestBuilder<TranscodeType> load(@Nullable URL url) {
        // Kept only because the superclass still declares this deprecated overload; it behaves
        // like the others.
        return loadUrl(url);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder<TranscodeType> load(@Nullable byte[] model) {
        return loadBytes(model);
    }

    @CheckResult
    @NonNull
    private AppRequestBuilder<TranscodeType> applyOptions(@NonNull BaseRequestOptions<?> requestOptions) {
        // The cast relies on super.apply returning this builder or a clone of it, and either has
        // the AppRequestBuilder class.
        return (AppRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @CheckResult
    @NonNull
    private AppRequestBuilder<TranscodeType> loadObject(@Nullable Object model) {
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    @CheckResult
    @NonNull
    private AppRequestBuilder<TranscodeType> loadBitmap(@Nullable Bitmap bitmap) {
        return (AppRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    @CheckResult
    @NonNull
    private AppRequestBuilder<TranscodeType> loadDrawable(@Nullable Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.load(drawable);
    }

    @CheckResult
    @NonNull
    private AppRequestBuilder<TranscodeType> loadString(@Nullable String string) {
        return (AppRequestBuilder<TranscodeType>) super.load(string);
    }

    @CheckResult
    @NonNull
    private AppRequestBuilder<TranscodeType> loadUri(@Nullable Uri uri) {
        return (AppRequestBuilder<TranscodeType>) super.load(uri);
    }

    @CheckResult
    @NonNull
    private AppRequestBuilder<TranscodeType> loadFile(@Nullable File file) {
        return (AppRequestBuilder<TranscodeType>) super.load(file);
    }

    @CheckResult
    @NonNull
    private AppRequestBuilder<TranscodeType> loadResId(@DrawableRes @RawRes @Nullable Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Deprecated
    @CheckResult
    private AppRequestBuilder<TranscodeType> loadUrl(@Nullable URL url) {
        return (AppRequestBuilder<TranscodeType>) super.load(url);
    }

    @CheckResult
    @NonNull
    private AppRequestBuilder<TranscodeType> loadBytes(@Nullable byte[] model) {
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    @CheckResult
    @Override
    @NonNull
    protected final RequestBuilder<File> getDownloadOnlyRequest() {
        // Builds a fresh File-typed builder from this one, then applies Glide's download-only
        // options, so the caller gets the cached file and not a decoded image.
        return new AppRequestBuilder<File>(File.class, this).applyOptions(DOWNLOAD_ONLY_OPTIONS);
    }

    @Override
    @CheckResult
    public final RequestBuilder<TranscodeType> clone() {
        // Object-style cloning keeps the runtime class, so the copy is still an AppRequestBuilder
        // with the same model and options.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        // Loads this same request at the given fraction of the target size as a thumbnail, for
        // example 0.25 for a quarter size.
        return (AppRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @Override
    @SafeVarargs
    @CheckResult
    @NonNull
    public final RequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... thumbnails) {
        // SafeVarargs is allowed because the method is final, and the array of thumbnail builders
        // is only passed on to the superclass.
        return (AppRequestBuilder<TranscodeType>) super.thumbnail(thumbnails);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        return (AppRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @Override
    @NonNull
    public final RequestBuilder<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> errorBuilder) {
        // Sets the request that runs only when the main request fails.
        return (AppRequestBuilder<TranscodeType>) super.error(errorBuilder);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        // Adds to the listeners already set, whereas listener below replaces them.
        return (AppRequestBuilder<TranscodeType>) super.addListener(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        // Replaces any listeners set before with this single one.
        return (AppRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // Sets the animation used when the loaded resource is shown.
        return (AppRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }
}
