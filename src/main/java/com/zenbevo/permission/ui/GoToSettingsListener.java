/*
 * Click handler that opens the system's application details settings screen for this app's
 * package. The package name comes from ApiManager's context, so ApiManager.initialize must have
 * run before the button is pressed.
 */
package com.zenbevo.permission.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.zenbevo.api.oinkey.ApiManager;

final class GoToSettingsListener implements View.OnClickListener {
    final PermissionDialog dialog;

    GoToSettingsListener(PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + ApiManager.getContext().getPackageName()));
        // Started through the fragment, so the fragment must still be attached to an activity when
        // the click happens.
        dialog.startActivity(localIntent);
    }
}
