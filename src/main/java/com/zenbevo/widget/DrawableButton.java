/*
 * Lets a button's left, top, right and bottom compound drawables take sizes given in XML. The
 * attribute constructors read eight dimensions, resize each drawable's bounds and set the
 * drawables back so the new bounds are used. A side left at 0 takes its size from the other side
 * through the drawable's intrinsic aspect ratio.
 */
package com.zenbevo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.zenbevo.oinkey.R;

public class DrawableButton extends AppCompatButton {
    private int leftWidth;
    private int leftHeight;
    private int topWidth;
    private int topHeight;
    private int rightWidth;
    private int rightHeight;
    private int bottomWidth;
    private int bottomHeight;

    /**
     * This constructor reads no attributes, so the drawables keep their own sizes.
     */
    public DrawableButton(Context context) {
        super(context);
    }

    public DrawableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.readAttributes(context, attrs);
    }

    public DrawableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DrawableButton);
        this.leftWidth = array.getDimensionPixelOffset(R.styleable.DrawableButton_drawableLeftWidth, 0);
        this.leftHeight = array.getDimensionPixelOffset(R.styleable.DrawableButton_drawableLeftHeight, 0);
        this.topWidth = array.getDimensionPixelOffset(R.styleable.DrawableButton_drawableTopWidth, 0);
        this.topHeight = array.getDimensionPixelOffset(R.styleable.DrawableButton_drawableTopHeight, 0);
        this.rightWidth = array.getDimensionPixelOffset(R.styleable.DrawableButton_drawableRightWidth, 0);
        this.rightHeight = array.getDimensionPixelOffset(R.styleable.DrawableButton_drawableRightHeight, 0);
        this.bottomWidth = array.getDimensionPixelOffset(R.styleable.DrawableButton_drawableBottomWidth, 0);
        this.bottomHeight = array.getDimensionPixelOffset(R.styleable.DrawableButton_drawableBottomHeight, 0);
        array.recycle();
        this.applyDrawableSizes();
    }

    private void applyDrawableSizes() {
        // The array is ordered left, top, right, bottom, matching the cases below.
        Drawable[] drawables = this.getCompoundDrawables();
        int index = 0;

        for(int count = drawables.length; index < count; ++index) {
            switch(index) {
                case 0:
                    this.resizeDrawable(drawables[0], this.leftWidth, this.leftHeight);
                    break;
                case 1:
                    this.resizeDrawable(drawables[1], this.topWidth, this.topHeight);
                    break;
                case 2:
                    this.resizeDrawable(drawables[2], this.rightWidth, this.rightHeight);
                    break;
                case 3:
                    this.resizeDrawable(drawables[3], this.bottomWidth, this.bottomHeight);
            }
        }

        // setCompoundDrawables uses each drawable's current bounds, which is why the bounds are
        // set first.
        this.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    // A zero width or height is derived from the other side using the intrinsic aspect ratio.
    private void resizeDrawable(Drawable drawable, int width, int height) {
        if (drawable != null) {
            // Example: a 48 by 24 intrinsic drawable gives a ratio of 0.5; width 40 with height 0
            // gives a height of 20, and width 0 with height 30 gives a width of 60.
            double ratio = (double)drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            drawable.setBounds(0, 0, width, height);
            Rect bounds = drawable.getBounds();
            // With both sizes 0 the bounds stay empty and nothing is derived.
            if (bounds.right != 0 || bounds.bottom != 0) {
                if (bounds.right == 0) {
                    bounds.right = (int)(bounds.bottom / ratio);
                    drawable.setBounds(bounds);
                }

                if (bounds.bottom == 0) {
                    bounds.bottom = (int)(bounds.right * ratio);
                    drawable.setBounds(bounds);
                }
            }

            // Redraws so the new bounds show.
            this.invalidate();
        }

    }
}
