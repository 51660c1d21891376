/*
 * Forwards a tap on a login-type button, through DebouncedClickListener's onThrottledClick, to the
 * shared LoginPresenter. It passes the LoginType stored as the button's tag.
 */
package com.zenbevo.login.pages.loginpage;

import android.view.View;

import com.zenbevo.login.click.DebouncedClickListener;
import com.zenbevo.login.handler.LoginPresenter;
import com.zenbevo.oinkey.enums.LoginType;
import com.zenbevo.singletons.LoginManagerSingleton;

final class LoginTypeClickListener extends DebouncedClickListener {

    final LoginTypeAdapter.LoginTypeViewHolder holder;

    LoginTypeClickListener(LoginTypeAdapter.LoginTypeViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onThrottledClick(View v) {

        LoginPresenter loginPresenter = LoginManagerSingleton.getInstance();
        LoginType loginType = (LoginType) v.getTag();
        loginPresenter.notifyLoginType(loginType);

    }
}
