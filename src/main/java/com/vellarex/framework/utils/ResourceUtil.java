package com.vellarex.framework.utils;

import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

import com.wangjie.androidbucket.application.ABApplication;

/**
 * Strings and colours from the app's resources, for code that holds no Context.
 */
public class ResourceUtil {

    public static String getString(@StringRes int resId) {
        return ABApplication.getInstance().getString(resId);
    }

    public static int getColor(@ColorRes int resId) {
        return ContextCompat.getColor(ABApplication.getInstance(), resId);
    }
}
