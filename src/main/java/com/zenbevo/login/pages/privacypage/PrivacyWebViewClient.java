package com.zenbevo.login.pages.privacypage;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * Same visibility logic as CheckPrivacyWebViewClient, for PrivacyActivity.
 */
final class PrivacyWebViewClient extends WebViewClient {
    final PrivacyActivity activity;

    PrivacyWebViewClient(PrivacyActivity privacyActivity) {
        this.activity = privacyActivity;
    }

    public final void onPageFinished(WebView webView, String url) {
        // Once an error has been shown, the page stays hidden.
        this.activity.webView.setVisibility(this.activity.errorLayout.isShown() ? View.GONE : View.VISIBLE);
    }

    /**
     * Both error callbacks are overridden to cover older and newer API levels. The newer one also
     * reports an image or script of the page, so only the page's own failure shows the error
     * layout.
     */
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        this.activity.errorLayout.setVisibility(LinearLayout.VISIBLE);
    }

    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        if (webResourceRequest.isForMainFrame()) {
            this.activity.errorLayout.setVisibility(LinearLayout.VISIBLE);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }
}
