/*
 * Base callbacks that the presenter delivers to every view without any type check.
 */
package com.zenbevo.libcloudmodule.cloud.view;

public interface IView {
    void onStart();

    void onError(int code);

    void onResponseFailed();

}
