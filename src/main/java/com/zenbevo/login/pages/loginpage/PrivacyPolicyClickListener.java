package com.zenbevo.login.pages.loginpage;

import android.view.View;

import com.zenbevo.login.handler.LoginPresenter;
import com.zenbevo.singletons.LoginManagerSingleton;

/**
 * Opens the privacy page with argument 1, the privacy policy; the terms-of-use link passes 0.
 */
final class PrivacyPolicyClickListener implements View.OnClickListener {

    final LoginTypeAdapter.PrivacyViewHolder holder;

    PrivacyPolicyClickListener(LoginTypeAdapter.PrivacyViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {

        final LoginPresenter loginPresenter = LoginManagerSingleton.getInstance();
        loginPresenter.openPrivacyPage(1);
    }
}
