/*
 * Provides the shared shell for the SDK's login screens. onCreate registers the activity with
 * SdkManager and builds a common frame with a title bar and a loading overlay. It then inflates
 * the subclass layout from getLayoutId() into that frame's container and calls initContent.
 * Subclasses implement the abstract hooks and may override the others to change the title, the
 * back and device buttons, the loading mask colour and re-inflation on configuration change.
 * Content is enabled only in portrait, checked at creation and after every configuration change.
 */
package com.zenbevo.Login;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbevo.Login.listener.Refreshable;
import com.zenbevo.helper.ActivityStack;
import com.zenbevo.helper.TextHelper;
import com.zenbevo.helper.UnityMessenger;
import com.zenbevo.listener.DebouncedClickListener;
import com.zenbevo.oinkey.AppConfig;
import com.zenbevo.oinkey.LogUtil;
import com.zenbevo.oinkey.R;
import com.zenbevo.oinkey.SdkManager;
import com.zenbevo.oinkey.SessionManager;
import com.zenbevo.widget.LoadingTextView;

public abstract class BaseActivity extends FragmentActivity implements Refreshable {
    /**
     * Set from the session's logged-in state when the views are built, and left for subclasses to
     * read.
     */
    protected boolean maskEnabled;
    private FrameLayout container;
    private RelativeLayout titleBar;
    private TextView titleView;
    private ImageView iconView;
    private ImageView backButton;
    private ImageView deviceButton;
    private LoadingTextView loadingView;
    private String loadingText;

    /**
     * Debounced, so rapid taps finish the screen only once. A subclass can refuse to close through
     * canFinishOnBack, and the 0,0 arguments suppress the transition animation.
     */
    private DebouncedClickListener backListener =
            new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (canFinishOnBack()) {
                        finish();
                        overridePendingTransition(0, 0);
                    }
                }
            };

    private DebouncedClickListener deviceListener =
            new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    onDeviceClick();
                }
            };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkManager.getInstance().register(this);
        SdkManager.getInstance().setActive(true);
        syncOrientation(this);
        // initViews must run before initContent, because the subclass layout exists in the
        // container only after initViews inflates it.
        initViews();
        initContent();
        setContentEnabled(isPortrait());
    }

    private void initViews() {
        setContentView(R.layout.activity_base);
        container = (FrameLayout) findViewById(R.id.fl_container);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title);
        titleView = (TextView) findViewById(R.id.tv_title);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        backButton = (ImageView) findViewById(R.id.iv_back);
        deviceButton = (ImageView) findViewById(R.id.iv_device);
        loadingView = (LoadingTextView) findViewById(R.id.tv_loading);
        loadingView.setNoOfDots(3);
        backButton.setOnClickListener(backListener);
        deviceButton.setOnClickListener(deviceListener);

        maskEnabled = SessionManager.getInstance().isLoggedIn();
        // The mask colour comes from the overridable getLoadingMaskColor, so a subclass can choose
        // it before any loading is shown; setLoadingColor changes it later.
        loadingView.setBackgroundColor(ContextCompat.getColor(this, getLoadingMaskColor()));

        titleView.setText(getTitleText());
        iconView.setImageDrawable(AppConfig.getInstance().getAppIcon());
        loadingText = TextHelper.getString(R.string.Loading);
        loadingView.setLoadText(loadingText);
        // The app icon is loaded here but stays hidden until a subclass calls
        // setIconVisible(true).
        setIconVisible(false);

        // Attaches the subclass layout as a child of the container, so its views exist by the time
        // initContent runs.
        getLayoutInflater().inflate(getLayoutId(), container, true);
    }


    protected void setLoadingColor(int mask_loading) {
        loadingView.setBackgroundColor(ContextCompat.getColor(this, mask_loading));
    }

    protected void setDeviceVisible(boolean visible) {
        // INVISIBLE keeps the button's space in the title bar, whereas the icon uses GONE and
        // frees its space.
        deviceButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    protected void setIconVisible(boolean visible) {
        iconView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setBackVisible(boolean visible) {
        backButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    protected boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SdkManager.getInstance().setActive(true);
        // When a subclass opts in, its layout is discarded and inflated again so that resources
        // for the new configuration are picked up. initContent then runs a second time, so it must
        // tolerate repeated calls and rebind its views from scratch.
        if (shouldReinflate()) {
            container.removeAllViews();
            LayoutInflater.from(this).inflate(getLayoutId(), container, true);
            initContent();
        }

        setContentEnabled(isPortrait());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the loading animation whenever the screen is paused.
        setLoading(false);
    }

    @Override
    public void setLoading(boolean loading) {
        if (!loading) {
            loadingView.stopAnimation();
        } else {
            loadingView.startAnimation();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // A stack size of one or less means this is the last screen on the ActivityStack. If the
        // session is still enabled, it is only switched off; otherwise the login result is sent
        // back through UnityMessenger.
        if (ActivityStack.getInstance().getSize() <= 1) {
            if(SessionManager.getInstance().isEnabled()){
                SessionManager.getInstance().setEnabled(false);
            }else {
                UnityMessenger.sendAccountLoginResult();
            }
        }
        setLoading(false);
        SdkManager.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Called with this activity itself, so it re-requests the activity's current orientation, and
     * only when AppConfig reports enabled. Any exception is logged and creation continues.
     */
    private void syncOrientation(Activity previousActivity) {
        try {
            if (previousActivity != null && AppConfig.getInstance().isEnabled()) {
                setRequestedOrientation(previousActivity.getRequestedOrientation());
            }
        } catch (Exception e) {
            LogUtil.debug(e.getMessage());
        }
    }
    protected int getLoadingMaskColor() {
        return R.color.MaskLoading;
    }
    /* Child override */
    protected abstract void initContent();
    /**
     * Receives true in portrait and false otherwise, both after creation and after each
     * configuration change.
     */
    protected abstract void setContentEnabled(boolean enabled);
    public boolean isTitleHidden() {
        return false;
    }

    protected String getTitleText() {
        return "";
    }

    protected abstract int getLayoutId();

    /**
     * The default lets the back button always close the screen; override it to keep the screen
     * open.
     */
    protected boolean canFinishOnBack() {
        return true;
    }

    protected void onDeviceClick() {
    }

    protected boolean shouldReinflate() {
        return false;
    }
}
