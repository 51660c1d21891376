/*
 * Click handler for the SMS lock switch. It does nothing while no phone is bound or while
 * SdkChecks.tryStartCooldown rejects the SMS lock code cooldown. Unlocking needs confirmation: an
 * OK/cancel dialog with request code 10 carries mid, mkey and phoneNumber in its intent, and
 * LoginManagerSingleton as listener handles it under the tag onClickUnLockSMS. Locking
 * is sent straight to sendSmsLockCode with true.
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
import com.zenbevo.singletons.OinKeyLoginHelper;
import com.zenbevo.sdk.util.SdkChecks;

final class SmsLockClickListener implements View.OnClickListener {
  final AccountInfoActivity activity;

  SmsLockClickListener(AccountInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    long cooldown = OinKeyLoginHelper.getInstance().getSmsLockCodeCooldown();
    // The early return comes before any event is reported, so a rejected tap sends nothing.
    if (activity.isPhoneUnbound || !SdkChecks.tryStartCooldown(cooldown)) {
      return;
    }
    // isSmsLocked comes from the last updateAccountFlags call, so it reflects the account as last
    // loaded rather than any pending change.
    if (activity.isSmsLocked) {
      LoginManagerSingleton.getInstance();
      PrivacyManager.reportActionEvent(activity.getString(R.string.action_btn_unsms));
      LoginPresenter presenter = LoginManagerSingleton.getInstance();
      String mid = activity.accountData.mid;
      String mKey = activity.accountData.mKey;
      String phoneNumber = activity.bindPhoneNumber;
      Intent intent = new Intent();
      intent.putExtra("mid", mid);
      intent.putExtra("mkey", mKey);
      intent.putExtra("phoneNumber", phoneNumber);
      DialogManager.create(ActivityStack.getInstance().getTopActivity()).setTitle(TextResolver.getString(R.string.CloseLockTitle)).setMessage(TextResolver.getString(R.string.CloseLockContent)).setType(DialogType.OK_CANCEL).setTag("onClickUnLockSMS").setRequestCode(10, intent).setCallback(presenter).show();
    } else {
      LoginManagerSingleton.getInstance();
      PrivacyManager.reportActionEvent(activity.getString(R.string.action_btn_sms));
      LoginManagerSingleton.getInstance().sendSmsLockCode(activity.accountData.mid, activity.accountData.mKey, activity.bindPhoneNumber, true);
    }

  }
}
