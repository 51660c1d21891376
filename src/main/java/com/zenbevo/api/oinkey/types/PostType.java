/*
 * Lists the account, device and phone-binding calls used with PostPath. Each constant carries the
 * relative api string that getApi returns.
 */
package com.zenbevo.api.oinkey.types;

public enum PostType {

    /**
     * Sits first, so its ordinal is 0; it is the only constant with no documented call, and its
     * api string is empty.
     */
    NONE(""),

    /**
     * 發送短信
     */
    SEND_SMS("account/phoneSMS"),

    /**
     * 完成驗證
     */
    COMPLETE_VERIFICATION("account/phoneVerify"),

    /**
     * 獲取帳號
     */
    GET_ACCOUNT("account/getAccount"),

    /**
     * 帳號登入
     */
    ACCOUNT_LOGIN("account/login"),

    /**
     * 獲取所有裝置資訊
     */
    GET_ALL_DEVICE("device/getAll"),

    /**
     * 指定特定裝置變更名稱
     */
    CHANGE_DEVICE_NAME("device/changeName"),

    /**
     * 刪除指定裝置
     */
    DELETE_DEVICE("device/delete"),

    /**
     * 送出綁定手機號碼
     */
    BIND_PHONE_SMS("manage/bindPhoneSMS"),

    /**
     * 送出綁定手機號碼驗證
     */
    BIND_PHONE_VERIFY("manage/bindPhoneVerify"),

    /**
     * 送出解除綁定手機號碼
     */
    UNBIND_PHONE_SMS("manage/unbindPhoneSMS"),

    /**
     * 送出解除綁定手機號碼驗證
     */
    UNBIND_PHONE_VERIFY("manage/unbindPhoneVerify"),

    /**
     * 登入模式（簡訊）
     */
    LOGIN_MODE_SMS("manage/loginModeSMS"),

    /**
     * 登入模式（簡訊）驗證
     */
    LOGIN_MODE_SMS_COMPLETE("manage/loginModeSMSVerify"),

    /**
     * 以代碼獲取電話號碼
     */
    GET_PHONE_BY_CODE("manage/getPhoneByCode"),

    /**
     * 以代碼綁定電話號碼
     */
    BIND_PHONE_BY_CODE("manage/bindPhoneByCode"),

    /**
     * 登入驗證
     */
    LOGIN_VERIFY("account/loginVerify"),

    /**
     * 獲取帳號資訊
     */
    GET_ACCOUNT_INFO("manage/getAccountInfo"),

    ;

    /**
     * Package-private rather than private, so code in this package can read it directly as well as
     * through getApi.
     */
    String api;

    /**
     * Enum constructors are implicitly private, so the set of api strings is fixed to the
     * constants above.
     */
    PostType(String api) {
        this.api = api;
    }

    public final String getApi() {
        return api;
    }
}
