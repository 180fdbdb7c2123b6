/*
 * Keeps a process-wide stack of Activity instances: callers push activities as they appear and
 * remove them as they go, and getTopActivity returns the most recently pushed one still held, or
 * null when none is.
 */
package com.chinamobile.ots;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

    /**
     * Created lazily on the first non-null push, so it stays null until then and every reader
     * checks for that.
     */
    private static Stack<Activity> activityStack = null;

    // 封装的单例模式,确保APP运行,只有一个Stack
    private static class InstanceHolder {
        private static ActivityStack instance = new ActivityStack();
    }

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return InstanceHolder.instance;
    }

    public void pushActivity(final Activity activity) {
        if (activity != null) {
            if (null == activityStack) {
                activityStack = new Stack<Activity>();
            }
            activityStack.add(activity);
        }
    }

    public void removeActivity(final Activity activity) {
        if ((null == activityStack) || (null == activity)) {
            return;
        }
        if (activityStack.contains(activity)) {
            activityStack.remove(activity);
        }
    }

    public Activity getTopActivity() {
        if ((null == activityStack) || activityStack.isEmpty()) {
            return null;
        }
        return activityStack.lastElement();
    }

}
