/*
 * Tracks open activities in one static stack, so code can find the top activity or finish them
 * all. Activities enter with push and leave with pop. The stack is static, while currentActivity
 * belongs to the singleton, so only setCurrentActivity and getTopActivity go through getInstance.
 */
package com.zenbevo.singletons;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
    private Activity currentActivity;
    private static Stack<Activity> activityStack = new Stack<>();
    private static volatile ActivityStack instance;

    /**
     * The method is synchronized, so the inner block repeats a guard already held.
     */
    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }

        return instance;
    }

    private ActivityStack() {}

    final public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /**
     * An activity already on the stack is skipped, so repeated pushes leave a single entry.
     */
    public static void push(Activity activity) {
        if (!activityStack.contains(activity))
            activityStack.add(activity);
    }

    public static void pop(Activity activity) {
        if (activityStack == null)
            return;

        if (activityStack.contains(activity))
            activityStack.remove(activity);
    }

    public static int size() {
        if (activityStack == null)
            return 0;

        return activityStack.size();
    }

    /**
     * lastElement throws when the stack is empty. That exception is caught, and the activity from
     * setCurrentActivity is returned instead, which is null if none was set.
     */
    final public Activity getTopActivity() {
        try {
            return activityStack.lastElement();
        } catch (Exception e) {
            return currentActivity;
        }
    }

    /**
     * Walks from the newest entry down. lastIndex is the top position, so with fromLogout only the
     * top activity gets the feedback extra on its intent. Entries are not removed here and stay
     * until pop is called for each.
     */
    public static void finishAll(boolean fromLogout) {
        Activity activity;
        for (int i = activityStack.size() - 1, lastIndex = i; i >= 0 ; i--) {
            if (activityStack.get(i) != null) {
                activity = activityStack.get(i);

                if (fromLogout && lastIndex == i) {
                    activity.getIntent().putExtra("feedback", true);
                }

                activity.finish();
                // A zero transition suppresses the closing animation of each finished activity.
                activity.overridePendingTransition(0, 0);
            }
        }
    }
}
