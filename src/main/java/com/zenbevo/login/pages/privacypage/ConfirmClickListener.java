/*
 * Handles the confirm button. It reports the confirm action, closes the screen, saves the privacy
 * version from the launching intent and then opens the login page.
 */
package com.zenbevo.login.pages.privacypage;

import android.view.View;

import com.zenbevo.login.callbacks.PrivacyManager;
import com.zenbevo.login.handler.LoginPresenter;
import com.zenbevo.oinkey.R;
import com.zenbevo.singletons.LoginManagerSingleton;
import com.zenbevo.singletons.OinKeyLoginHelper;

final class ConfirmClickListener implements View.OnClickListener {
    final CheckPrivacyActivity activity;

    ConfirmClickListener(CheckPrivacyActivity checkPrivacyActivity) {
        this.activity = checkPrivacyActivity;
    }

    public final void onClick(View view) {
        LoginManagerSingleton.getInstance();
        PrivacyManager.reportActionEvent(activity.getString(R.string.action_btn_confirm_privacy));
        // finish only schedules the close, so reading the intent below still works.
        this.activity.finish();
        LoginManagerSingleton.getInstance();
        // 信息持久化
        long privacyVersion = activity.getIntent().getLongExtra("PRIVACY_FLAG_VERSION", 0);
        // A missing PRIVACY_FLAG_VERSION extra gives 0, and that 0 is saved as is.
        OinKeyLoginHelper.getInstance().savePrivacyVersion(privacyVersion);
        LoginPresenter.openLoginPage();
    }
}
