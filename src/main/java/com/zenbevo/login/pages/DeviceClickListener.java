/*
 * Debounced handler for the title-bar device button that forwards taps to the activity's
 * overridable onDeviceClick hook.
 */
package com.zenbevo.login.pages;

import android.view.View;

import com.zenbevo.login.click.DebouncedClickListener;

final class DeviceClickListener extends DebouncedClickListener {
  final BaseActivity activity;

  DeviceClickListener(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onThrottledClick(View v) {
    activity.onDeviceClick();
  }
}
