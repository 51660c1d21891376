/*
 * Collects the activity, permission list, request code and result callback. PermissionHelper uses
 * them to send a request, and ResultForwarder uses them to report the result. Setters return this
 * for chaining, and PermissionManager creates and keeps the shared instance that from hands out.
 */
package com.zenbevo.sdks.permission;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zenbevo.sdks.callback.ResultCallback;

public final class PermissionRequestBuilder {

    /**
     *  defaults to an empty array
     */
    private String[] permissions = new String[0];

    /**
     * Defaults to 0 until withDefaultRequestCode sets it; no public setter takes any other
     * value.
     */
    private int requestCode;

    private Activity activity;

    private ResultCallback callback;

    PermissionRequestBuilder(){}

    final ResultCallback getCallback(){
        return callback;
    }

    final String[] getPermissions(){
        return permissions;
    }

    final int getRequestCode(){
        return requestCode;
    }

    final Activity getActivity(){
        return activity;
    }

    /**
     * Called by PermissionManager.from, which replaces the activity left by any earlier caller on
     * the shared builder.
     */
    final PermissionRequestBuilder setActivity(@NonNull Activity activity){
        this.activity = activity;
        return this;
    }

    /**
     * Replaces the whole array with the given names, so a second call drops the names from the
     * first; a call with no arguments leaves an empty array.
     */
    public final PermissionRequestBuilder addPermission(String ...perms){
        this.permissions = perms;
        return this;
    }

    /**
     * uses request code 1
     */
    public final PermissionRequestBuilder withDefaultRequestCode(){
        this.requestCode = 1;
        return this;
    }

    public final PermissionRequestBuilder setCallback(ResultCallback callback){
        this.callback = callback;
        return this;
    }

    public final PermissionManager build(){
        return new PermissionManager(this);
    }

    /**
     * Same as build: it wraps this builder in a new PermissionManager, separate from the shared
     * one, while sending the request is done by PermissionManager.requestPermissions.
     */
    public final PermissionManager request(){
        return build();
    }

}
