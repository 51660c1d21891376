/*
 * Subclasses Glide's RequestOptions so that merging options keeps the AppRequestOptions type.
 * apply goes to withOptions, which casts the superclass result; AppRequestManager uses withOptions
 * to convert plain options.
 */
package com.zenbevo.image;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions {

    @Override
    @CheckResult
    @NonNull
    public final RequestOptions apply(@NonNull BaseRequestOptions<?> requestOptions) {
        return withOptions(requestOptions);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withOptions(@NonNull BaseRequestOptions<?> requestOptions) {
        // The cast holds because the superclass apply returns this instance or a clone of it.
        return (AppRequestOptions) super.apply(requestOptions);
    }
}
