/*
 * Saves the referrer extra from a received broadcast into Store; getStringExtra yields null if the
 * extra is absent.
 */
package com.bravovia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Retrieve referrer data
        String referrer = intent.getStringExtra("referrer");

        Store.setReferrer(context, referrer);
    }
}
