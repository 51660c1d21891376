/*
 * Opens the details page for a current account when its row or more icon is tapped: it selects the
 * account from the tagged index, then starts AccountInfoActivity from the top activity and reports
 * the action event.
 */
package com.zenbevo.login.pages.accountpage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenbevo.login.click.DebouncedClickListener;
import com.zenbevo.login.callbacks.PrivacyManager;
import com.zenbevo.login.pages.accountinfopage.AccountInfoActivity;
import com.zenbevo.oinkey.R;
import com.zenbevo.serializables.AccountData;
import com.zenbevo.singletons.ActivityStack;
import com.zenbevo.singletons.LoginManagerSingleton;
import com.zenbevo.singletons.OinKeyLoginHelper;
import com.zenbevo.sdk.util.TextResolver;

final class LookMoreClickListener extends DebouncedClickListener {
    final AccountListAdapter.AccountViewHolder holder;

    LookMoreClickListener(AccountListAdapter.AccountViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onThrottledClick(View view) {
        int index = (Integer) view.getTag();
        AccountData accountData = holder.adapter.currentAccounts.get(index);
        OinKeyLoginHelper.getInstance().selectAccount(accountData.mid);
        LoginManagerSingleton.getInstance();
        Activity activity = ActivityStack.getInstance().getTopActivity();
        // With no top activity nothing opens, but the account stays selected and the event is
        // still reported.
        if (activity != null) {
            Intent intent = new Intent(activity, AccountInfoActivity.class);
            // Request code 1 is the code AccountPageActivity.onActivityResult checks before
            // refreshing the list; overridePendingTransition(0, 0) turns off the switch animation.
            activity.startActivityForResult(intent, 1);
            activity.overridePendingTransition(0, 0);
        }

        LoginManagerSingleton.getInstance();
        PrivacyManager.reportActionEvent(TextResolver.getString(R.string.action_btn_look_more));
    }
}
