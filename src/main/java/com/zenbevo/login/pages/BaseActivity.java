/*
 * Shared shell for the login screens: it sets a common layout with a title bar, back and device
 * buttons and a dotted loading overlay, then inflates the subclass layout from getLayoutId() into
 * its container. Subclasses fill in views through initViews and data through refreshData, always
 * in that order, both in onCreate and, when isRecreateOnRotate is true, after a configuration
 * change. The activity is registered with LoginManagerSingleton in onCreate and onStart and
 * unregistered in onPause and onDestroy. A back press records in the intent whether this was the
 * last stacked activity, and onDestroy uses that flag to send a page index through ReplyMessages.
 */
package com.zenbevo.login.pages;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.zenbevo.login.click.DebouncedClickListener;
import com.zenbevo.login.views.ProgressView;
import com.zenbevo.login.pages.accountinfopage.AccountInfoActivity;
import com.zenbevo.login.pages.accountpage.AccountPageActivity;
import com.zenbevo.login.pages.loginpage.LoginPageActivity;
import com.zenbevo.oinkey.R;
import com.zenbevo.oinkey.enums.OinKeyLanguage;
import com.zenbevo.sdk.util.LocaleContextWrapper;
import com.zenbevo.sdk.util.Logger;
import com.zenbevo.sdk.util.ReplyMessages;
import com.zenbevo.sdk.util.TextResolver;
import com.zenbevo.sdks.callback.PermissionResultCallback;
import com.zenbevo.sdks.permission.PermissionResultReceiver;
import com.zenbevo.sdks.permission.PermissionHelper;
import com.zenbevo.singletons.ActivityStack;
import com.zenbevo.singletons.LoginManagerSingleton;
import com.zenbevo.singletons.OinKeyConfig;
import com.zenbevo.singletons.OinKeyLoginHelper;
import com.zenbevo.widget.LoadingTextView;

public abstract class BaseActivity extends FragmentActivity implements ProgressView {
  /**
   * Read once in onCreate from OinKeyLoginHelper.isLoggedIn(), before the subclass hooks run;
   * nothing in this class updates it afterwards.
   */
  protected boolean isLoggedIn; // 是否已登入
  private FrameLayout containerLayout;
  private RelativeLayout titleBarLayout;
  private TextView titleText;
  private ImageView iconView;
  private ImageView backView;
  private ImageView deviceView;
  private LoadingTextView loadingView;

  // 權限設定使用
  private PermissionResultCallback permissionHandler = new PermissionResultReceiver();

  /**
   * Both title-bar buttons use debounced listeners that call back into onBackPressed and
   * onDeviceClick, so the overridable hooks govern button taps as well as the system back key.
   */
  private DebouncedClickListener backClickListener = new BackClickListener(this);
  private DebouncedClickListener deviceClickListener = new DeviceClickListener(this);
  private String loadingText;

  /**
   * Called on every inflation, in onCreate and on recreating rotations, so a subclass may return a
   * different layout for each orientation.
   */
  @LayoutRes
  protected abstract int getLayoutId();

  /**
   * Receives isPortrait() and runs after initViews, both in onCreate and after every configuration
   * change, whether the views were recreated or not.
   */
  protected abstract void refreshData(boolean isPortrait);

  /**
   * Runs right after the subclass layout is inflated into the container, so findViewById here
   * finds that layout's views; on recreating rotations it runs again against fresh views.
   */
  protected abstract void initViews();

  /**
   * Called on every back press, including taps on the title-bar back button; returning false makes
   * the press do nothing.
   */
  protected boolean shouldFinishOnBack() {
    return true;
  }

  protected void onDeviceClick() {
  }

  protected String getTitleText() {
    return "";
  }

  /**
   * Applied to the loading overlay in onCreate before initViews, so a subclass calling
   * setLoadingBackgroundColor from initViews replaces it.
   */
  @ColorRes
  protected int getMaskColor() {
    return R.color.MaskLoading;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LoginManagerSingleton.getInstance().registerActivity(this);
    try {
      if (OinKeyConfig.getInstance().isEnabled()) {
        setRequestedOrientation(getRequestedOrientation());
      }
    } catch (Exception e) {
      Logger.log(e.getMessage());
    }
    // The shell must be set before the findViewById calls below and before the subclass layout is
    // inflated into fl_container.
    setContentView(R.layout.activity_base);
    containerLayout = findViewById(R.id.fl_container);
    titleBarLayout = findViewById(R.id.rl_title);
    titleText = findViewById(R.id.tv_title);
    iconView = findViewById(R.id.iv_icon);
    backView = findViewById(R.id.iv_back);
    deviceView = findViewById(R.id.iv_device);
    loadingView = findViewById(R.id.tv_loading);
    loadingView.setNoOfDots(3);
    backView.setOnClickListener(backClickListener);
    deviceView.setOnClickListener(deviceClickListener);
    isLoggedIn = OinKeyLoginHelper.getInstance().isLoggedIn();
    titleBarLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.title_bar_back_ground));
    loadingView.setBackgroundColor(ContextCompat.getColor(this, getMaskColor()));
    titleText.setText(getTitleText());
    iconView.setImageDrawable(OinKeyConfig.getInstance().getAppIcon());
    loadingText = TextResolver.getString(R.string.Loading);
    loadingView.setLoadText(loadingText);
    // The icon drawable is set, but the view is hidden; no method in this class makes it visible
    // again.
    hideIcon();
    // attachToRoot is true, so the subclass layout becomes a child of the container; this has to
    // come before initViews.
    getLayoutInflater().inflate(getLayoutId(), containerLayout, true);
    PermissionHelper.getInstance().registerCallback(permissionHandler);
    initViews();
    refreshData(isPortrait());
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Runs before onCreate; the base context is wrapped with the locale matching the configured
    // language, so resources loaded through this activity use that language.
    super.attachBaseContext(LocaleContextWrapper.wrap(newBase,
        OinKeyLanguage.findLocaleByValue(OinKeyConfig.getInstance().getLanguage())));
  }

  /**
   * Lets the framework handle the result first, then forwards the same request code, permissions
   * and grants to the registered handler.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (permissionHandler != null) {
      permissionHandler.onPermissionResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * With isRecreateOnRotate true, the container is emptied and the layout re-inflated, so
   * getLayoutId can pick the layout for the new orientation and initViews rebinds every view;
   * otherwise the existing views stay and only refreshData runs.
   */
  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (isRecreateOnRotate()) {
      containerLayout.removeAllViews();
      LayoutInflater.from(this).inflate(getLayoutId(), containerLayout, true);
      initViews();
    }
    refreshData(isPortrait());
  }

  /**
   * The default false keeps the current views across rotations.
   */
  protected boolean isRecreateOnRotate() {
    return false;
  }

  protected final void setLoadingBackgroundColor(@ColorRes int id) {
    loadingView.setBackgroundColor(ContextCompat.getColor(this, id));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  public final void setDeviceVisible(boolean visible) {
    // INVISIBLE, unlike GONE, keeps the button's space in the title bar layout.
    deviceView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  protected final void hideIcon() {
    iconView.setVisibility(View.GONE);
  }

  protected final void hideTitleBar() {
    titleBarLayout.setVisibility(View.GONE);
  }

  protected final void hideBackButton() {
    backView.setVisibility(View.INVISIBLE);
  }

  @Override
  protected void onStart() {
    super.onStart();
    LoginManagerSingleton.getInstance().registerActivity(this);
  }

  /**
   * Only starts or stops the loading view's animation; no visibility is set here.
   */
  @Override
  public final void showProgress(boolean loading) {
    if (!loading) {
      loadingView.stopAnimation();
    } else {
      loadingView.startAnimation();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Stops any running loading animation so it does not stay active while the activity is paused.
    showProgress(false);
    LoginManagerSingleton.getInstance().unregisterActivity(this);
  }

  @Override
  public void onBackPressed() {
    if (shouldFinishOnBack()) {
      // Stores true when ActivityStack holds exactly one activity, for example a size of 1 means
      // this screen is the last one; onDestroy reads this extra. It is written only on this path,
      // so finishing any other way leaves it unset.
      getIntent().putExtra("feedback", ActivityStack.getInstance().size() == 1);
      finish();
      // Zero for both resources turns off the exit transition animation.
      overridePendingTransition(0, 0);
    }
  }

  public final boolean isPortrait() {
    Configuration configuration = getResources().getConfiguration();
    return configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
  }

  @Override
  protected void onDestroy() {
    LoginManagerSingleton.getInstance().unregisterActivity(this);
    // Maps the page type to an index: LoginPageActivity 0, AccountPageActivity 1,
    // AccountInfoActivity 2, anything else 3. The instanceof checks run in this order, so a
    // subclass of one of these pages gets that page's index.
    if (getIntent().getBooleanExtra("feedback", false)) {
      int index;
      if (this instanceof LoginPageActivity) {
        index = 0;
      } else if (this instanceof AccountPageActivity) {
        index = 1;
      } else if (this instanceof AccountInfoActivity) {
        index = 2;
      } else {
        index = 3;
      }
      ReplyMessages.sendAccountInfo(index);
    }
    // Stops the loading animation before the framework tears the activity down.
    showProgress(false);
    super.onDestroy();
  }
}
