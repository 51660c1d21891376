/*
 * Process-wide handler installed by ErrorReporter.installExceptionHandler: it renders the uncaught
 * throwable's stack trace to a string, starts a CrashReportTask on a new thread to send it, gives
 * that thread one second, then ends the process with status 2.
 */
package com.zenbevo.sdk.util;

import java.io.PrintWriter;
import java.io.StringWriter;

final class CrashHandler implements Thread.UncaughtExceptionHandler
{
    @Override
    public final void uncaughtException(Thread t, Throwable e)
    {
        StringWriter    stringWriter   = new StringWriter();
        PrintWriter     printWriter    = new PrintWriter(stringWriter);

        e.printStackTrace(printWriter);

        final String message = stringWriter.toString();

        try
        {
            // 建立新執行緒來回報錯誤。
            new Thread(new CrashReportTask(this, message)).start();

            // 讓發生錯誤的執行緒等待一秒。
            Thread.sleep(1000);
        }
        catch (InterruptedException ee)
        {
            // Reached only if the one-second sleep is interrupted; the trace is logged and the
            // exit in finally still runs.
            Logger.log(message);
        }
        finally
        {
            // 錯誤退出程序
            System.exit(2);
        }
    }
}
