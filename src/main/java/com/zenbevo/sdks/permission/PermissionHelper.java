/*
 * Holds the one shared link between the permission manager and the framework. It sends the system
 * permission request using the fields of the manager's builder. It also wires a result receiver to
 * a forwarder that reads that same builder when results come back.
 */
package com.zenbevo.sdks.permission;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.zenbevo.sdks.callback.PermissionResultCallback;

public class PermissionHelper {

    private static volatile PermissionHelper instance;

    /**
     * Set by PermissionManager each time its shared instance is fetched, so it stays null until
     * PermissionManager.from is first called; ResultForwarder reads it directly.
     */
    PermissionManager manager;

    private PermissionHelper(){}

    public static synchronized PermissionHelper getInstance(){
        if(instance == null){
            synchronized (PermissionHelper.class){
                if(instance == null){
                    instance = new PermissionHelper();
                }
            }
        }
        return instance;
    }

    final void setManager(@NonNull PermissionManager manager){
        this.manager = manager;
    }

    final void requestPermissionsNow(){
        // Does nothing until a manager is set; otherwise the builder's activity, permission array
        // and request code are handed to the system together.
        if(manager != null){
            PermissionRequestBuilder builder = manager.getBuilder();
            ActivityCompat.requestPermissions(builder.getActivity(),
                    builder.getPermissions(),
                    builder.getRequestCode());
        }
    }

    /**
     *
     * @param callback must be a {@link PermissionResultReceiver}
     */
    public final void registerCallback(PermissionResultCallback callback){
        // Only this package's receiver type can hold the forwarder, so any other implementation is
        // rejected here.
        if(! (callback instanceof PermissionResultReceiver)){
            throw new IllegalArgumentException("Unexpected PermissionResultReceiver, please use the provided Factory.");
        }
        ((PermissionResultReceiver) callback).setCallback(new ResultForwarder(this));
    }

}
