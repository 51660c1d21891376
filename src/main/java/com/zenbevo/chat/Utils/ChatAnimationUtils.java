/*
 * Slides a view into its laid-out position from one edge, starting one full width or height away,
 * over the given number of milliseconds.
 */
package com.zenbevo.chat.Utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class ChatAnimationUtils {

    public static void startAnimation(View targetView, int type, float duration)
    {
        // Type 0 skips animating. Values other than 1 to 4 still run an animation, but both
        // offsets stay 0, so the view does not move.
        if (type != 0)
        {
            float fromXValue, fromYValue;
            fromXValue = fromYValue = 0 ;

            // Offsets are fractions of the view's own size: 1f starts a full height below, and -1f
            // starts a full height above.
            if (type == 1)
            {
                fromYValue = 1f;
            }
            else if (type == 2)
            {
                fromYValue = -1f;
            }

            if (type == 3)
            {
                fromXValue = -1f;
            }
            else if (type == 4)
            {
                fromXValue = 1f;
            }

            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, fromXValue, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, fromYValue, Animation.RELATIVE_TO_SELF, 0.0f);

            // The cast drops any fraction, so 250.9 runs for 250 ms.
            animation.setDuration((long)duration);
            // Fill-after keeps the end state, which is the view's normal position.
            animation.setFillAfter(true);
            animation.setFillEnabled(true);

            targetView.startAnimation(animation);

            animation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation arg0) {}
                @Override
                public void onAnimationRepeat(Animation arg0) {}
                @Override
                public void onAnimationEnd(Animation arg0) {}
            });
        }
    }
}
