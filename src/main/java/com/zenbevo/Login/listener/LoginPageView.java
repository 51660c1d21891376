/*
 * Login screen callback that sets up its views and receives the login type the user chose.
 */
package com.zenbevo.Login.listener;

import com.zenbevo.oinkey.enums.LoginType;

public interface LoginPageView extends ViewCallback {
    void initViews();
    void onLoginTypeSelected(final LoginType type);
}
