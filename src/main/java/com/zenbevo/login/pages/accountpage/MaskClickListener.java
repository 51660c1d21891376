/*
 * Click handler for the mask laid over an account row that cannot enter the game under
 * phone-number login.
 */
package com.zenbevo.login.pages.accountpage;

import android.view.View;

final class MaskClickListener implements View.OnClickListener {
    final AccountListAdapter.AccountViewHolder holder;

    MaskClickListener(AccountListAdapter.AccountViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // only consumes clicks on the mask
    }
}
