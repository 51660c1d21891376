/*
 * Animates loading text with a growing row of dots on a background thread. startAnimation shows
 * the view and starts a HandlerThread with a DotsHandler that ticks every animDelay ms;
 * stopAnimation posts a HideRunnable, drops pending ticks and quits the thread. Both methods lock
 * the view. The fields the handler changes are package-private for that reason.
 */
package com.zenbevo.widget;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class LoadingTextView extends AppCompatTextView {
    private HandlerThread animThread;
    private Handler animHandler;
    private Runnable hideTask = null;
    int dotCount = 4;
    long animDelay = 500L;
    int dotIndex = 0;
    String loadText = "Loading";
    private boolean stopped = false;

    public LoadingTextView(Context context) {
        super(context);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoadText(String loadText) {
        this.loadText = loadText;
    }

    public final synchronized void stopAnimation() {
        // The stopped flag makes repeat calls do nothing until startAnimation clears it.
        if (!this.stopped) {
            this.stopped = true;
            this.postDelayed(new HideRunnable(this), 0L);
            if (this.animHandler != null) {
                this.animHandler.removeMessages(0);
            }

            if (this.animThread != null) {
                this.animThread.quit();
            }

            // Clearing the handler lets the next startAnimation build a new thread.
            this.animHandler = null;
        }
    }

    public void setNoOfDots(int dotCount) {
        this.dotCount = dotCount;
    }

    public void setAnimDelay(long animDelay) {
        this.animDelay = animDelay;
    }

    public final synchronized void startAnimation() {
        this.stopped = false;
        this.setVisibility(VISIBLE);
        this.setText(this.loadText);
        // While a handler exists, a second start only resets the text and shows the view, so at
        // most one thread runs per view.
        if (this.animHandler == null) {
            this.animThread = new HandlerThread("myThread");
            this.animThread.start();
            this.animHandler = new DotsHandler(this, this.animThread.getLooper());
            // The first tick is sent at once; later ticks come every animDelay ms.
            this.animHandler.sendEmptyMessage(0);
        }

    }

    // A view removed while loading ends its animation thread, which would otherwise run on.
    @Override
    protected void onDetachedFromWindow() {
        this.stopAnimation();
        super.onDetachedFromWindow();
    }
}
