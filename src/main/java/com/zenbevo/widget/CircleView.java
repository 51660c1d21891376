/*
 * Draws a round main image with a small round sub image and an edit badge on top, all inflated
 * from one layout and styled from XML attributes. The constructor reads the attributes into
 * fields, then initViews copies them to the children. applySize sizes the sub image and the badge
 * from one side length, and onMeasure keeps the whole view square, either at the fixed cv_width or
 * at the smaller side the parent allows.
 */
package com.zenbevo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenbevo.oinkey.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CircleView extends FrameLayout {
    private CircleImageView mainView;
    private CircleImageView subView;
    private ImageView editView;
    private int borderColor = Color.BLACK;
    private int borderWidth = 0;
    private int circleBackgroundColor = 0;
    /**
     * Set to -1 when the XML attribute is absent; the plain constructor leaves it at 0.
     */
    private int mainDrawable = 0;
    private int subDrawable = 0;
    private int width = 0;
    private int subWidth = 0;
    private boolean borderOverlay;
    private boolean editMode = false;

    public CircleView(Context context) {
        super(context);
        this.initViews();
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attributes, the field defaults stand: black border of width 0, no background
        // colour, no fixed size.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleView, defStyleAttr, 0);
            this.width = array.getDimensionPixelSize(R.styleable.CircleView_cv_width, 0);
            this.subWidth = array.getDimensionPixelOffset(R.styleable.CircleView_cv_sub_width, 0);
            this.borderWidth = array.getDimensionPixelSize(R.styleable.CircleView_cv_border_width, 0);
            this.borderColor = array.getColor(R.styleable.CircleView_cv_border_color, Color.BLACK);
            this.borderOverlay = array.getBoolean(R.styleable.CircleView_cv_border_overlay, false);
            this.circleBackgroundColor = array.getColor(R.styleable.CircleView_cv_circle_background_color, 0);
            this.mainDrawable = array.getResourceId(R.styleable.CircleView_cv_circle_main_drawable, -1);
            this.subDrawable = array.getResourceId(R.styleable.CircleView_cv_circle_sub_drawable, -1);
            this.editMode = array.getBoolean(R.styleable.CircleView_cv_circle_edit_mode, false);
            array.recycle();
        }

        this.initViews();
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Must run after the attributes are read, because it copies the fields to the children once;
     * later changes to the fields do not reach them.
     */
    private void initViews() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.layout_circle_image, this);
        this.mainView = this.findViewById(R.id.iv_Main);
        this.subView = this.findViewById(R.id.iv_sub);
        this.editView = this.findViewById(R.id.iv_edit);
        this.mainView.setBorderColor(this.borderColor);
        this.mainView.setBorderWidth(this.borderWidth);
        this.mainView.setBorderOverlay(this.borderOverlay);
        this.mainView.setCircleBackgroundColor(this.circleBackgroundColor);
        this.editView.setVisibility(this.editMode ? VISIBLE : GONE);
        this.mainView.setImageResource(this.mainDrawable);
        this.subView.setImageResource(this.subDrawable);
        this.subView.setBorderWidth(this.borderWidth);
        this.subView.setBorderColor(this.borderColor);
        // A fixed cv_width sizes the children once here and onMeasure measures the view to it;
        // otherwise onMeasure sizes the view on every pass.
        if (this.width != 0) {
            this.applySize(this.width);
        }

    }

    /**
     * Before initViews has run there is no badge, so the call does nothing; it also leaves the
     * editMode field as it was.
     */
    public void setEditMode(boolean editMode) {
        if (this.editView != null) {
            this.editView.setVisibility(editMode ? VISIBLE : GONE);
        }

    }

    // Sub view defaults to a quarter of the size; edit badge is 3/5 wide and 1/5 high.
    private void applySize(int size) {
        // Example: size 200 with no cv_sub_width gives a 50 by 50 sub image and a 120 by 40 badge,
        // each lifted off the bottom by the border width.
        FrameLayout.LayoutParams subParams = (FrameLayout.LayoutParams)this.subView.getLayoutParams();
        subParams.width = this.subWidth == 0 ? size / 4 : this.subWidth;
        subParams.height = this.subWidth == 0 ? size / 4 : this.subWidth;
        subParams.setMargins(0, 0, 0, this.borderWidth);
        FrameLayout.LayoutParams editParams = (FrameLayout.LayoutParams)this.editView.getLayoutParams();
        editParams.width = size * 3 / 5;
        editParams.height = size / 5;
        editParams.setMargins(0, 0, 0, this.borderWidth);
        this.setMeasuredDimension(size, size);
    }

    public ImageView getMainView() {
        return this.mainView;
    }

    public ImageView getSubView() {
        return this.subView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.width != 0) {
            // Both specs become EXACTLY cv_width, so the view is square at that size whatever the
            // parent asks for.
            widthMeasureSpec = heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(this.width, View.MeasureSpec.EXACTLY);
        }
        // The parent class measures the children first; the code after it only decides the square
        // size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // An unbounded side (a scrolling parent) gives no limit, so the other side sizes the view.
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            measuredHeight = measuredWidth;
        } else if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            measuredWidth = measuredHeight;
        }
        // The smaller side wins, so the circle fits in both directions.
        int size = Math.min(measuredWidth, measuredHeight);
        if (this.width == 0) {
            this.applySize(size);
        }

    }
}
