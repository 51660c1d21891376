/*
 * Reports a sendSms reply to the view: loading shows on prepare and is hidden before each outcome.
 * On success it passes on the phone kept from the request; the reply data is not read.
 */
package com.zenbevo.login.callbacks;

import com.zenbevo.api.oinkey.ResultListener;

final class SendSmsCallback extends ResultListener {
    final AccountApi owner;
    final String phone;
    SendSmsCallback(AccountApi api, String phone) {
        this.owner = api;
        this.phone = phone;
    }

    @Override
    public final void onPrepare() {
        owner.view.showLoading();
    }

    @Override
    public final void onError(int code) {
        owner.view.hideLoading();
        owner.view.onCodeError(code);
    }

    @Override
    public final void onRetry() {
        owner.view.hideLoading();
        owner.view.onRetry();
    }

    @Override
    public final void onSuccess(Object data) {
        owner.view.hideLoading();
        owner.view.onSmsSent(phone);
    }
}
