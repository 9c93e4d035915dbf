package com.vellarex.framework.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's open activities, newest on top: BaseActivity pushes itself in onCreate and pops
 * itself in onDestroy.
 */
public class ActivityStackManager {

    private static final ActivityStackManager instance = new ActivityStackManager();

    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.push(activity);
    }

    public void popActivity(Activity activity) {
        activityStack.remove(activity);
    }
}
