/*
 * Debounced handler for the title-bar back button that routes taps through onBackPressed, so
 * shouldFinishOnBack still decides.
 */
package com.zenbevo.login.pages;

import android.view.View;

import com.zenbevo.login.click.DebouncedClickListener;

final class BackClickListener extends DebouncedClickListener {
  final BaseActivity activity;

  BackClickListener(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onThrottledClick(View v) {
    activity.onBackPressed();
  }
}
