/*
 * Screen that hosts the device list. initContent wires a DeviceAdapter into a vertical
 * RecyclerView. setContentEnabled reloads the whole list from SessionManager whatever flag it
 * receives. Device callbacks are posted to the UI thread with runOnUiThread, because RecyclerView
 * adapter changes and their notifications must run there.
 */
package com.zenbevo.Login.device;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zenbevo.Login.BaseActivity;
import com.zenbevo.Login.listener.DeviceListener;
import com.zenbevo.clouddata.DeviceListResult;
import com.zenbevo.clouddata.NameSerialResult;
import com.zenbevo.oinkey.R;
import com.zenbevo.oinkey.SessionManager;

public class DevicePageActivity extends BaseActivity implements DeviceListener {
    private RecyclerView recyclerView;
    private DeviceAdapter deviceAdapter;

    @Override
    protected int getLoadingMaskColor() {
        return R.color.Mask;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drivce_mgr_page_;
    }

    @Override
    protected String getTitleText() {
        return this.getString(R.string.DeviceManagement);
    }

    @Override
    protected void initContent() {
        recyclerView = findViewById(R.id.rv_device);
        deviceAdapter = new DeviceAdapter(this);

        recyclerView.setAdapter(deviceAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void setContentEnabled(boolean enabled) {
        // The device list is read from SessionManager.getDeviceList each time, and the enabled flag
        // is not used.
        DeviceListResult result = SessionManager.getInstance().getDeviceList();
        deviceAdapter.setUserInfo(result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDeviceAdded(NameSerialResult result) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // This renames the device last selected in the adapter, taking the new name from
                // result; result's own serial is not used.
                deviceAdapter.updateDevice(result);
            }
        };

        runOnUiThread(runnable);
    }

    @Override
    public void onDeviceRemoved(NameSerialResult result) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // This removal matches on the serial carried by result.
                deviceAdapter.removeDevice(result.serialNumber);
            }
        };

        runOnUiThread(runnable);
    }
}
