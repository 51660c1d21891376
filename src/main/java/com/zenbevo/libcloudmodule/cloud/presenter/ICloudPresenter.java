/*
 * Request side of the cloud presenter. Every method returns void, so callers get results only
 * through the view callbacks. Profile lookups come in two overloads: one for a single mid, and one
 * for a list of users in one request.
 */
package com.zenbevo.libcloudmodule.cloud.presenter;

import androidx.annotation.NonNull;

import java.util.List;

public interface ICloudPresenter {
    void getProfile(@NonNull String token, @NonNull String mapi, @NonNull String lang, @NonNull String mid);
    /**
     * Taking a list lets one call cover several users instead of repeating the single-mid
     * overload.
     */
    void getProfile(@NonNull String token,@NonNull String mapi,@NonNull String lang,@NonNull List<String> multipleUsers);
    void addBlack(@NonNull String mType, @NonNull String token, @NonNull String mapi, @NonNull String lang) ;
    void deleteBlack(@NonNull String mType, @NonNull String token, @NonNull String mapi, @NonNull String lang);
    void getBlack(@NonNull String token, @NonNull String mapi, @NonNull String lang) ;
    void postImage(@NonNull String permission, @NonNull String token, @NonNull String mapi, @NonNull String lang, @NonNull String url);
    void postName(@NonNull String type, @NonNull String token, @NonNull String mapi, @NonNull String lang, @NonNull String name) ;
    void getCodes(String token, String lang);
    void getPlatFormResult(String lang);

}
