/*
 * Declares the cloud operations that CloudModel implements. Each call only starts a request, and
 * results arrive later through the implementation's CloudStateListener rather than as return
 * values.
 */
package com.zenbevo.libcloudmodule.cloud.model;

import androidx.annotation.NonNull;

import java.util.List;

public interface ICloudModel {
    // ===== 用戶 =====
    void getProfile(@NonNull String cn, @NonNull String gn, @NonNull String upType, @NonNull String mid);
    void getProfile(@NonNull String cn, @NonNull String gn, @NonNull String upType, @NonNull List<String> mids);
    // ===== 黑名單 =====
    void addBlack(@NonNull String cn, @NonNull String gn, @NonNull String mid, @NonNull String blackID);
    void deleteBlack(@NonNull String cn, @NonNull String gn, @NonNull String mid, @NonNull String blackID);
    void getBlack(@NonNull String cn, @NonNull String gn, @NonNull String mid);
    void postImage(@NonNull String cn, @NonNull String gn, @NonNull String mid, @NonNull String image, @NonNull String upType);
    void postName(@NonNull String cn, @NonNull String gn, @NonNull String mid, @NonNull String name, @NonNull String upType);
    // ==== API ====
    void getCodes(String gn, String lan);
    void getPlatFormResult(String lan);

}
