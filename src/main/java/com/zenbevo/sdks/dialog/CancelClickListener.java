/*
 * Handles the cancel button of a dialog fragment. When a callback is set, it first reports the
 * countdown's remaining seconds through onCountdownCancel if the countdown is enabled, then calls
 * onCancel.
 */
package com.zenbevo.sdks.dialog;

import android.view.View;

import com.zenbevo.login.click.DebouncedClickListener;

/**
 * 功能说明： 点击取消事件
 */

final class CancelClickListener extends DebouncedClickListener {

    final OinkeyDialogFragment dialog;

    CancelClickListener(OinkeyDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onThrottledClick(View v) {
        if (dialog.params != null && dialog.params.getCallback() != null) {
            // 计时中取消, 回调取消计时接口
            if (dialog.params.isCountdownEnabled()) {
                dialog.result.setRemainingSeconds(dialog.countdownView.getRemainingSeconds());
                dialog.params.getCallback().onCountdownCancel(dialog.result);

            }
            // 回调点击取消接口
            dialog.params.getCallback().onCancel(dialog.result);

            // The value onCancel returns is ignored, so the dialog closes whatever the callback
            // answers, and it also closes when there is no callback.
            dialog.dismiss();
        } else {
            dialog.dismiss();
        }
    }

}
