/*
 * Hides the loading view; stopAnimation posts it so the change runs on the view's thread.
 */
package com.zenbevo.widget;

import android.view.View;

final class HideRunnable implements Runnable {
    final LoadingTextView view;

    HideRunnable(LoadingTextView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.setVisibility(View.GONE);
    }
}
