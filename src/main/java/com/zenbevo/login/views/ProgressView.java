/*
 * Single-method view contract for showing or hiding a progress indicator.
 */
package com.zenbevo.login.views;

public interface ProgressView {
    void showProgress(boolean visible);
}
