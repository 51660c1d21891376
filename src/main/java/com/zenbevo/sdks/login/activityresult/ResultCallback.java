/*
 * Reports a login outcome: onSuccess with the parsed result, or onError without detail.
 */
package com.zenbevo.sdks.login.activityresult;

public interface ResultCallback<Result> {

    void onSuccess(Result result);

    void onError();
}
