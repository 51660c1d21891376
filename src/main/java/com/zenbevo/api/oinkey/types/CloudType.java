/*
 * Lists the cloud service calls, each tied to a relative api string that is meant to follow a
 * CloudPath base path. getApi returns that string unchanged.
 */
package com.zenbevo.api.oinkey.types;

public enum CloudType {

    /**
     * 上傳資訊
     */
    UPLOAD_PROFILE("profile/upload"),

    /**
     * 獲取指定帳號的資訊
     */
    GET_PROFILE("profile/get"),

    /**
     * 獲取多個帳號的資訊
     */
    GET_PROFILES("profile/getArray"),

    /**
     * 加入黑名單
     */
    BLACK("black"),

    /**
     * 設定語音
     */
    VOICE("voice/set"),

    /**
     * 獲取代碼
     */
    GET_CODE("special/getCodes"),

    /**
     * 獲取平台的類型
     */
    GET_PLATFORM_DATA("special/getPlatformType"),
    ;

    /**
     * Set once by the constructor for each constant and never changed.
     */
    private String api;

    CloudType(String api) {
        this.api = api;
    }

    public final String getApi() {
        return api;
    }
}
