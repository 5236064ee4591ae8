/*
 * Keeps a process-wide list of the activities that callers add as they open, so all of them can be
 * closed at once. Entries leave only through finishAllActivity, which finishes each one not
 * already finishing and then empties the list.
 */
package com.obrenia.helper.util;

import android.app.Activity;

import java.util.Stack;

/** 打开中的 Activity 栈 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** 结束栈中所有页面并清空 */
    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
