/*
 * Progress view that also accepts an error notice carrying no detail.
 */
package com.zenbevo.login.views;

public interface ErrorView extends ProgressView {
    void onError();
}
