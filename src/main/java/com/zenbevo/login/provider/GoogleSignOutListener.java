/*
 * Completion listener for the Google sign-out task started by GoogleLoginProvider.stop; it only
 * logs whether sign-out succeeded, and it is attached scoped to the top activity.
 */
package com.zenbevo.login.provider;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.zenbevo.sdk.util.Logger;

/**
 * Google登出事件回调
 */
final class GoogleSignOutListener implements OnCompleteListener<Void> {
    /** 拥有者 */
    private final GoogleLoginProvider owner;

    GoogleSignOutListener(GoogleLoginProvider owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        if(task.isSuccessful()) {
            Logger.log("Google login out complete");
        }
        else {
            Logger.log("Google login out failed");
        }
    }
}
