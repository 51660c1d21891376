/*
 * View for showing one account, with retry, cancel, confirm, error and progress callbacks.
 */
package com.zenbevo.login.views;

import com.zenbevo.serializables.AccountData;

public interface AccountView extends ErrorView {
    void showAccount(AccountData accountData);
    void onRetry();
    void onCancel();
    void onConfirm();
}
