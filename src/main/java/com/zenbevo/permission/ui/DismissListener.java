/*
 * Click handler that closes the PermissionDialog it was created with; the dialog attaches it to
 * its cancel image.
 */
package com.zenbevo.permission.ui;

import android.view.View;

final class DismissListener implements View.OnClickListener {
    final PermissionDialog dialog;

    DismissListener(PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
