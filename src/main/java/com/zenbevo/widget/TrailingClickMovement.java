/*
 * A link movement method that consumes down and up touches landing at or past the end of the text,
 * so only touches on the text reach the link handling.
 */
package com.zenbevo.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class TrailingClickMovement extends LinkMovementMethod{

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch into layout coordinates by removing the padding and adding the
            // scroll, because layout lines are measured from the text's origin.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            // Offsets clamp to the end of the line, so a tap to the right of the last character on
            // the last line yields the text length.
            int off = layout.getOffsetForHorizontal(line, x);

            // Touches past the end of the text are consumed so they don't trigger a trailing link.
            if (off >= widget.getText().length()) {
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
