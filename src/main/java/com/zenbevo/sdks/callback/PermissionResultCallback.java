package com.zenbevo.sdks.callback;

import androidx.annotation.NonNull;

/**
 * 功能说明： 权限请求回调
 */
public interface PermissionResultCallback {

    /**
     * 权限结果回调
     *
     * @param requestCode  请求码
     * @param permissions  权限列表
     * @param grantResults 授权结果
     */
    void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

}
