package com.zenbevo.login.handler;

/**
 * Dialog callbacks in LoginHandler route user choices to these actions; each pair of mid and mkey
 * identifies the member the request acts for.
 */
public interface LoginActions {
    /**
     * 自動登入
     */
    void autoLogin();
/**
 * 顯示綁定電話對話框
 * @param mid  會員 MID
 * @param mkey 會員 MKEY
 */
void bindPhone(String mid, String mkey);

    /**
     * 驗證登入
     * @param verifyCode 驗證碼
     */
    void verifyLogin(String verifyCode);

    /**
     * 驗證手機登入
     * @param mobile       手機號碼
     * @param verifyCode   驗證碼
     * @param deviceName   裝置名稱
     */
    void verifyPhoneLogin(String mobile, String verifyCode, String deviceName);
    /**
     * 發送手機驗證碼
     * @param mid          會員 MID
     * @param mkey         會員 MKEY
     * @param phoneNumber  手機號碼
     * @param lock         是否為開啟簡訊鎖定
     */
    void sendSmsLockCode(String mid, String mkey, String phoneNumber, boolean lock);

    /**
     * 帳號登入
     */
    void loginWithAccount();
/**
 * 發送簡訊驗證碼
 * @param phoneNumber 手機號碼
 */
void sendSmsCode(String phoneNumber);
/**
 * 以機碼綁定手機
 * @param mid  會員 MID
 * @param mkey 會員 MKEY
 */
void bindPhoneByMachineCode(String mid, String mkey);
    /**
     * 驗證解除簡訊鎖定
     * @param mid          會員 MID
     * @param mkey         會員 MKEY
     * @param verifyCode   驗證碼
     */
    void verifySmsUnlock(String mid, String mkey, String verifyCode);
/**
 * 綁定/解除綁定手機號碼
 * @param mid         會員 MID
 * @param mkey        會員 MKEY
 * @param phoneNumber 手機號碼
 * @param isBindPhone 是否為綁定手機號碼
 */
void bindPhoneNumber(String mid, String mkey, String phoneNumber, boolean isBindPhone);
    /**
     * 刪除裝置
     * @param identifier 裝置識別碼
     */
    void deleteDevice(String identifier);

    /**
     * 驗證開啟簡訊鎖定
     * @param mid         會員 MID
     * @param mkey        會員 MKEY
     * @param verifyCode  驗證碼
     */
    void verifySmsLock(String mid, String mkey, String verifyCode);

/**
 * 驗證綁定/解除綁定手機號碼
 * @param mid         會員 MID
 * @param mkey        會員 MKEY
 * @param verifyCode  驗證碼
 * @param isBindPhone 是否為綁定手機號碼
 */
void verifyPhoneBinding(String mid, String mkey, String verifyCode, boolean isBindPhone);
   /**
    * 回報操作事件
    * @param message 訊息
    */
   void reportAction(String message);
/**
 * 上報事件
 * @param eventData 事件資料
 */
void reportEvent(String eventData);
}
