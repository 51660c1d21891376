/*
 * Runs on the thread CrashHandler starts and sends one crash report: the stack trace becomes the
 * sheet's description, and the sheet is stamped with the login mid, game id, vendor number, SDK
 * version and login type before Report.Crash. It must finish within the one second CrashHandler
 * waits before exiting the process.
 */
package com.zenbevo.sdk.util;

import android.os.Looper;

import com.zenbevo.OinkeyReport.CrashSheet;
import com.zenbevo.OinkeyReport.CrashSheetBuilder;
import com.zenbevo.OinkeyReport.Report;
import com.zenbevo.singletons.OinKeyConfig;
import com.zenbevo.singletons.OinKeyLoginHelper;

final class CrashReportTask implements Runnable
{
    final CrashHandler  handler;
    final String        stackTrace;

    CrashReportTask(CrashHandler handler, String stackTrace)
    {
        this.handler    = handler;
        this.stackTrace = stackTrace;
    }

    @Override
    public final void run()
    {
        //建立 Looper
        Looper.prepare();

        // 建立錯誤訊息
        CrashSheet crashSheet = new CrashSheetBuilder()
                .setDescriptionContent(stackTrace) // 需要傳送的錯誤訊息。
                .createCrashSheet();

        // The same identifying fields, from the same singletons, that
        // ErrorReporter.sendErrorReport sets on error sheets.
        crashSheet.setMid(OinKeyLoginHelper.getInstance().getLoginMid());
        crashSheet.setGameNumber(OinKeyConfig.getInstance().getGameId());
        crashSheet.setVendorNumber(OinKeyConfig.getInstance().getVendorNumber());
        crashSheet.setSDKVersion(OinKeyConfig.getInstance().getSdkVersion());
        crashSheet.setLoginType(OinKeyLoginHelper.getInstance().getLoginType().getValue());

        // 回傳錯誤訊息
        Report.Crash(crashSheet);
    }
}
