/*
 * Runs one OkHttp call per post() and reports the outcome to a ResourceSubscriber on the main
 * thread. post() builds a POST when constructBody() returns a body and a GET otherwise. The OkHttp
 * callback only sends message codes to TransHandler, which is bound to the main looper and holds
 * the request weakly. TransHandler turns those codes into onStart, onFinish, onError or
 * onResponseFailed. A transport, HTTP, empty-body or JSON failure is retried once by calling
 * post() again with isRePost set, and a second such failure ends in onResponseFailed.
 */
package com.zenbevo.libcloudmodule.https;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenbevo.api.network.ApiClient;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * @desc 抽象OkHttp请求
 */
public abstract class AbstractRequest {

    /**
     * Message codes sent from post() and the OkHttp callback to TransHandler.
     */
    private static final int FINISH = 0;
    private static final int ERROR = 1;
    private static final int START = 2;
    private static final int ERROR_CODE = 3;
    private TransHandler handler = new TransHandler(this);

    /**
     * Set on the first ERROR and never cleared, so a later post() on the same object skips onStart
     * and fails straight to onResponseFailed.
     */
    private boolean isRePost = false;

    /**
     * 是否为重新请求
     */
    protected boolean isRePost() {
        return isRePost;
    }

    public void post() {
        if (!isRePost) {
            // start...
            handler.sendEmptyMessage(START);
        }
        RequestBody formBody = constructBody();
        String postPath = getUrl();
        // An empty URL counts as a failed attempt, so it is also retried once through the ERROR
        // path.
        if (TextUtils.isEmpty(postPath)) {
            handler.sendEmptyMessage(ERROR);
            return;
        }
        final Request request;
        if (formBody != null) {
            request = new Request.Builder().tag(this).url(postPath).post(formBody).build();
        } else {
            request = new Request.Builder().tag(this).url(postPath).get().build();
        }
        if (request != null) {
            // enqueue runs the call on OkHttp's worker threads; results go through the handler so
            // subscriber callbacks always run on the main thread.
            ApiClient.getClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    handler.sendEmptyMessage(ERROR);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Non-2xx status codes are treated like transport failures and retried, unlike
                    // server errors reported inside the body.
                    if (!response.isSuccessful()) {
                        // failed
                        handler.sendEmptyMessage(ERROR);
                    } else {
                        String responseBody = null;
                        ResponseBody body = response.body();
                        // body.string() reads the whole body once; a missing or empty body, or one
                        // whose reading fails, is a failure.
                        try {
                            if (body != null) responseBody = body.string();
                        } catch (IOException e) {
                            responseBody = null;
                        }
                        if (!TextUtils.isEmpty(responseBody)) {

                            Gson gson = new Gson();
                            try {
                                Object result = gson.fromJson(responseBody, createResponseType());
                                // Results that are not an AbstractResult, such as a String, skip
                                // isSuccess and are delivered as finished.
                                if (result instanceof AbstractResult) {
                                    // A rejected AbstractResult is not retried; its errorCode goes
                                    // to onError instead.
                                    if (isSuccess((AbstractResult) result)) {
                                        // success
                                        handler.obtainMessage(FINISH, result).sendToTarget();
                                    } else {
                                        // failed
                                        handler.obtainMessage(ERROR_CODE, ((AbstractResult) result).errorCode).sendToTarget();
                                    }
                                } else {
                                    handler.obtainMessage(FINISH, result).sendToTarget();
                                }
                            } catch (JsonSyntaxException e) {
                                handler.sendEmptyMessage(ERROR);
                                Log.e("debug", "request json to object error");
                            }
                        } else {
                            handler.sendEmptyMessage(ERROR);
                        }
                    }
                }
            });
        }
    }

    protected abstract RequestBody constructBody();

    protected abstract Type createResponseType();

    protected abstract ResourceSubscriber subscriber();

    protected abstract String getUrl();

    protected abstract boolean isSuccess(AbstractResult result);

    private static class TransHandler extends Handler {

        private WeakReference<AbstractRequest> reference;

        public TransHandler(AbstractRequest request) {
            super(Looper.getMainLooper());
            reference = new WeakReference<>(request);
        }

        @Override
        public void handleMessage(Message msg) {
            AbstractRequest request = reference.get();
            // If the request has been collected or has no subscriber, the message is dropped,
            // including ERROR, so no retry happens.
            if (request == null || request.subscriber() == null) {
                return;
            }
            switch (msg.what) {
                case FINISH:
                    request.subscriber().onFinish(msg.obj);
                    break;
                case START:
                    request.subscriber().onStart();
                    break;
                case ERROR:
                    if (request.isRePost) {
                        // 2ndStage response error.
                        request.subscriber().onResponseFailed();
                    } else {
                        // The retry runs post() again on the main thread, and subclasses see
                        // isRePost() as true while building the second request.
                        request.isRePost = true;
                        request.post();     // post again once.
                    }
                    break;
                case ERROR_CODE:
                    request.subscriber().onError((Integer) msg.obj);
                    break;
            }
        }
    }
}
