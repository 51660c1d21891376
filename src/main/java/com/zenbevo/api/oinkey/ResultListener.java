/*
 * Base listener whose four callbacks do nothing by default, so subclasses override only the ones
 * they need.
 */
package com.zenbevo.api.oinkey;

public abstract class ResultListener<T> {
    public void onSuccess(T result) {}
    public void onRetry(){}
    public void onPrepare(){}
    public void onError(int code){}
}
