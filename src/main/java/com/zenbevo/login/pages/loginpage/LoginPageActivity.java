/*
 * Login-method picker: shows the configured login types in a RecyclerView grid and starts a chosen
 * type through the handler LoginHandlerFactory returns. The layout depends on orientation, and the
 * activity is recreated on rotation. refreshData sets one column in portrait and two otherwise,
 * and HeaderSpanSizeLookup widens the first and last rows to both columns in landscape. On the
 * first refresh a saved type starts automatically if privacy terms were agreed; showLoginType
 * starts later choices or warns when the terms were not agreed. Activity results go to the handler
 * of the recorded type.
 */
package com.zenbevo.login.pages.loginpage;

import android.content.Intent;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevo.login.handler.LoginPresenter;
import com.zenbevo.login.callbacks.PrivacyManager;
import com.zenbevo.login.views.LoginTypeView;
import com.zenbevo.login.method.base.LoginMethod;
import com.zenbevo.login.pages.BaseActivity;
import com.zenbevo.login.pages.SpacingItemDecoration;
import com.zenbevo.oinkey.R;
import com.zenbevo.oinkey.enums.LoginType;
import com.zenbevo.sdk.util.TextResolver;
import com.zenbevo.sdks.dialog.DialogManager;
import com.zenbevo.sdks.dialog.DialogType;
import com.zenbevo.singletons.ActivityStack;
import com.zenbevo.singletons.LoginHandlerFactory;
import com.zenbevo.singletons.LoginManagerSingleton;
import com.zenbevo.singletons.OinKeyConfig;
import com.zenbevo.singletons.OinKeyLoginHelper;

public class LoginPageActivity extends BaseActivity implements LoginTypeView {
    private RecyclerView recyclerView;
    /**
     * Cleared after the first refreshData, so the saved-type auto-login runs once per activity
     * instance.
     */
    private boolean firstLaunch = true;
    private SpacingItemDecoration spacingDecoration;
    private GridLayoutManager layoutManager;

    /*
     * Delegate function of the BaseActivity
     */

    @ColorRes
    @Override
    protected final int getMaskColor() {
        return R.color.MaskLoading;
    }

    // ----- Dựa vào chiều hướng, chia thành hai lớp

    @Override
    protected final boolean isRecreateOnRotate() {
        return true;
    }

    @LayoutRes
    @Override
    protected final int getLayoutId() {
        return this.isPortrait() ? R.layout.activity_login_page_portrait : R.layout.activity_login_page_horizon;
    }

    @NonNull
    @Override
    protected final String getTitleText() {
        OinKeyConfig.getInstance();
        String appName = OinKeyConfig.getAppName();

        // Each title request also stores the app name as the game name in the config.
        OinKeyConfig.getInstance().setGameName(appName);
        return appName;
    }


    @Override
    protected final boolean shouldFinishOnBack() {

        LoginManagerSingleton.getInstance();
        PrivacyManager.reportActionEvent(getString(R.string.action_btn_leave_login));
        return true;
    }


    @Override
    protected final void initViews() {
        /**
         * Tạo Layout Manager / Adapter cho RecycleView
         * */
        int space = getResources().getDimensionPixelSize(R.dimen.login_button_space);

        this.recyclerView = findViewById(R.id.rv_login);

        this.adapter = new LoginTypeAdapter();
        this.adapter.setLoginTypes(this.loginTypes);


        this.spacingDecoration = new SpacingItemDecoration(space, space, space);
        // Starts with one column; refreshData sets the real count for the orientation.
        this.layoutManager = new GridLayoutManager(this, 1);
        // The lookup reads adapter, assigned above, and isPortrait only when layout runs.
        this.layoutManager.setSpanSizeLookup(this.spanSizeLookup);

        recyclerView.addItemDecoration(this.spacingDecoration);
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(this.layoutManager);
        recyclerView.setAdapter(this.adapter);


        LoginManagerSingleton.getInstance();
        PrivacyManager.reportScreenEvent(getString(R.string.screen_login_page));
    }

    @Override
    public final void refreshData(boolean isPortrait) {

        // Uses one column in portrait and two otherwise.
        this.layoutManager.setSpanCount(isPortrait ? 1 : 2);

        // Rebinds every row so item spans follow the new column count.
        this.adapter.notifyDataSetChanged();

        /**
         * Nếu lần đầu vào trang đăng nhập, login với loginType đã lưu
         * */

        if (firstLaunch) {

            LoginType loginType = OinKeyConfig.getInstance().getLoginType();
            OinKeyLoginHelper loginHelper = OinKeyLoginHelper.getInstance();
            final boolean isPrivacyAgreed = loginHelper.isPrivacyAgreed();
            // Auto-login needs both privacy agreement and a saved type other than NONE.
            if (isPrivacyAgreed && (loginType != LoginType.NONE)) {
                startLogin(loginType);
            }
            firstLaunch = false;
        }

    }

    /**
     * Records the type before looking up its handler, so onActivityResult later finds the same
     * handler. If no handler exists, the type stays recorded and nothing starts.
     */
    private static void startLogin(LoginType type) {
        final OinKeyLoginHelper helper = OinKeyLoginHelper.getInstance();
        helper.setLoginType(type);
        LoginMethod method = LoginHandlerFactory.getInstance().getHandler(type);
        if (method == null) {
            return;
        }
        method.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the handler for the currently recorded login type; a type without a
        // handler (NONE after the game's clear, or an unsupported one) ignores them.
        LoginMethod method = LoginHandlerFactory.getInstance().getHandler(OinKeyLoginHelper.getInstance().getLoginType());
        if (method != null) {
            method.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onError() {

        // Falls back to phone login when an error is reported.
        LoginManagerSingleton.getInstance().loginWithPhone();

    }


    @Override
    public final void showLoginType(LoginType loginType) {

        OinKeyLoginHelper loginHelper = OinKeyLoginHelper.getInstance();
        if (loginHelper.isPrivacyAgreed()) {

            // Changes the loading background to the Mask color instead of MaskLoading from
            // getMaskColor, then starts the login.
            setLoadingBackgroundColor(R.color.Mask);

            startLogin(loginType);

        } else {

            final LoginPresenter loginPresenter = LoginManagerSingleton.getInstance();

            LoginManagerSingleton.getInstance();
            PrivacyManager.reportScreenEvent(TextResolver.getString(R.string.screen_privacy_not_selected_dialog));


            String content = TextResolver.getString(R.string.disagreeToTermsContent);

            // An OK-only dialog with the shared presenter as its callback, identified there by the
            // tag "showLoginWarring". No login starts on this path.
            DialogManager.create(ActivityStack.getInstance().getTopActivity())
                    .setTitle(TextResolver.getString(R.string.agreeToTermsTitle))
                    .setMessage(content)
                    .setConfirmText(TextResolver.getString(R.string.GotIt))
                    .setType(DialogType.OK)
                    .setCallback(loginPresenter)
                    .setTag("showLoginWarring")
                    .show();

        }
    }

    /**
     * Field initializers run before initViews, so this lookup holds the activity from
     * construction, and loginTypes below is read from the config when the activity is created.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new HeaderSpanSizeLookup(this);

    private int[] loginTypes = OinKeyConfig.getInstance().getLoginTypes();

    /**
     * Package-visible so HeaderSpanSizeLookup can read its item count.
     */
    LoginTypeAdapter adapter;


}
