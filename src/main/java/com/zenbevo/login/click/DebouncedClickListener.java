/*
 * Drops clicks that arrive less than 500 ms after the last accepted one and passes the rest to
 * onThrottledClick.
 */
package com.zenbevo.login.click;

import android.view.View;

/**
 * 带有防抖机制的点击事件监听器
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    /** 上一次点击事件的时间戳 */
    private static long lastClickTime;

    /**
     * 当点击间隔不小于500毫秒时，将执行事件回调
     */
    @Override
    public void onClick(View v) {
        long thisClickTime = System.currentTimeMillis();
        // lastClickTime is static, so all instances share one window: a click at 1000 ms is
        // accepted, and a click at 1300 ms on any view is dropped.
        if(thisClickTime - lastClickTime >= 500) {
            lastClickTime = thisClickTime;
            onThrottledClick(v);
        }
    }

    /**
     * 点击事件回调方法,该方法必须由子类实现
     * @param v View
     */
    public abstract void onThrottledClick(View v);
}
