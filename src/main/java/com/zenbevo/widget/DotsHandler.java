/*
 * Advances the dot animation of a LoadingTextView on the animation thread's looper and hands each
 * new text to the view's own thread.
 */
package com.zenbevo.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class DotsHandler extends Handler {
    final LoadingTextView view;

    DotsHandler(LoadingTextView view, Looper looper) {
        super(looper);
        this.view = view;
    }

    // Appends one more dot each tick and restarts after the configured number of dots.
    @Override
    public final void handleMessage(Message message) {
        String text;
        // With dotCount 4 the text runs loadText plus one, two, three and four dots, then plain
        // loadText, and repeats.
        if (this.view.dotIndex == this.view.dotCount) {
            this.view.dotIndex = 0;
            text = this.view.loadText;
        } else {
            ++this.view.dotIndex;
            StringBuilder dots = new StringBuilder();
            for(int i = 0; i < this.view.dotIndex; ++i) {
                dots.append(".");
            }

            text = this.view.loadText + dots.toString();
        }

        // Posted to the view, because the text must be set on the view's thread, not this looper.
        this.view.post(new TextUpdateRunnable(this, text));
        // Each message schedules the next; stopAnimation ends the chain by removing message 0 and
        // quitting the thread.
        this.sendEmptyMessageDelayed(0, this.view.animDelay);
    }
}
