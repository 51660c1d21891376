/*
 * Starts the avatar change by requesting WRITE_EXTERNAL_STORAGE through PermissionManager with the
 * activity, a ResultCallback, as target; on success its onResult opens the gallery.
 */
package com.zenbevo.login.pages.accountinfopage;

import android.Manifest;
import android.view.View;

import com.zenbevo.sdks.permission.PermissionManager;

final class AvatarClickListener implements View.OnClickListener {
  final AccountInfoActivity activity;

  AvatarClickListener(AccountInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    PermissionManager.from(activity).addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).withDefaultRequestCode().setCallback(activity).request();
    PermissionManager.requestPermissions();
  }
}
