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

    final PermissionHelper manager;

    ResultForwarder(PermissionHelper manager){
        this.manager = manager;
    }

    @Override
    public final void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResult) {
        // Assumes from() has already linked a manager; otherwise this dereference throws.
        PermissionRequestBuilder builder = manager.manager.getBuilder();

        // Without an activity, the rationale query is impossible, so the result is dropped.
        if(builder.getActivity() != null){
            Map<String, VerifyState> stateMap = new HashMap<>();
            // Permissions and grantResult are read pairwise by index and must have equal length.
            for(int index = 0; index<permissions.length; index++){
                String token = permissions[index];
                VerifyState state = new VerifyState();
                state.setVerified(grantResult[index] == PackageManager.PERMISSION_GRANTED);
                state.setToken(token);
                // Locked is true when the system would show a rationale, meaning the user denied
                // before without choosing not to be asked again.
                state.setLocked(ActivityCompat.shouldShowRequestPermissionRationale(builder.getActivity(), token));
                // A duplicated permission name keeps only its last state.
                stateMap.put(token, state);
            }

            if(builder.getCallback() != null){
                builder.getCallback()
                        .onResult(new VerifyResult(requestCode, stateMap));
            }
        }
    }
}
