/*
 * Routes link touches in a TextView like LinkMovementMethod, but eats taps that land past the last
 * character.
 */
package com.zenbevo.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public final class LinkTouchMethod extends LinkMovementMethod {
    // Touches past the end of the text are consumed instead of triggering the last link.
    @Override
    public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        // Moves go straight to the parent.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int)event.getX();
            int y = (int)event.getY();
            // Turns the touch point into text coordinates: padding is subtracted and scroll is
            // added, matching the Layout's frame.
            int contentX = x - widget.getTotalPaddingLeft();
            int contentY = y - widget.getTotalPaddingTop();
            int scrolledX = contentX + widget.getScrollX();
            int scrolledY = contentY + widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(scrolledY);
            int offset = layout.getOffsetForHorizontal(line, scrolledX);
            // Example: with 10 characters, a tap to the right of the last one gives offset 10, so
            // it is consumed and no link opens.
            if (offset >= widget.getText().length()) {
                return true;
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }
}
