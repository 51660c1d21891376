/*
 * Saves the privacy agreement as the opposite of the toggle view's selected state, then has the
 * adapter refresh its last item so that row is rebound. The view's own selected state is not
 * changed here.
 */
package com.zenbevo.login.pages.loginpage;

import android.view.View;

import com.zenbevo.singletons.OinKeyLoginHelper;

final class ToggleClickListener implements View.OnClickListener {

    final LoginTypeAdapter.PrivacyViewHolder holder;

    ToggleClickListener(LoginTypeAdapter.PrivacyViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {

        OinKeyLoginHelper loginHelper = OinKeyLoginHelper.getInstance();
        loginHelper.saveAgreePrivacy(!v.isSelected());
        this.holder.adapter.notifyItemChanged(this.holder.adapter.getItemCount() - 1);
    }
}
