/*
 * Mutable result that one dialog fragment fills and passes to every DialogCallback method. The
 * fragment sets the result code and intent while building its view, the confirm listener sets the
 * text, and the cancel listener sets the remaining countdown seconds.
 */
package com.zenbevo.sdks.dialog;

import android.content.Intent;

/**
 * 功能说明： 对话框结果
 */
public final class DialogResult {

    private int resultCode;
    private String resultText;
    private int remainingSeconds;
    private Intent data;

    public final void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public final int getResultCode() {
        return resultCode;
    }

    public final void setResultText(String resultText) {
        this.resultText = resultText;
    }

    public final String getResultText() {
        return resultText;
    }

    public final int getRemainingSeconds() {
        return remainingSeconds;
    }

    public final void setRemainingSeconds(int remainingSeconds) {
        this.remainingSeconds = remainingSeconds;
    }

    public final void setData(final Intent data) {
        this.data = data;
    }

    public final Intent getData() {
        return data;
    }

}
