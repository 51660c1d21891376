/*
 * Login screen activity that shows LoginAdapter in a grid: one column in portrait, and two in
 * landscape with the title and end rows spanning both. On the first content load it resumes the
 * stored login type, or else tries auto-login when AppConfig reports a valid session. A user's
 * choice comes through onLoginTypeSelected, which requires privacy agreement first. The active
 * LoginProvider is kept in loginHandler so that activity results, and the PhoneLogin steps routed
 * through initViews and onCloseRequested, reach it.
 */
package com.zenbevo.Login.loginpage;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zenbevo.Login.BaseActivity;
import com.zenbevo.Login.SpaceItemDecoration;
import com.zenbevo.Login.platform.base.LoginProvider;
import com.zenbevo.Login.listener.LoginPageView;
import com.zenbevo.Login.platform.PhoneLogin;
import com.zenbevo.dialog.DialogFilter;
import com.zenbevo.dialog.DialogInfo;
import com.zenbevo.oinkey.AppConfig;
import com.zenbevo.oinkey.LogUtil;
import com.zenbevo.oinkey.LoginManager2;
import com.zenbevo.oinkey.R;
import com.zenbevo.oinkey.SdkManager;
import com.zenbevo.oinkey.SessionManager;
import com.zenbevo.types.LoginType;

public class LoginPageActivity extends BaseActivity implements LoginPageView, DialogFilter {
    private RecyclerView recyclerView;
    private LoginAdapter adapter;
    private SpaceItemDecoration spaceDecoration;
    private GridLayoutManager layoutManager;
    /**
     * The provider from the most recent startLogin; it is null if none has run or if the lookup
     * returned null.
     */
    private LoginProvider loginHandler;
    /**
     * Makes sure the stored-type login or auto-login starts only once, even when setContentEnabled
     * runs again.
     */
    private boolean firstLoad = true;

    @Override
    protected int getLoadingMaskColor() {
        return R.color.MaskLoading;
    }

    @Override
    protected boolean canFinishOnBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        boolean isPortrait = this.isPortrait();

        return isPortrait ? R.layout.activity_login_page_portrait : R.layout.activity_login_page_horizon;
    }

    @Override
    protected String getTitleText() {
        String title = AppConfig.getInstance().getAppName();
        AppConfig.getInstance().setPhoneNumber(title);
        return title;
    }

    @Override
    protected void initContent() {
        recyclerView = findViewById(R.id.rv_login);
        adapter = new LoginAdapter(LoginPageActivity.this);

        // Applies the same button spacing on three sides and 0 on the fourth.
        int space = this.getResources().getDimensionPixelSize(R.dimen.login_button_space);
        spaceDecoration = new SpaceItemDecoration(space, space, space, 0);
        // Starts with one column; setContentEnabled sets the real count.
        layoutManager = new GridLayoutManager(this, 1);

        recyclerView.addItemDecoration(spaceDecoration);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setContentEnabled(boolean enabled) {
        // The flag passed in from the base class is used as the orientation: true gives one column
        // and false gives two.
        final boolean isPortrait = enabled;

        layoutManager.setSpanCount(isPortrait ? 1 : 2);
        // In landscape the first and last rows span both columns. For example, 3 platforms give 5
        // rows: the title, then rows 1 and 2 side by side, row 3 alone, then the end row.
        // getItemCount is read on every call, so the lookup stays right after the list changes.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (!isPortrait && (position == 0 || position == adapter.getItemCount() - 1)) {
                    return 2;
                }

                return 1;
            }
        });

        // setLoginTypes does not notify the view, so a full refresh must follow it.
        adapter.setLoginTypes(AppConfig.getInstance().getPlatformIds());
        adapter.notifyDataSetChanged();

        if (firstLoad) {
            LoginType lastLoginMethod = SessionManager.getInstance().getLoginType();
            boolean isAutoLogin = AppConfig.getInstance().hasValidSession();

            // A stored login type takes priority; auto-login is tried only when no type is stored.
            if (lastLoginMethod != LoginType.NONE) {
                startLogin(lastLoginMethod);
            }
            else if (isAutoLogin) {   // 自动登录
                autoLogin();
            }

            firstLoad = false;
        }

        LogUtil.debug("Oinkey create");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards results only to the current provider; results that arrive when no provider is
        // set are ignored.
        if (loginHandler != null) {
            loginHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * On this screen initViews only forwards to PhoneLogin.showVerifyCode, and only while phone
     * login is active.
     */
    @Override
    public void initViews() {
        if (loginHandler instanceof PhoneLogin) {
            ((PhoneLogin) loginHandler).showVerifyCode();
        }
    }

    /**
     * Closing is mapped to PhoneLogin.requestSmsCode while phone login is active; otherwise it
     * does nothing.
     */
    @Override
    public void onCloseRequested() {
        if (loginHandler instanceof PhoneLogin) {
            ((PhoneLogin) loginHandler).requestSmsCode();
        }
    }

    @Override
    public void onLoginTypeSelected(LoginType loginType) {
        // Without stored agreement no login starts and the privacy-required dialog is shown
        // instead, with this activity as its filter. With agreement, the loading mask changes from
        // MaskLoading to Mask before the login starts.
        if (SessionManager.getInstance().isAgreePrivacy()) {
            this.setLoadingColor(R.color.Mask);
            startLogin(loginType);
        }
        else {
            SdkManager.getInstance().showPrivacyRequiredDialog((DialogFilter) this);
        }
    }

    private void startLogin(LoginType loginType) {
        // The type is stored before the provider lookup, so it is saved even when no provider is
        // found.
        SessionManager.getInstance().setLoginType(loginType);

        loginHandler = LoginManager2.getInstance().getLoginHandler(loginType);

        // A null provider ends the call, turning off the loading autoLogin turned on, and
        // loginHandler is left null.
        if (loginHandler == null) {
            this.setLoading(false);
            return;
        }

        loginHandler.login();
    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        // The loading indicator is turned on before the stored method is read.
        this.setLoading(true);

        // The stored method is a string. A value that is not a number makes Integer.valueOf throw
        // NumberFormatException.
        int methodIndex = Integer.valueOf(SessionManager.getInstance().getAutoLoginMethod());

        LoginType loginType = LoginType.getLoginType(methodIndex);

        // A value that maps to NONE ends the call without starting a login, and the loading
        // indicator is turned off again.
        if (loginType == LoginType.NONE) {
            this.setLoading(false);
            return;
        }

        startLogin(loginType);
    }

    /**
     * This filter accepts every dialog and reports every dialog as dismissible, and isVisible
     * returns false for all codes.
     */
    @Override
    public boolean accepts(DialogInfo dialogInfo) {
        return true;
    }

    @Override
    public boolean isVisible(DialogInfo dialogInfo) {
        return false;
    }

    @Override
    public boolean isDismissible(DialogInfo dialogInfo) {
        return true;
    }

    @Override
    public void apply(DialogInfo dialogInfo) {

    }

    @Override
    protected boolean shouldReinflate() {
        return true;
    }
}
