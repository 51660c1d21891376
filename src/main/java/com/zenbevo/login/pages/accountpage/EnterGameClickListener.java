/*
 * Handles the go-play button on a current-account row: it reads the row index from the button tag,
 * selects that account, starts the login with it and reports the action event.
 */
package com.zenbevo.login.pages.accountpage;

import android.view.View;

import com.zenbevo.login.click.DebouncedClickListener;
import com.zenbevo.login.callbacks.PrivacyManager;
import com.zenbevo.oinkey.R;
import com.zenbevo.serializables.AccountData;
import com.zenbevo.singletons.LoginManagerSingleton;
import com.zenbevo.singletons.OinKeyLoginHelper;
import com.zenbevo.sdk.util.TextResolver;

final class EnterGameClickListener extends DebouncedClickListener {
    final AccountListAdapter.AccountViewHolder holder;


    EnterGameClickListener(AccountListAdapter.AccountViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onThrottledClick(View view) {
        // AccountViewHolder.bind sets the tag as an index into currentAccounts, so it holds only
        // while the lists are the ones from that bind.
        int index = (Integer) view.getTag();
        AccountData accountData = holder.adapter.currentAccounts.get(index);
        // The account must be selected before loginWithAccount, which runs with the selection.
        OinKeyLoginHelper.getInstance().selectAccount(accountData.mid);
        LoginManagerSingleton.getInstance().loginWithAccount();

        LoginManagerSingleton.getInstance();
        PrivacyManager.reportActionEvent(TextResolver.getString(R.string.action_btn_enter_the_game));
    }
}
