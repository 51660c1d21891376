/*
 * Click handler for the name row: it reports an edit-name event and opens an editable text dialog
 * on ActivityStack's top activity, prefilled with the name now shown. LoginManagerSingleton, as
 * the dialog listener, receives the result under callback name editName and request code 13, with
 * the account's mid in the intent.
 */
package com.zenbevo.login.pages.accountinfopage;

import android.content.Intent;
import android.view.View;

import com.zenbevo.login.handler.LoginPresenter;
import com.zenbevo.login.callbacks.PrivacyManager;
import com.zenbevo.oinkey.R;
import com.zenbevo.sdk.util.TextResolver;
import com.zenbevo.sdks.dialog.DialogManager;
import com.zenbevo.sdks.dialog.DialogType;
import com.zenbevo.singletons.ActivityStack;
import com.zenbevo.singletons.LoginManagerSingleton;

final class EditNameClickListener implements View.OnClickListener {
  final AccountInfoActivity activity;

  EditNameClickListener(AccountInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    LoginManagerSingleton.getInstance();
    PrivacyManager.reportActionEvent(activity.getString(R.string.action_btn_edit_name));
    LoginPresenter presenter = LoginManagerSingleton.getInstance();
    String mid = activity.accountData.mid;
    // Taken from the TextView rather than accountData, so the prefill matches the display name
    // showAccountData put there.
    String currentName = activity.userNameView.getText().toString();
    Intent intent = new Intent();
    intent.putExtra("mid", mid);
    DialogManager.create(ActivityStack.getInstance()
        .getTopActivity())
        .setTitle(TextResolver.getString(R.string.ModifyAccountNameTitle))
        .setConfirmText(TextResolver.getString(R.string.Modify))
        .setType(DialogType.EDITTEXT_INPUT_NO_TITLE_TEXT)
        .setTag("editName")
        .setRequestCode(13, intent)
        .editable()
        .setInputText(currentName)
        .setCallback(presenter)
        .show();
  }
}
