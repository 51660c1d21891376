/*
 * Home screen callback that sets up views, shows an empty state, a title, one account's details or
 * a message, and hides loading.
 */
package com.zenbevo.Login.listener;

import com.zenbevo.clouddata.AccountData;

public interface HomeView extends ViewCallback {
    void initViews();
    void showEmpty();
    void hideLoading();
    void showTitle(final String title);
    void showDetail(final AccountData account);
    void showMessage(final String message);
}
