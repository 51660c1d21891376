/*
 * Progress view that is notified once login has completed.
 */
package com.zenbevo.login.views;

public interface LoginView extends ProgressView {
    void onLoginComplete();
}
