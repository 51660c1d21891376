/*
 * Applies one frame of the dot animation: it runs on the view's thread through post, sets the text
 * and redraws.
 */
package com.zenbevo.widget;

final class TextUpdateRunnable implements Runnable {
    final DotsHandler handler;
    final String text;

    TextUpdateRunnable(DotsHandler handler, String text) {
        this.handler = handler;
        this.text = text;
    }

    @Override
    public final void run() {
        this.handler.view.setText(this.text);
        this.handler.view.invalidate();
    }
}
