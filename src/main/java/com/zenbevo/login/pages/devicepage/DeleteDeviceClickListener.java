/*
 * Handles a tap on a device row's delete icon. It reads the DeviceData that DeviceViewHolder.bind
 * stored as the icon's tag and records its serial in the adapter's pendingSerial. It then reports
 * the action and opens an OK/Cancel confirmation dialog whose callback is the shared
 * LoginPresenter. Nothing is removed from the list here; the serial only travels with the dialog.
 */
package com.zenbevo.login.pages.devicepage;

import android.content.Intent;
import android.view.View;

import com.zenbevo.login.click.DebouncedClickListener;
import com.zenbevo.login.handler.LoginPresenter;
import com.zenbevo.login.callbacks.PrivacyManager;
import com.zenbevo.oinkey.R;
import com.zenbevo.sdk.util.TextResolver;
import com.zenbevo.sdks.dialog.DialogManager;
import com.zenbevo.sdks.dialog.DialogType;
import com.zenbevo.serializables.DeviceData;
import com.zenbevo.singletons.ActivityStack;
import com.zenbevo.singletons.LoginManagerSingleton;

final class DeleteDeviceClickListener extends DebouncedClickListener {

    final DeviceAdapter.DeviceViewHolder holder;

    DeleteDeviceClickListener(DeviceAdapter.DeviceViewHolder holder) {
        this.holder = holder;
    }


    @Override
    public final void onThrottledClick(View v) {

        final DeviceData deviceData = (DeviceData) v.getTag();
        // Stored on the shared adapter, so the serial outlives this click.
        holder.adapter.pendingSerial = deviceData.serialNumber;

        LoginManagerSingleton.getInstance();
        PrivacyManager.reportActionEvent(TextResolver.getString(R.string.action_btn_delete_device));

        final LoginPresenter loginPresenter = LoginManagerSingleton.getInstance();

        final Intent intent = new Intent();
        // The serial travels with request code 14 and the tag "notifyDeleteDevice", which identify
        // this dialog to the presenter callback.
        intent.putExtra("device_number", deviceData.serialNumber);

        DialogManager.create(ActivityStack.getInstance().getTopActivity())
                .setTitle(TextResolver.getString(R.string.DeleteDeviceTitle))
                .setMessage(TextResolver.getString(R.string.DeleteDeviceContent))
                .setType(DialogType.OK_CANCEL)
                .setTag("notifyDeleteDevice")
                .setRequestCode(14, intent)
                .setCallback(loginPresenter)
                .show();
    }

}
