/*
 * Screen callback that sets up its views and shows an error message, on top of the loading toggle.
 */
package com.zenbevo.Login.listener;

public interface LoadingCallback extends Refreshable {
    void initViews();
    void showError(final String error);
}
