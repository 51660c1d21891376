/*
 * Handles the outcome of the privacy check for LoginPresenter. Acceptance continues into automatic
 * login through owner, and a required update opens the privacy check page on the top activity,
 * passing the policy version as the PRIVACY_FLAG_VERSION extra.
 */
package com.zenbevo.login.handler;

import android.app.Activity;
import android.content.Intent;

import com.zenbevo.login.callbacks.PrivacyListener;
import com.zenbevo.login.pages.privacypage.CheckPrivacyActivity;
import com.zenbevo.singletons.ActivityStack;

final class PrivacyEventHandler implements PrivacyListener {
  final LoginPresenter owner;

  PrivacyEventHandler(final LoginPresenter owner) {
    super();
    this.owner = owner;
  }

  @Override
  public final void onPrivacyAccepted() {
    owner.autoLogin();
  }

  @Override
  public final void onPrivacyUpdateRequired(final long version) {
    final Activity activity = ActivityStack.getInstance().getTopActivity();
    // No page opens when the activity stack has no top activity.
    if (activity != null) {
      final Intent intent = new Intent(activity, CheckPrivacyActivity.class);
      intent.putExtra("PRIVACY_FLAG_VERSION", version);
      activity.startActivity(intent);
      activity.overridePendingTransition(0, 0);
    }
  }
}
