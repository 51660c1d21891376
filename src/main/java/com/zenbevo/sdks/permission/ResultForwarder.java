/*
 * Turns raw permission results into a VerifyResult keyed by permission name and delivers it to the
 * callback stored on the shared builder. The builder's activity is used to check whether a
 * rationale should be shown for each permission.
 */
package com.zenbevo.sdks.permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.zenbevo.sdks.callback.PermissionResultCallback;
import com.zenbevo.sdks.verify.VerifyResult;
import com.zenbevo.sdks.verify.VerifyState;

import java.util.HashMap;
import java.util.Map;

final class ResultForwarder implements PermissionResultCallback {

    final PermissionHelper helper;

    ResultForwarder(PermissionHelper helper){
        this.helper = helper;
    }

    @Override
    public final void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResult) {
        // Reads helper.manager directly, so PermissionManager.from must have run before any
        // results arrive.
        PermissionRequestBuilder builder = helper.manager.getBuilder();

        // Without an activity nothing is reported, since the rationale check needs one.
        if(builder.getActivity() != null){
            Map<String, VerifyState> stateMap = new HashMap<>();
            // Each grant entry is read at the same index as its permission, so both arrays must be
            // the same length; a repeated permission name keeps only its last state in the map.
            for(int index = 0; index<permissions.length; index++){
                String permission = permissions[index];
                VerifyState state = new VerifyState();
                // For example, PERMISSION_GRANTED (0) marks the permission granted, while
                // PERMISSION_DENIED (-1) marks it not granted.
                state.setGranted(grantResult[index] == PackageManager.PERMISSION_GRANTED);
                state.setPermission(permission);
                // showRationale is true when the system would show a rationale, meaning the user denied
                // before without choosing not to be asked again.
                state.setShowRationale(ActivityCompat.shouldShowRequestPermissionRationale(builder.getActivity(), permission));
                stateMap.put(permission, state);
            }

            // The callback is optional; with none set, the built result is discarded.
            if(builder.getCallback() != null){
                builder.getCallback()
                        .onResult(new VerifyResult(requestCode, stateMap));
            }
        }
    }
}
