/*
 * Request side of the cloud presenter. Every method returns void, so callers get results only
 * through the view callbacks. Profile lookups come in two overloads: one for a single mid, and one
 * for a list of users in one request.
 */
package com.zenbevo.libcloudmodule.cloud.presenter;

import androidx.annotation.NonNull;

import java.util.List;

public interface ICloudPresenter {
    void getProfile(@NonNull String cn, @NonNull String gn, @NonNull String upType, @NonNull String mid);
    /**
     * Taking a list lets one call cover several users instead of repeating the single-mid
     * overload.
     */
    void getProfile(@NonNull String cn,@NonNull String gn,@NonNull String upType,@NonNull List<String> mids);
    void addBlack(@NonNull String cn, @NonNull String gn, @NonNull String mid, @NonNull String blackID) ;
    void deleteBlack(@NonNull String cn, @NonNull String gn, @NonNull String mid, @NonNull String blackID);
    void getBlack(@NonNull String cn, @NonNull String gn, @NonNull String mid) ;
    void postImage(@NonNull String cn, @NonNull String gn, @NonNull String mid, @NonNull String image, @NonNull String upType);
    void postName(@NonNull String cn, @NonNull String gn, @NonNull String mid, @NonNull String name, @NonNull String upType) ;
    void getCodes(String gn, String lan);
    void getPlatFormResult(String lan);

}
