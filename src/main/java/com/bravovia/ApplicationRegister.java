/*
 * Starts the SDK from an Application: assigns a persistent install UUID, installs a crash handler,
 * registers ActivityLifeHandler and stores the base data every request copies. It then sends the
 * install record while Store reports a first install. On first initialisation it also reports any
 * session left from the previous run and starts a new one. Crashes with a com.bravovia. frame are
 * stored for upload, and every crash stamps the session's stop time before the previous handler
 * runs.
 */
package com.bravovia;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.UUID;

public class ApplicationRegister {

    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private String registerTime;
    private Gson gson;

    public ApplicationRegister(Application app, String productToken) {
        // Captured before setUncaughtException replaces it, so the new handler can pass each crash
        // on.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        gson = new Gson();

        startUpSDK(app, productToken);
    }

    public ApplicationRegister(Application app, String productToken, boolean isDebug){
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        gson = new Gson();
        // Set before startUpSDK, because HttpUtils reads it to choose the base URL for the install
        // and activity requests sent during startup.
        Store.setIsDebug(isDebug);

        startUpSDK(app, productToken);
    }

    private void startUpSDK(Application app, String productToken) {
        context = app.getApplicationContext();

        // 用來給 App 安裝識別識別
        if (Store.getUUID(context).equals(""))
            Store.setUUID(context, UUID.randomUUID().toString());

        ApiFunction apiFunction = new ApiFunction(context);

        setUncaughtException();

        // 來註冊 activity life cycle
        ActivityLifeHandler activityLifeHandler = new ActivityLifeHandler(ApplicationRegister.this, context, apiFunction);
        app.registerActivityLifecycleCallbacks(activityLifeHandler);

        // The start time ActivityLifeHandler uses when a stop arrives with no recorded start.
        setRegisterTime(DateUtility.FormatToISODate(Calendar.getInstance()));

        // 取得App版本
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Stays 0 if the package lookup fails.
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 將所有 api 需要用到的 data 準備好
        Store.AppBaseData appBaseData = Store.getAppBaseData();
        appBaseData.appId = Store.getUUID(context);
        appBaseData.appVersion = String.valueOf(versionCode);
        appBaseData.osType = "Android";
        appBaseData.osVersion = String.valueOf(Build.VERSION.RELEASE);
        appBaseData.deviceModel = Build.MODEL;
        // A fresh session id on every construction.
        appBaseData.sessionId = UUID.randomUUID().toString();
        appBaseData.productToken = productToken;
        Store.setAppBaseData(appBaseData);

        if (Store.getFirstInstall(context)) {
            apiFunction.installRecord();
        }

        String storedRecord = Store.getActivityRecord(context);
        // The flag is set before sending, and ActivityLifeHandler only evaluates a stored record
        // once it is set.
        if (!Store.getIsInit()) {
            Store.setIsInit(true);

            if (!storedRecord.equals("")) {
                LifeRecord record = gson.fromJson(storedRecord, LifeRecord.class);
                activityLifeHandler.initActivityRecord();
                // Reports the previous run's session, whose stop time the lifecycle handler or the
                // crash handler saved.
                apiFunction.activityRecord(record.activeStartTime, record.activeStopTime, record.ipAddress);
            }
        }
    }

    private void setUncaughtException() {

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                for (int i = 0; i < e.getStackTrace().length; i++) {
                    // Any frame from this package, however deep, marks the crash as the SDK's own;
                    // one match is enough.
                    if (e.getStackTrace()[i].getClassName().contains("com.bravovia.")) {
                        handleUncaughtException(t, e);
                        return;
                    }
                }
                // Crashes from elsewhere are not stored, but the session stop time is still saved.
                saveActivityRecord();
                defaultHandler.uncaughtException(t, e); // 如果是其他地方出現問題交給預設處理
            }
        });
    }

    private void handleUncaughtException(Thread t, Throwable e) {
        Log.e("ContentValues", "handleUncaughtException: GMSsdk發生錯誤");

//        設定儲存詳細例外訊息的String 物件。
        StringWriter stringWriter = new StringWriter();
//        開始收集錯誤訊息存入stringWriter中
        e.printStackTrace(new PrintWriter(stringWriter));

        ApiDataCollectionRequest.ErrorRecord errorRecord = new ApiDataCollectionRequest.ErrorRecord();
        // The exception's class name is stored as the message, not getMessage(); the full trace
        // goes in errorStackTrace.
        errorRecord.errorMessage = e.getClass().getCanonicalName();
        errorRecord.errorStackTrace = stringWriter.toString();
        errorRecord.errorTime = DateUtility.FormatToISODate(Calendar.getInstance());
        // Uploaded after the next activityRecord response, then cleared on "0000".
        Store.setExceptionMessage(context, gson.toJson(errorRecord));

        saveActivityRecord();
        defaultHandler.uncaughtException(t, e);
    }

    private void saveActivityRecord() {
        String storedRecord = Store.getActivityRecord(context);
        if (!storedRecord.equals("")) {
            LifeRecord record = gson.fromJson(storedRecord, LifeRecord.class);
            // The same stop-time stamp as ActivityLifeHandler's last stop, so the next run's
            // startup can report the session.
            record.activeStopTime = DateUtility.FormatToISODate(Calendar.getInstance());
            Store.setActivityRecord(context, gson.toJson(record));
        }
    }

    String getRegisterTime() {
        return registerTime;
    }

    private void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

}
