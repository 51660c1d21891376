/*
 * Shows the account chooser for the current session inside the BaseActivity frame. initContent
 * attaches an AccountPageAdapter and only then tells SdkManager the page is ready. The list is
 * filled when setContentEnabled runs: it reloads the session's accounts, shows the device option
 * only for phone-number logins and, if the intent carries TYPE_SMS_VERIFY, opens the SMS
 * verification dialog. That dialog answers through the adapter as its listener, and a result with
 * request code 1 and RESULT_OK refreshes the content.
 */
package com.zenbevo.Login.accountpage;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zenbevo.Login.BaseActivity;
import com.zenbevo.Login.listener.LoadingCallback;
import com.zenbevo.dialog.DialogConfig;
import com.zenbevo.helper.TextHelper;
import com.zenbevo.oinkey.LogUtil;
import com.zenbevo.oinkey.R;
import com.zenbevo.oinkey.SdkManager;
import com.zenbevo.oinkey.SessionManager;
import com.zenbevo.types.DialogType;
import com.zenbevo.types.LoginType;

public class AccountPageActivity extends BaseActivity implements LoadingCallback {
    private AccountPageAdapter adapter;
    private RecyclerView accountList;

    @Override
    protected int getLoadingMaskColor() {
        return R.color.Mask;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_page_;
    }

    @Override
    protected String getTitleText() {
        return LoginType.getLoginPlatformName(SessionManager.getInstance().getLoginType());
    }

    @Override
    protected void initContent() {
        adapter = new AccountPageAdapter(this);
        accountList = findViewById(R.id.rv_account);
        accountList.setAdapter(adapter);
        accountList.setLayoutManager(new LinearLayoutManager(this));
        // Runs after the adapter exists; setContentEnabled and initViews dereference it, so they
        // cannot run before initContent.
        SdkManager.getInstance().onAccountPageReady();
    }

    @Override
    protected void onDeviceClick() {
        // Uses the adapter's preselected account, which is the first loaded account or "" before
        // any load.
        SessionManager.getInstance().selectAccount(adapter.getSelectedMid());
        SdkManager.getInstance().loginByDevice();
    }

    @Override
    public void setContentEnabled(boolean enabled) {
        // The argument is not used; every call reloads the accounts, which also resets the
        // selection to the first one.
        adapter.setAccounts(SessionManager.getInstance().getAccountList());
        // Reattaching the adapter makes the list rebuild from the new sections.
        accountList.setAdapter(adapter);
        setDeviceVisible(SessionManager.getInstance().getLoginType() == LoginType.PHONE_NUMBER);
        if (getIntent().getBooleanExtra("TYPE_SMS_VERIFY", false))
            showError(SessionManager.getInstance().getCurrentBindPhone());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Orientation is passed only to satisfy the boolean parameter, which setContentEnabled
            // ignores.
            setContentEnabled(isPortrait());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.debug("AccountPageActivity Destroy");
    }

    @Override
    public void showError(String asid) {
        // The passed string, here the bound phone, fills the verification template.
        String content = String.format(TextHelper.getString(R.string.VerificationCodeContent), asid);
        DialogConfig config = new DialogConfig.Builder()
                .setTitle(TextHelper.getString(R.string.LoginGameVerificationCodeTitle))
                .setContent(content)
                .setStyle(DialogType.VERIFY_CODE)
                .setTip("smsVerify")
                .setResultCode(1)
                .setHint(TextHelper.getString(R.string.VerificationCodeSetContent))
                .setCountdownEnabled(true)
                .setListener(adapter)
                .build();
        SdkManager.getInstance().showDialog(config);
    }

    @Override
    public void initViews() {
        // Redraws rows from the adapter's current sections without reloading them from the
        // session.
        adapter.notifyDataSetChanged();
    }
}
