/*
 * Shows a countdown in a text view, one step per second. startCountdown makes the view visible and
 * starts a CountdownTicker, which writes the remaining seconds (through displayFormat if set) and,
 * at the end, clears the text and calls the listener. The fields are package-private so the ticker
 * can update them directly.
 */
package com.zenbevo.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class CountdownTextView extends AppCompatTextView {
    String displayFormat;
    int remainingSeconds;
    CountDownTimer timer;
    CountdownTextView.CountdownListener listener;
    /**
     * Defaults to 60 seconds until setCountDownSecond changes it.
     */
    private long durationMillis = 60000L;

    public CountdownTextView(Context context) {
        super(context);
    }

    public CountdownTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDisplayFormat(String displayFormat) {
        this.displayFormat = displayFormat;
    }

    /**
     * Takes effect only at the next startCountdown; a running timer keeps its length.
     */
    public void setCountDownSecond(long seconds) {
        this.durationMillis = seconds * 1000L;
    }

    public final void setListener(CountdownTextView.CountdownListener listener) {
        this.listener = listener;
    }

    /**
     * Reads 0 before the first tick and after a countdown finishes.
     */
    public int getRemainingSeconds() {
        return this.remainingSeconds;
    }

    public final void startCountdown() {
        this.setVisibility(VISIBLE);
        // A countdown still running is cancelled first, so only one timer writes the text.
        this.cancelCountdown();
        this.timer = new CountdownTicker(this, this.durationMillis).start();
    }

    /**
     * CountDownTimer.cancel does not run onFinish, so the text and remainingSeconds stay as last
     * written and the listener is not called.
     */
    public final void cancelCountdown() {
        if (this.timer != null) {
            this.timer.cancel();
        }

    }

    public interface CountdownListener {
        void onCountdownFinished();
    }
}
