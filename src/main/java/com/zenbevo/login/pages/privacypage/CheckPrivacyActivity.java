/*
 * Shows the terms agreement page in a WebView with confirm and cancel buttons. initViews binds the
 * views, attaches ConfirmClickListener and CancelClickListener to the buttons and reports a screen
 * event. refreshData then configures JavaScript and loads the page, so it relies on initViews
 * having already set webView. CheckPrivacyWebViewClient reads the package-private webView and
 * errorLayout fields to switch between the page and the error layout.
 */
package com.zenbevo.login.pages.privacypage;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenbevo.sdk.util.TextResolver;
import com.zenbevo.login.callbacks.PrivacyManager;
import com.zenbevo.login.pages.BaseActivity;
import com.zenbevo.oinkey.R;
import com.zenbevo.singletons.LoginManagerSingleton;
import com.zenbevo.singletons.OinKeyConfig;

public class CheckPrivacyActivity extends BaseActivity {
    /**
     * Package-private so CheckPrivacyWebViewClient can hide it when errorLayout is showing.
     */
    WebView webView;
    private Button confirmButton;
    private Button cancelButton;
    /**
     * Made visible by CheckPrivacyWebViewClient when the main page fails to load.
     */
    LinearLayout errorLayout;

    /**
     * The listeners and the web client only store this activity; they use its views later, after
     * initViews has bound them.
     */
    private View.OnClickListener confirmClickListener = new ConfirmClickListener(this); // 确认
    private View.OnClickListener cancelClickListener = new CancelClickListener(this); // 取消
    private WebViewClient webViewClient = new CheckPrivacyWebViewClient(this);

    @Override
    protected final String getTitleText() {
        return OinKeyConfig.getInstance().getAppName();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_check_privacy;
    }

    @Override
    protected final void initViews() {
        errorLayout = findViewById(R.id.ll_error);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton = findViewById(R.id.btn_cancel);
        webView = findViewById(R.id.webView);
        cancelButton.setOnClickListener(cancelClickListener);
        confirmButton.setOnClickListener(confirmClickListener);
        hideBackButton();
        LoginManagerSingleton.getInstance();
        PrivacyManager.reportScreenEvent(TextResolver.getString(R.string.screen_confirm_privacy_again));
    }

    @Override
    protected final void refreshData(boolean isPortrait) {
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The language code is appended last; with code en, the URL ends in
        // Terms/AgreePage?dev=android&l=en.
        webView.loadUrl(getString(R.string.TEMP_PATH_WEB) + "Terms/AgreePage?dev=android" + "&l=" + OinKeyConfig.getInstance().getLanguageCode());
        webView.setWebViewClient(this.webViewClient);
        webView.setWebChromeClient(new WebChromeClient());
        // JsInterface declares no methods, so page scripts find the JSInterface name but get no
        // app methods through it.
        webView.addJavascriptInterface(new JsInterface(), "JSInterface");
    }

    @Override
    protected final boolean shouldFinishOnBack() {
        return true;
    }

    /**
     * Empty bridge object exposed to the page as JSInterface; a method added here becomes callable
     * from the page only if the platform's JavaScript interface rules allow it.
     */
    public final class JsInterface {
    }
}
