/*
 * Stand-in for AndroidBucket's ABApplication: keeps the running Application reachable through
 * getInstance(), opens the app's shared preferences and lets a subclass set up logging.
 */
package com.wangjie.androidbucket.application;

import android.app.Application;
import android.content.Context;

import com.wangjie.androidbucket.utils.ABPrefsUtil;

public class ABApplication extends Application {

    private static ABApplication instance;

    public static ABApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initPrefs();
        initLogger();
    }

    /** Preferences file "<package>_preference", shared across processes. */
    protected void initPrefs() {
        ABPrefsUtil.init(getApplicationContext(), getPackageName() + "_preference", Context.MODE_MULTI_PROCESS);
    }

    /** Override to configure {@link com.wangjie.androidbucket.log.Logger}; logcat only by default. */
    protected void initLogger() {
    }
}
