package com.zenbevo.libcloudmodule.https;

/**
 * @desc 返回回调处理
 */
public abstract class ResourceSubscriber<T> {

    /**
     * request post start.
     */
    public void onStart() {
    }

    /**
     * after request post finish.
     *
     * @param result the post result.
     */
    public void onFinish(T result) {

    }

    /**
     * request response failed.
     */
    public void onResponseFailed() {

    }

    /**
     * the server returned an error code.
     *
     * @param code error code.
     */
    public void onError(int code) {

    }
}
