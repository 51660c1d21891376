/*
 * Guard checks run before SDK calls: one throws when the SDK is not initialized, two test whether
 * a string has content, and one starts the login wait dialog while a cooldown is still running.
 */
package com.zenbevo.sdk.util;

import android.text.TextUtils;

import com.zenbevo.oinkey.Oinkey;
import com.zenbevo.singletons.LoginManagerSingleton;
import com.zenbevo.singletons.OinKeyLoginHelper;

/**
 * SDK 使用前的檢查。
 */
public final class SdkChecks
{
    /**
     * 如果還沒初始化，則進行 crash。
     *
     * @throws IllegalArgumentException 會發生的拋棄異常。
     */
    static public
    void requireSdkInitialized() throws IllegalArgumentException
    {
        if (!Oinkey.isSdkInitialized())
        {
            throw new IllegalArgumentException("If you want to make it run successful," +
                    "call the method initial");
        }
    }

    /**
     * 當沒有 accessToken 代表尚未登入過。
     * @return true 取得本機已經登入的 accessToken，如果沒有 token，則 false。
     */
    static public
    boolean hasAccessToken()
    {
        // A saved login mid is what counts as the token here; null and empty both mean never
        // logged in.
        return !TextUtils.isEmpty(OinKeyLoginHelper.getInstance().getLoginMid());
    }

    static public
    boolean isValid(String value)
    {
        return !TextUtils.isEmpty(value);
    }

    /**
     * 冷卻時間大於 0 時啟動倒數 timer。
     *
     * @return false: 已經啟動倒數 timer；true: 無需等待。
     */
    static public
    boolean tryStartCooldown(long cooldown)
    {
        // Zero and negative cooldowns pass straight through; e.g. 30 shows the wait dialog with 30
        // and returns false, while 0 returns true.
        if (cooldown > 0)
        {
            LoginManagerSingleton.getInstance().showWaitDialog(cooldown);
            return false;
        }
        return true;
    }
}
