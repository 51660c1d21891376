/*
 * Lazily creates one OkHttpClient with 15-second connect, read and write timeouts and returns it
 * to every caller. Its dispatcher is also used to tell whether a request with a given tag is still
 * queued or in flight.
 */
package com.zenbevo.api.network;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * 单例调用，保证在非进程重启的情况下OkHttpClient也是单例
 */
public final class ApiClient {
    private static OkHttpClient client;

    public static OkHttpClient getClient() {
        if(client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * Compares tags with equals against Request.tag(), so only requests built with the same tag
     * string match. A null or empty tag returns false without touching the dispatcher.
     */
    public static boolean hasPendingCall(final String tag) {
        if(!TextUtils.isEmpty(tag)) {
            for(Call call : getClient().dispatcher().queuedCalls()) {
                if(tag.equals(call.request().tag())) {
                    return true;
                }
            }
            // Running calls are checked as well as queued ones, because a call leaves the queued
            // list once the dispatcher starts it.
            for(Call call : getClient().dispatcher().runningCalls()) {
                if(tag.equals(call.request().tag())) {
                    return true;
                }
            }
        }
        return false;
    }
}
