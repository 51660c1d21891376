package com.zenbevo.login.pages.privacypage;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * Switches between the web view and the error layout for the check-privacy screen.
 */
final class CheckPrivacyWebViewClient extends WebViewClient {
    final CheckPrivacyActivity activity;

    CheckPrivacyWebViewClient(CheckPrivacyActivity checkPrivacyActivity) {
        this.activity = checkPrivacyActivity;
    }

    public final void onPageFinished(WebView webView, String url) {
        // Once an error has shown the layout, the web view stays hidden after loading ends.
        this.activity.webView.setVisibility(this.activity.errorLayout.isShown() ? View.GONE : View.VISIBLE);
    }

    /**
     * Both the older and newer error callbacks are overridden so failures show on every API level.
     * The newer one also reports an image or script of the page, so only the page's own failure
     * shows the error layout.
     */
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        if (webResourceRequest.isForMainFrame()) {
            this.activity.errorLayout.setVisibility(LinearLayout.VISIBLE);
        }
    }

    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        this.activity.errorLayout.setVisibility(LinearLayout.VISIBLE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }
}
