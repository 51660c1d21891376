/*
 * Shows the account list page. initViews puts an AccountListAdapter on the RecyclerView, asks the
 * login manager to load platform data and reports the screen event. refreshData fills the adapter
 * from OinKeyLoginHelper's accounts and shows the device entry only under phone-number login. When
 * the details page opened with request code 1 returns RESULT_OK, the list is refreshed, and
 * onLoginComplete redraws it.
 */
package com.zenbevo.login.pages.accountpage;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevo.login.callbacks.PrivacyManager;
import com.zenbevo.login.views.LoginView;
import com.zenbevo.login.pages.BaseActivity;
import com.zenbevo.oinkey.R;
import com.zenbevo.oinkey.enums.LoginType;
import com.zenbevo.singletons.LoginManagerSingleton;
import com.zenbevo.singletons.OinKeyLoginHelper;
import com.zenbevo.sdk.util.TextResolver;

public class AccountPageActivity extends BaseActivity implements LoginView {
    private AccountListAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected final int getMaskColor() {
        return R.color.Mask;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_account_page_;
    }

    @Override
    protected final String getTitleText() {
        // The page title is the name of the current login type.
        return OinKeyLoginHelper.getInstance().getLoginType().getName();
    }

    @Override
    protected final void initViews() {
        // The adapter must exist before refreshData, onDeviceClick or onLoginComplete run, since
        // each uses it without a null check.
        adapter = new AccountListAdapter(this);
        recyclerView = findViewById(R.id.rv_account);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        LoginManagerSingleton.getInstance().loadPlatformData();

        LoginManagerSingleton.getInstance();
        PrivacyManager.reportScreenEvent(TextResolver.getString(R.string.screen_account_list_page));
    }

    @Override
    protected final boolean shouldFinishOnBack() {
        LoginManagerSingleton.getInstance();
        // Reports the leave event, then returns true on every back press.
        PrivacyManager.reportActionEvent(getString(R.string.action_btn_leave_account_list));

        return true;
    }

    @Override
    protected final void onDeviceClick() {
        // Selects the first account of the last list passed to setAccounts, or "" if that list was
        // empty or none was ever set.
        OinKeyLoginHelper.getInstance().selectAccount(adapter.getCurrentMid());
        LoginManagerSingleton.getInstance().loadDevices();
    }

    @Override
    public final void refreshData(boolean isPortrait) {
        adapter.setAccounts(OinKeyLoginHelper.getInstance().getAccounts());
        // Setting the adapter again makes the RecyclerView rebind every row, which setAccounts
        // alone does not trigger.
        recyclerView.setAdapter(adapter);
        setDeviceVisible(OinKeyLoginHelper.getInstance().getLoginType() == LoginType.PHONE_NUMBER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one LookMoreClickListener uses to open the account details page.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            refreshData(isPortrait());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onLoginComplete() {
        adapter.notifyDataSetChanged();
    }
}
