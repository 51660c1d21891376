/*
 * Shows either the terms of use or the privacy policy in a WebView, chosen by the
 * PRIVACY_FLAG_INTENT_PAGE intent extra. getTitleText reads that extra into pageType. initViews
 * and refreshData then use it: the first picks the screen event to report, and the second puts the
 * page number into the URL. PrivacyWebViewClient uses the package-private webView and errorLayout
 * fields to swap the page for the error layout.
 */
package com.zenbevo.login.pages.privacypage;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zenbevo.sdk.util.TextResolver;
import com.zenbevo.login.callbacks.PrivacyManager;
import com.zenbevo.login.pages.BaseActivity;
import com.zenbevo.oinkey.R;
import com.zenbevo.singletons.LoginManagerSingleton;
import com.zenbevo.singletons.OinKeyConfig;

public class PrivacyActivity extends BaseActivity {
    LinearLayout errorLayout;
    /**
     * Stays 0, the terms of use, until getTitleText reads the extra; any other value titles the
     * page PrivacyPolicy.
     */
    private int pageType = 0;
    WebView webView;

    private WebViewClient webViewClient = new PrivacyWebViewClient(this);

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_private_content;
    }

    @Override
    protected final String getTitleText() {
        // pageType is set inside the title getter, so initViews and refreshData see the extra's
        // value only if this method runs before them.
        pageType = getIntent().getIntExtra("PRIVACY_FLAG_INTENT_PAGE", 0);
        return TextResolver.getString(pageType == 0 ? R.string.TermsOfUse : R.string.PrivacyPolicy);
    }

    @Override
    protected final void initViews() {
        hideIcon();
        webView = findViewById(R.id.webviewPrivatePolicy);
        errorLayout = findViewById(R.id.ll_error);

        // Only 0 and 1 report a screen event. Any other value reports nothing, yet it still gets
        // the PrivacyPolicy title and is still sent as p in the URL.
        switch (pageType) {
            case 0:
                LoginManagerSingleton.getInstance();
                PrivacyManager.reportScreenEvent(TextResolver.getString(R.string.screen_privacy_condition));
                break;
            case 1:
                LoginManagerSingleton.getInstance();
                PrivacyManager.reportScreenEvent(TextResolver.getString(R.string.screen_privacy_policy));
                break;
        }
    }

    public final void refreshData(boolean isPortrait) {
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        String id = String.valueOf(pageType);
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(getString(R.string.TEMP_PATH_WEB) + "Terms?");
        urlBuilder.append("l=" + OinKeyConfig.getInstance().getLanguageCode() + "&");
        if (!id.equals("")) {
            urlBuilder.append("p=" + id);
        }
        // Example: pageType 1 with language code en loads the base path followed by
        // Terms?l=en&p=1.
        webView.loadUrl(urlBuilder.toString());
        this.webView.setWebViewClient(this.webViewClient);
    }

    @Override
    protected final boolean shouldFinishOnBack() {
        return true;
    }
}
