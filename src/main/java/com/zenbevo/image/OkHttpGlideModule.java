/*
 * Replaces Glide's network loader so that GlideUrl models are fetched as an InputStream through
 * OkHttp. Glide calls registerComponents once, while it initializes.
 */
package com.zenbevo.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

@GlideModule
public final class OkHttpGlideModule extends AppGlideModule {
    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        // The client uses the OkHttp builder defaults, with no interceptors, timeouts or socket
        // factory set here.
        OkHttpClient client = new OkHttpClient.Builder()
                .build();

        // replace removes the loaders already registered for GlideUrl to InputStream, so every URL
        // fetch goes through this client.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
