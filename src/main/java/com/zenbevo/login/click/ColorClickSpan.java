/*
 * Styles a clickable part of a SpannableString and passes its clicks to the View.OnClickListener
 * given at construction. The text color is white until setColor changes it, and each redraw draws
 * that color underlined and without shadow.
 */
package com.zenbevo.login.click;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.ColorInt;

/**
 * 动态设置SpannableString中点击部分文字的颜色，可自定义点击后的回调
 */
public final class ColorClickSpan extends ClickableSpan {

    private View.OnClickListener listener;

    /** 设置文字的颜色 */
    @ColorInt
    private int textColor = Color.WHITE;

    public ColorClickSpan(View.OnClickListener listener) {
        this.listener = listener;
    }

    public final void setColor(@ColorInt int textColor) {
        this.textColor = textColor;
    }

    // 点击事件回调
    @Override
    public final void onClick(View widget) {
        if(listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {// 字体颜色
        // The base class sets the link color and underline first, so the lines below must come
        // after it to override them.
        super.updateDrawState(ds);

        // 设置文字的颜色
        ds.setColor(textColor);

        ds.setUnderlineText(true);// 设置下划线文字

        // 去除文字阴影
        ds.clearShadowLayer();
    }
}
