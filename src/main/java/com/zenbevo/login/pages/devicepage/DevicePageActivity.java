/*
 * Device-management screen built on BaseActivity's hooks. initViews creates the RecyclerView and
 * its DeviceAdapter. refreshData loads the saved DeviceResult into the adapter and reports the
 * screen view, and showDeviceData removes a device when a result arrives. Both refreshData and
 * showDeviceData use adapter, so they depend on initViews having run first. A back press reports a
 * leave event before deferring to BaseActivity.
 */
package com.zenbevo.login.pages.devicepage;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevo.login.callbacks.PrivacyManager;
import com.zenbevo.login.views.DeviceDataView;
import com.zenbevo.login.pages.BaseActivity;
import com.zenbevo.oinkey.R;
import com.zenbevo.sdk.util.TextResolver;
import com.zenbevo.serializables.DeviceDataResult;
import com.zenbevo.serializables.DeviceResult;
import com.zenbevo.singletons.LoginManagerSingleton;
import com.zenbevo.singletons.OinKeyLoginHelper;

public class DevicePageActivity extends BaseActivity implements DeviceDataView {

    private RecyclerView recyclerView;


    /*
     * Delegate function
     */

    @ColorRes
    @Override
    protected final int getMaskColor() {
        return R.color.Mask;
    }

    @LayoutRes
    @Override
    protected final int getLayoutId() {
        return R.layout.activity_drivce_mgr_page_;
    }

    @NonNull
    @Override
    protected final String getTitleText() {
        return getString(R.string.DeviceManagement);
    }

    @Override
    protected final boolean shouldFinishOnBack() {
        LoginManagerSingleton.getInstance();
        PrivacyManager.reportActionEvent(getString(R.string.action_btn_leave_device));
        // Only adds the event; whether the page finishes stays with BaseActivity.
        return super.shouldFinishOnBack();
    }

    @Override
    protected final void initViews() {

        this.recyclerView = findViewById(R.id.rv_device);
        this.adapter = new DeviceAdapter(this);
        recyclerView.setAdapter(this.adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Package-visible so DeviceDataRunnable can reach it.
     */
    DeviceAdapter adapter;


    @Override
    public final void refreshData(boolean isPortrait) {
        final DeviceResult deviceResult = OinKeyLoginHelper.getInstance().getDeviceResult();
        this.adapter.setDeviceResult(deviceResult);

        LoginManagerSingleton.getInstance();
        PrivacyManager.reportScreenEvent(TextResolver.getString(R.string.screen_device_page));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public final void showDeviceData(DeviceDataResult deviceDataResult) {
        // Posted with runOnUiThread so the RecyclerView adapter is changed on the main thread,
        // whichever thread calls this.
        this.runOnUiThread(new DeviceDataRunnable(this, deviceDataResult));
    }


}
