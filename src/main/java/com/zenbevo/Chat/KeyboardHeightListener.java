/*
 * Tells the chat page when the soft keyboard opens or closes: on each layout change of the page's
 * window it measures the part of the screen the keyboard covers and, when that changes, calls the
 * page's mobileToWeb with the keyboard status (103, ProtocolManager.M2C_KeyboardStatus).
 */
package com.zenbevo.Chat;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenbevo.chat.liboinkeychatroom.ProtocolManager;

public class KeyboardHeightListener
{
    private int lastHeight = 0;

    public void attach(final Activity activity, final WebView webView)
    {
        webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                webView.getWindowVisibleDisplayFrame(visible);
                int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
                int kbHeight = Math.max(0, screenHeight - visible.bottom);
                if (kbHeight == lastHeight) return;
                lastHeight = kbHeight;

                ProtocolManager.M2C_KeyboardStatus status = new ProtocolManager.M2C_KeyboardStatus();
                // Less than a seventh of the screen is a bar (navigation), not a keyboard.
                status.isOpened = kbHeight > screenHeight / 7;
                status.screenHeight = screenHeight;
                status.kbHeight = status.isOpened ? kbHeight : 0;
                JsonObject json = new JsonObject();
                json.addProperty("command", ProtocolManager.M2C_KeyboardStatus.commad);
                json.add("param", new Gson().toJsonTree(status));
                webView.loadUrl("javascript:mobileToWeb('" + json + "')");
            }
        });
    }
}
