/*
 * Keeps one process-wide manager whose builder is reused by every from call. Each fetch hands that
 * manager to PermissionHelper, so a later requestPermissions reads whatever the builder holds at
 * that moment.
 */
package com.zenbevo.sdks.permission;

import android.app.Activity;

import androidx.annotation.NonNull;

public class PermissionManager {

    private static volatile PermissionManager instance;
    private final PermissionRequestBuilder builder;

    PermissionManager(PermissionRequestBuilder builder){
        this.builder = builder;
    }

    private static synchronized PermissionManager getOrCreateInstance(){
        if(instance == null){
            synchronized (PermissionManager.class){
                if(instance == null){
                    // The first manager wraps a fresh builder; later from calls change that
                    // builder's fields instead of making a new one.
                    instance = new PermissionRequestBuilder().build();
                }
            }
        }
        // Registered again on every call, so the helper always points at this shared instance.
        PermissionHelper.getInstance()
                .setManager(instance);

        return instance;
    }

    final PermissionRequestBuilder getBuilder(){
        return builder;
    }

    public static PermissionRequestBuilder from(@NonNull Activity activity){
        return getOrCreateInstance().builder.setActivity(activity);
    }

    /**
     * Must follow from and the builder calls; without a prior from the helper has no manager and
     * nothing is requested.
     */
    public static void requestPermissions(){
        PermissionHelper.getInstance()
                .requestPermissionsNow();
    }

}
