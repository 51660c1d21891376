/*
 * Handles the start button on other-account rows. It selects the account at the tagged
 * otherAccounts index, then shows a dialog whose callback is the login presenter. An account with
 * login 0 gets an OK/Cancel warning built from its last game and display name; any other value
 * gets an OK-only notice. The action event is reported either way.
 */
package com.zenbevo.login.pages.accountpage;

import android.view.View;

import com.zenbevo.login.click.DebouncedClickListener;
import com.zenbevo.login.handler.LoginPresenter;
import com.zenbevo.login.callbacks.PrivacyManager;
import com.zenbevo.oinkey.R;
import com.zenbevo.sdks.dialog.DialogManager;
import com.zenbevo.sdks.dialog.DialogType;
import com.zenbevo.serializables.AccountData;
import com.zenbevo.singletons.ActivityStack;
import com.zenbevo.singletons.LoginManagerSingleton;
import com.zenbevo.singletons.OinKeyLoginHelper;
import com.zenbevo.sdk.util.AccountHelper;
import com.zenbevo.sdk.util.TextResolver;

final class NewGameClickListener extends DebouncedClickListener {
    final AccountListAdapter.OtherAccountViewHolder holder;

    NewGameClickListener(AccountListAdapter.OtherAccountViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onThrottledClick(View view) {
        // OtherAccountViewHolder.bind sets this tag as an index into otherAccounts.
        int index = (Integer) view.getTag();

        AccountData accountData = this.holder.adapter.otherAccounts.get(index);

        LoginPresenter presenter = LoginManagerSingleton.getInstance();
        String displayName = AccountHelper.getDisplayName(accountData);
        // The account is selected before the dialog is shown, so it is already chosen by the time
        // the user answers.
        OinKeyLoginHelper.getInstance().selectAccount(accountData.mid);

        boolean needWarning = accountData.login == 0;
        String contentTitle;
        String contentMessage;
        DialogType dialogType;
        if (needWarning) {
            contentTitle = TextResolver.getString(R.string.NewGameTitle);
            // The arguments go in this order, last game then display name, and must match the
            // placeholders in goStartAlertContent.
            contentMessage = String.format(TextResolver.getString(R.string.goStartAlertContent), accountData.lastGame, displayName);
            dialogType = DialogType.OK_CANCEL;
        } else {
            contentTitle = TextResolver.getString(R.string.UnableLoginGameTitle);
            contentMessage = TextResolver.getString(R.string.UnableLoginGameContent);
            dialogType = DialogType.OK;
        }
        // Request code 2 and tag "Login" let the presenter recognise this dialog's result; the
        // cannot-log-in notice has no code, so its OK logs nothing in.
        DialogManager.create(ActivityStack.getInstance().getTopActivity()).setTitle(contentTitle).setMessage(contentMessage).setType(dialogType).setTag("Login").setRequestCode(needWarning ? 2 : 0).setCallback(presenter).show();

        LoginManagerSingleton.getInstance();
        PrivacyManager.reportActionEvent(TextResolver.getString(R.string.action_btn_new_game));
    }
}
