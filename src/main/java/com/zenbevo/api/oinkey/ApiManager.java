/*
 * Process-wide entry point. initialize must be called first with a Context; it keeps one
 * RequestRouter built from that Context and hands the router to every ApiBuilder it creates.
 * request, requestCloud and requestString all produce the same kind of builder, and getContext
 * exposes the application context to code outside this package. Until initialize has run, every
 * other public method throws IllegalArgumentException.
 */
package com.zenbevo.api.oinkey;

import android.content.Context;

import com.zenbevo.api.network.ApiClient;

public class ApiManager {
    private static volatile ApiManager instance;
    private RequestRouter router;

    private ApiManager(RequestRouter router) {
        this.router = router;
    }
    private static void checkInitialized() {
        if(instance == null) {
            throw new IllegalArgumentException("Request api should have been initialized");
        }
    }
    /**
     * Later calls are ignored, so the first Context passed stays in use for the life of the
     * process.
     */
    public synchronized static void initialize(Context context) {
        if(instance == null) {
            synchronized (ApiManager.class) {
                if(instance == null) {
                    instance = new ApiManager(new RequestRouter(context));
                }
            }
        }
    }

    public static Context getContext() {
        checkInitialized();
        return instance.router.getAppContext();
    }

    public static <ResultType, UrlType> ApiBuilder<ResultType, UrlType> request(final Class<ResultType> clazz, final UrlType type) {
        checkInitialized();
        return new ApiBuilder<>(instance.router, clazz, type);
    }

    public static <ResultType, UrlType> ApiBuilder<ResultType, UrlType> requestCloud(final Class<ResultType> clazz, final UrlType type) {
        return request(clazz, type);
    }

    /**
     * 快速请求，结果以String返回。
     */
    public static <UrlType> ApiBuilder<String, UrlType> requestString(UrlType urlType) {
        return request(String.class, urlType);
    }

    /**
     * Cancels every queued and running call on the shared ApiClient client, not only calls started
     * through this class.
     */
    public static void cancelAll() {
        checkInitialized();
        ApiClient.getClient().dispatcher().cancelAll();
    }

}
