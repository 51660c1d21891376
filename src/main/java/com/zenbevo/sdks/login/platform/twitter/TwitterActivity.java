/*
 * Hosts a WebView that loads the server's Twitter sign-in page for the "gameNo" extra. Result
 * handling is left to TwitterWebViewClient, which finishes this activity once the page reaches the
 * data URL.
 */
package com.zenbevo.sdks.login.platform.twitter;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zenbevo.login.pages.BaseActivity;
import com.zenbevo.oinkey.R;

public class TwitterActivity extends BaseActivity {

    private WebView webView;
    /**
     * Created together with the activity, so its callbacks can reach errorLayout and finish this
     * activity.
     */
    private WebViewClient webViewClient = new TwitterWebViewClient(this);
    LinearLayout errorLayout;

    @Override
    protected final int getMaskColor() {
        return R.color.Mask;
    }

    @Override
    protected final int getLayoutId() {
        return com.zenbevo.oinkey.R.layout.activity_web_sign_in;
    }

    @Override
    protected final void initViews() {

        errorLayout = this.findViewById(R.id.ll_error);
        webView = this.findViewById(R.id.webView);
        setDeviceVisible(true);
        hideTitleBar();
    }

    @Override
    protected final void refreshData(boolean _activityCreate) {

        // webView is assigned in initViews, which must have run before this method.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Example: gameNo "7" gives the base string followed by "api/TwitterLogin?gameno=7".
        // TwitterWebViewClient uses the same base string to recognise the result URL.
        webView.loadUrl(getString(R.string.TEMP_PATH_GAME_LOGIN) + "api/TwitterLogin?gameno=" + getIntent().getStringExtra("gameNo"));
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient());
    }
}
