/*
 * Posted by showAccount onto the UI thread; it passes the given account's mid and mKey to
 * AccountInfoActivity.refreshAccount.
 */
package com.zenbevo.login.pages.accountinfopage;

import com.zenbevo.serializables.AccountData;

final class UpdateAccountRunnable implements Runnable {
  final AccountInfoActivity activity;
  final AccountData accountData;

  UpdateAccountRunnable(AccountInfoActivity activity, AccountData accountData) {
    this.activity = activity;
    this.accountData = accountData;
  }

  @Override
  public final void run() {
    AccountInfoActivity.refreshAccount(accountData.mid, accountData.mKey);
  }
}
