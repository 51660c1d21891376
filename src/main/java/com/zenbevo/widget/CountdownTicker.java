/*
 * Drives a CountdownTextView by writing its remaining seconds on each tick and resetting it on
 * finish.
 */
package com.zenbevo.widget;

import android.os.CountDownTimer;

final class CountdownTicker extends CountDownTimer {
    final CountdownTextView view;

    CountdownTicker(CountdownTextView view, long millisInFuture) {
        // Ticks once per second for the whole duration given.
        super(millisInFuture, 1000L);
        this.view = view;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division floors, so 59999 ms left shows 59.
        this.view.remainingSeconds = (int)(millisUntilFinished / 1000L);
        String text;
        if (this.view.displayFormat != null) {
            // The format receives one int; with "%ds", for example, 30 seconds left shows "30s".
            text = String.format(this.view.displayFormat, this.view.remainingSeconds);
        } else {
            text = String.valueOf(this.view.remainingSeconds);
        }

        this.view.setText(text);
    }

    @Override
    public final void onFinish() {
        this.view.setText("");
        // Clearing the timer means a later cancelCountdown has nothing to cancel.
        this.view.timer = null;
        this.view.remainingSeconds = 0;
        if (this.view.listener != null) {
            this.view.listener.onCountdownFinished();
        }

    }
}
