/*
 * Two entry points for error reporting: installExceptionHandler makes a CrashHandler the
 * process-wide default for uncaught exceptions, and sendErrorReport stamps a caller-filled
 * ErrorSheet with login and configuration fields and sends it with Report.Error.
 */
package com.zenbevo.sdk.util;

import androidx.annotation.NonNull;

import com.zenbevo.OinkeyReport.ErrorSheet;
import com.zenbevo.OinkeyReport.Report;
import com.zenbevo.singletons.OinKeyConfig;
import com.zenbevo.singletons.OinKeyLoginHelper;

/**
 * 當 App 的執行緒發生錯誤時，會新建執行緒來回傳錯誤。
 */
public final class ErrorReporter
{
    /**
     * 安裝崩潰回報。
     */
    public static void installExceptionHandler()
    {
        // 建立未捕獲異常的處理器
        CrashHandler crashHandler = new CrashHandler();

        // 安裝程式未捕獲異常處理上
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    public static void sendErrorReport(@NonNull ErrorSheet errorSheet)
    {
        // The access token slot holds the logged-in mid (saved by AccountApi.handleLoginResult).
        errorSheet.setMid(OinKeyLoginHelper.getInstance().getLoginMid());
        // These values are read from the singletons at send time, so a report made before login
        // carries whatever they return then.
        errorSheet.setGameNumber(OinKeyConfig.getInstance().getGameId());
        errorSheet.setVendorNumber(OinKeyConfig.getInstance().getVendorNumber());
        errorSheet.setSDKVersion(OinKeyConfig.getInstance().getSdkVersion());
        errorSheet.setLoginType(OinKeyLoginHelper.getInstance().getLoginType().getValue());

        Report.Error(errorSheet);
    }
}
