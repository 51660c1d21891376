/*
 * Watches the sign-in WebView. While a page loads it hides the error layout and toggles device
 * visibility, and it shows the error layout on load errors. Once a finished page's URL contains
 * the login base plus "Login/Index?data=", it ends the activity with RESULT_OK.
 */
package com.zenbevo.sdks.login.platform.apple;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AppleWebViewClient extends WebViewClient {

    final AppleSigInActivity activity;

    AppleWebViewClient(AppleSigInActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {

        activity.setDeviceVisible(false);
        // This is a contains check, so the match may sit anywhere in the URL;
        // AppleActivityResultHandler later strips everything before the data value.
        if (url.contains(activity.getString(com.zenbevo.oinkey.R.string.TEMP_PATH_GAME_LOGIN) + "Login/Index?data=")) {
            Intent intent = new Intent();
            intent.putExtra("com.facebook.AppleSigInActivity:Result", url);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {

        activity.errorLayout.setVisibility(View.GONE);
        activity.setDeviceVisible(true);
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        // Both onReceivedError overloads are overridden, so the layout shows whichever one the
        // platform calls; the next onPageStarted hides it again.
        activity.errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        activity.errorLayout.setVisibility(View.VISIBLE);
    }
}
