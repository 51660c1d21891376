/*
 * Tracks foreground sessions from activity lifecycle callbacks and keeps the current one as a JSON
 * LifeRecord in Store. Starts push onto a queue and stops poll from it, so the queue's size counts
 * activities started but not yet stopped. When the count rises from zero, the stored session may
 * be reported through ApiFunction.activityRecord and a new one begun; when it falls to zero, the
 * stop time is stamped.
 */
package com.bravovia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.Queue;

class ActivityLifeHandler implements Application.ActivityLifecycleCallbacks {

    /**
     * Only the size and emptiness drive the logic; a stop polls the oldest name, not the stopped
     * activity's.
     */
    private Queue aliveActivityQueue;
    private ApplicationRegister mApplicationRegister;
    private ApiFunction mApiFunction;
    private Context mContext;
    private Gson gson;

    ActivityLifeHandler(ApplicationRegister appRegister, Context context, ApiFunction apiFunction) {
        aliveActivityQueue = new LinkedList();
        gson = new Gson();

        this.mApplicationRegister = appRegister;
        this.mApiFunction = apiFunction;
        this.mContext = context;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        addAliveActivity(activity.getLocalClassName());
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        removeActivity();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private void addAliveActivity(String localClassName) {
        if (aliveActivityQueue.size() == 0) {
            String storedRecord = Store.getActivityRecord(mContext);
            LifeRecord record;
            // With no stored record, or before ApplicationRegister has set the init flag, a fresh
            // record is simply begun.
            if (!storedRecord.equals("") && Store.getIsInit()) {
                record = gson.fromJson(storedRecord, LifeRecord.class);
                Calendar activeStopTime;
                if (record.activeStopTime != null) {
                    activeStopTime = DateUtility.getCalendarFromISODate(record.activeStopTime);
                } else {
                    // A record without a stop time counts as stopped now, so the gap is near zero
                    // and the session continues.
                    activeStopTime = Calendar.getInstance();
                }

                // Example: stopped at 12.0 s and restarted at 14.5 s gives 2500 ms, so the record
                // stays current; a restart at 16.0 s reports it. An unparsable stop time counts as
                // 0, so the record is reported.
                if (Calendar.getInstance().getTimeInMillis() - (activeStopTime != null ? activeStopTime.getTimeInMillis() : 0) > 3000) {
                    initActivityRecord();
                    // The old values come from the copy parsed above, because initActivityRecord
                    // has already overwritten the store.
                    mApiFunction.activityRecord(record.activeStartTime, record.activeStopTime, record.ipAddress);
                }
            } else {
                initActivityRecord();
            }
        }
        aliveActivityQueue.offer(localClassName);
    }

    private void removeActivity() {
        String activityName = (String) aliveActivityQueue.poll();
        // A stop with nothing recorded as started saves a record that spans from SDK register time
        // to now.
        if (activityName == null) {

            LifeRecord nullActivity = new LifeRecord();
            nullActivity.activeStartTime = mApplicationRegister.getRegisterTime();
            nullActivity.ipAddress = Utility.getIPAddress();
            nullActivity.activeStopTime = DateUtility.FormatToISODate(Calendar.getInstance());

            Log.e("ContentValues", "沒有起始紀錄: " + gson.toJson(nullActivity));
            Store.setActivityRecord(mContext, gson.toJson(nullActivity));

            return;
        }

        // The last started activity has stopped; this stop time is what the 3000 ms check reads on
        // the next start.
        if (aliveActivityQueue.size() == 0) {
            String storedRecord = Store.getActivityRecord(mContext);
            if (!storedRecord.equals("")) {
                LifeRecord record = gson.fromJson(storedRecord, LifeRecord.class);
                record.activeStopTime = DateUtility.FormatToISODate(Calendar.getInstance());

                Store.setActivityRecord(mContext, gson.toJson(record));
            }

        }
    }

    /**
     * Also called by ApplicationRegister at startup; it renews the session id and replaces the
     * stored record with one that has no stop time.
     */
    void initActivityRecord() {
        Store.renewSessionId();

        LifeRecord record = new LifeRecord();

        record.activeStartTime = DateUtility.FormatToISODate(Calendar.getInstance());
        record.ipAddress = Utility.getIPAddress();

        Store.setActivityRecord(mContext, gson.toJson(record));
    }
}
