/*
 * Holds process-wide state in static fields and persists a few values in a private
 * SharedPreferences file. The AppBaseData instance, the debug flag and the init flag last only
 * while the process lives. The token, referrer, exception message, UUID, first-install flag and
 * activity record survive restarts. Each persisted getter opens the same preferences file by
 * DATA_NAME and returns a default when its key is absent.
 */
package com.bravovia;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Store {

    /**
     * Name of the preferences file; every getter and setter here uses it, so they all share one
     * store.
     */
    private static final String DATA_NAME = "Date";

    /**
     * Created lazily by getAppBaseData or renewSessionId, so it stays null until one of them runs
     * or setAppBaseData assigns it.
     */
    private static AppBaseData appBaseData;

    private static boolean DEBUG = true; //是否debug模式

    private static boolean INIT = false; //是否已初始化

    /**
     * Returns the shared instance and creates an empty one on first use, so callers never receive
     * null.
     */
    static AppBaseData getAppBaseData(){
        if(appBaseData == null)
            appBaseData = new AppBaseData();

        return appBaseData;
    }

    /**
     * Replaces the shared instance outright; after passing null, the next getAppBaseData builds a
     * fresh empty one.
     */
    static void setAppBaseData(AppBaseData data){
        appBaseData = data;
    }

    static boolean getIsDebug(){
        return DEBUG;
    }

    static void setIsDebug(boolean isDebug){
        DEBUG = isDebug;
    }

    static boolean getIsInit(){
        return INIT;
    }

    static void setIsInit(boolean isInit) {
        INIT = isInit;
    }

    /**
     * Creates the instance first if needed so the assignment cannot hit null, then gives it a new
     * random UUID string as its session id; the other fields keep their values.
     */
    static void renewSessionId() {
        if (appBaseData == null)
            appBaseData = new AppBaseData();

        appBaseData.sessionId = UUID.randomUUID().toString();
    }

    public static void setToken(Context context, String token){
        SharedPreferences pref = context.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getToken call right after this already sees the new value.
        pref.edit().putString(dataKeys.token, token).apply();
    }

    public static String getToken(Context context){
        SharedPreferences pref = context.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);
        // Returns an empty string when no token has been stored.
        return pref.getString(dataKeys.token, "");
    }

    static void setReferrer(Context context, String referrer){
        SharedPreferences pref = context.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);
        pref.edit().putString(dataKeys.Referrer, referrer).apply();
    }

    static String getReferrer(Context context){
        SharedPreferences pref = context.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);
        return pref.getString(dataKeys.Referrer, "");
    }

    static void setExceptionMessage(Context context, String eMessage){
        SharedPreferences pref = context.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);
        pref.edit().putString(dataKeys.ExceptionMessage, eMessage).apply();
    }

    static String getExceptionMessage(Context context){
        SharedPreferences pref = context.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);
        return pref.getString(dataKeys.ExceptionMessage, "");
    }

    static void setUUID(Context context, String uuid){
        SharedPreferences pref = context.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);
        pref.edit().putString(dataKeys.UUID, uuid).apply();
    }

    static String getUUID(Context context){
        SharedPreferences pref = context.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);
        return pref.getString(dataKeys.UUID, "");
    }

    static void setFirstInstall(Context context, Boolean bool){
        SharedPreferences pref = context.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);
        pref.edit().putBoolean(dataKeys.FirstInstall, bool).apply();
    }

    static Boolean getFirstInstall(Context context){
        SharedPreferences pref = context.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install reads true until setFirstInstall stores false.
        return pref.getBoolean(dataKeys.FirstInstall, true);
    }

    static void setActivityRecord(Context context, String record){
        SharedPreferences pref = context.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);
        pref.edit().putString(dataKeys.ActivityRecord, record).apply();
    }

    static String getActivityRecord(Context context){
        SharedPreferences pref = context.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);
        return pref.getString(dataKeys.ActivityRecord, "");
    }

    /**
     * Plain holder of app, session and device strings; each field is null until a caller assigns
     * it.
     */
    static class AppBaseData {
        String productToken;
        String appId;
        String appVersion;
        String sessionId;
        String osVersion;
        String osType;
        String deviceModel;
    }

    /**
     * Key names inside the preferences file; renaming one leaves values already saved under the
     * old key unreachable.
     */
    private class dataKeys {
        private static final String token = "Token";
        private static final String Referrer = "Referrer";
        private static final String ExceptionMessage = "ExceptionMessage";
        private static final String UUID = "UUID";
        private static final String FirstInstall = "FirstInstall";
        private static final String ActivityRecord = "ActivityRecord";
    }

}
