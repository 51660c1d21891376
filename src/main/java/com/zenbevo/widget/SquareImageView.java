/*
 * Measures an image view square when the width is fixed and the height is not.
 */
package com.zenbevo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // With an exact width and a non-exact height, the height follows the width.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode == View.MeasureSpec.EXACTLY && heightMode != View.MeasureSpec.EXACTLY) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = width;
            // Example: width EXACTLY 200 with height AT_MOST 150 gives 200 by 150; an UNSPECIFIED
            // height gives 200 by 200.
            if (heightMode == View.MeasureSpec.AT_MOST) {
                int maxHeight = View.MeasureSpec.getSize(heightMeasureSpec);
                height = Math.min(width, maxHeight);
            }

            this.setMeasuredDimension(width, height);
        } else {
            // Any other case, including both sides exact, uses the normal ImageView measure.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
