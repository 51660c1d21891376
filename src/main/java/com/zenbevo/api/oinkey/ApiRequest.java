/*
 * Runs one HTTP call on the shared ApiClient and reports its progress to a ResultListener on the
 * main thread. execute builds the URL from the path provider's current path plus the formatted
 * post data. It posts the form body if there is one and otherwise sends a GET, and
 * ResponseCallback receives the outcome. Outcomes return as messages to RequestHandler: the first
 * failure triggers retry, which switches to a random path and executes once more, and a later
 * failure only calls onRetry. The handler holds the request weakly, so messages that arrive after
 * the request is collected are dropped.
 */
package com.zenbevo.api.oinkey;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenbevo.api.network.ApiClient;
import com.zenbevo.api.oinkey.path.PathProvider;
import com.zenbevo.sdk.util.Logger;

import java.lang.ref.WeakReference;

import okhttp3.Request;
import okhttp3.RequestBody;

final class ApiRequest<ResultType, PostType> {
    // Message codes: 0 success, 1 retry, 2 prepare, 3 error
    static final class RequestHandler extends Handler {
        private WeakReference<ApiRequest> requestRef;

        @SuppressWarnings("unchecked")
        public RequestHandler(ApiRequest request) {
            // Bound to the main looper, so listener callbacks run on the UI thread even though
            // OkHttp delivers responses on its own threads.
            super(Looper.getMainLooper());
            this.requestRef = new WeakReference<>(request);
        }
        @SuppressWarnings("unchecked")
        @Override
        public final void handleMessage(Message msg) {
            ApiRequest request = requestRef.get();
            // Without a listener every message is ignored, including code 1, so a request with no
            // listener is never retried.
            if(request == null || request.listener == null) return;
            switch (msg.what) {
                case 0:
                    request.listener.onSuccess(msg.obj);
                    break;
                case 1:
                    if(!request.retrying) {
                        request.retry();
                    } else {
                        request.listener.onRetry();
                    }
                    break;
                case 2:
                    request.listener.onPrepare();
                    break;
                case 3:
                    // ResponseCallback sets obj to an Integer error code, for example 255 when
                    // parsing produced null.
                    request.listener.onError((Integer)msg.obj);
                    break;
            }
        }
    }


    RequestHandler handler = new RequestHandler(this);

    private PathProvider<PostType> strategy;

    private PostType postData;

    private RequestBody body;

    Class<ResultType> resultClass;

    private String tag;

    private boolean retrying = false;

    private ResultListener<ResultType> listener;

    ApiRequest(PathProvider<PostType> strategy, PostType postData, RequestBody body, Class<ResultType> resultClass, ResultListener<ResultType> listener) {
        this.strategy = strategy;
        this.postData = postData;
        this.body = body;
        this.resultClass = resultClass;
        this.listener = listener;
    }


    private void checkParams() {
        if(strategy == null || postData == null) {
            throw new IllegalArgumentException("shunt can not be null");
        }
    }

    final void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * retrying is set before execute so the prepare message is not sent again and a further
     * failure goes to onRetry instead of looping.
     */
    final void retry(){
        Logger.log("Trying to connect again");
        retrying = true;
        strategy.pickRandomPath();
        execute();
    }

    final void execute() {
        // Returns silently while a call with the same tag is queued or running, so sending the
        // same action twice does not start a second request. With a null or empty tag this check
        // never blocks.
        if(ApiClient.hasPendingCall(tag)) {//防止重发
            return;
        }
        // Throws IllegalArgumentException when strategy or postData is null, on the thread that
        // called dispatch or retry.
        checkParams();
        if(!retrying)handler.sendEmptyMessage(2);
        StringBuilder runUrl = new StringBuilder(strategy.getCurrentPath());
        runUrl.append(strategy.formatPath(postData));
        // An empty URL is treated like a failed call: the first time it triggers a retry on
        // another path, and after that it calls onRetry.
        if(TextUtils.isEmpty(runUrl.toString())) {
            handler.sendEmptyMessage(1);
            return;
        }
        Request request = null;
        if(body != null) {
            request = new Request.Builder()
                    .tag(tag)
                    .url(runUrl.toString())
                    .post(body)
                    .build();
        } else {
            request = new Request.Builder()
                    .tag(tag)
                    .url(runUrl.toString())
                    .get()
                    .build();
        }
        if(request != null) {
            ApiClient.getClient()
                    .newCall(request)
                    .enqueue(new ResponseCallback(this));
        }
    }
}
