/*
 * Routes taps on the phone row to bindOrUnbindPhone: it binds when no phone is bound and otherwise
 * opens the unbind dialog.
 */
package com.zenbevo.login.pages.accountinfopage;

import android.view.View;

final class BindPhoneClickListener implements View.OnClickListener {
  final AccountInfoActivity activity;

  BindPhoneClickListener(AccountInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.bindOrUnbindPhone(activity.isPhoneUnbound);
  }
}
