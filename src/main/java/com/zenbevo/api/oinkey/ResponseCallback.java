/*
 * Turns an OkHttp response into a handler message for its ApiRequest. Transport failures,
 * unsuccessful statuses, missing or unreadable bodies and malformed JSON all send code 1, which
 * leads to a retry or to onRetry. A readable body is passed on as a String when the request asks
 * for String, and is otherwise parsed with Gson into the result class. A parsed AbstractResult
 * counts as a success only when its state is above zero; otherwise its errorCode is sent with code
 * 3.
 */
package com.zenbevo.api.oinkey;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenbevo.api.oinkey.result.AbstractResult;
import com.zenbevo.sdk.util.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

final class ResponseCallback implements Callback {
    final ApiRequest request;

    ResponseCallback(ApiRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        request.handler.sendEmptyMessage(1);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            request.handler.sendEmptyMessage(1);
            return;
        }
        ResponseBody body = response.body();
        if(body == null) {
            request.handler.sendEmptyMessage(1);
            return;
        }

        Gson gson = new Gson();

        Object resultObj;
        try {
            resultObj = body.string();
        } catch (IOException e) {
            request.handler.sendEmptyMessage(1);
            return;
        }

        try {
            // String results skip Gson entirely, so any body text, even an empty one, reaches
            // onSuccess unchanged.
            if(!request.resultClass.equals(String.class)) {
                resultObj = gson.fromJson((String)resultObj, request.resultClass);
            }
            // Gson returns null for an empty body, which is reported as error 255 rather than
            // retried.
            if(resultObj == null) {
                request.handler
                        .obtainMessage(3, 255)
                        .sendToTarget();
            } else if(resultObj instanceof AbstractResult) {
                // For example, state 1 goes to onSuccess, while state 0 or -1 sends the object's
                // errorCode to onError.
                if(((AbstractResult) resultObj).state > 0) {
                    request.handler
                            .obtainMessage(0, resultObj)
                            .sendToTarget();
                } else {
                    request.handler
                            .obtainMessage(3, ((AbstractResult) resultObj).errorCode)
                            .sendToTarget();
                }
            } else {
                // Other result classes have no state to check, so any non-null parsed object
                // counts as a success.
                request.handler.obtainMessage(0, resultObj)
                        .sendToTarget();
            }
        } catch (JsonSyntaxException e) {
            request.handler.sendEmptyMessage(1);
            Logger.log("request json to object error");
        }
    }
}
