/*
 * Handles the cancel button of the privacy confirmation screen by reporting a cancel action event
 * through PrivacyManager and then running the activity's own back-press handling.
 */
package com.zenbevo.login.pages.privacypage;

import android.view.View;

import com.zenbevo.login.callbacks.PrivacyManager;
import com.zenbevo.oinkey.R;
import com.zenbevo.singletons.LoginManagerSingleton;

final class CancelClickListener implements View.OnClickListener {
    final CheckPrivacyActivity activity;

    CancelClickListener(CheckPrivacyActivity checkPrivacyActivity) {
        this.activity = checkPrivacyActivity;
    }

    public final void onClick(View view) {
        LoginManagerSingleton.getInstance();
        PrivacyManager.reportActionEvent(activity.getString(R.string.action_btn_cancel_privacy));
        this.activity.onBackPressed();
    }
}
