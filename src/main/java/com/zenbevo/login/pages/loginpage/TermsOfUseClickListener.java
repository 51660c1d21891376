package com.zenbevo.login.pages.loginpage;

import android.view.View;

import com.zenbevo.login.handler.LoginPresenter;
import com.zenbevo.singletons.LoginManagerSingleton;

/**
 * Opens the privacy page with argument 0, the terms of use; the privacy-policy link passes 1.
 */
final class TermsOfUseClickListener implements View.OnClickListener {

    final LoginTypeAdapter.PrivacyViewHolder holder;

    TermsOfUseClickListener(LoginTypeAdapter.PrivacyViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        final LoginPresenter loginPresenter = LoginManagerSingleton.getInstance();
        loginPresenter.openPrivacyPage(0);
    }
}
