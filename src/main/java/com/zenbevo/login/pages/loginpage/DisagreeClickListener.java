package com.zenbevo.login.pages.loginpage;

import android.view.View;

import com.zenbevo.login.handler.LoginPresenter;
import com.zenbevo.singletons.LoginManagerSingleton;

/**
 * Opens the privacy page with argument 0, where the agree listener passes 1.
 */
final class DisagreeClickListener implements View.OnClickListener {

    final LoginTypeAdapter.PrivacyViewHolder holder;

    DisagreeClickListener(LoginTypeAdapter.PrivacyViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        final LoginPresenter loginPresenter = LoginManagerSingleton.getInstance();
        loginPresenter.openPrivacyPage(0);
    }
}
