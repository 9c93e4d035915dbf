/*
 * Static helpers that read login state from the stored preferences, return the device's
 * ANDROID_ID, and format a millisecond timestamp as a date.
 */
package com.vellarex.framework.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.wangjie.androidbucket.utils.ABPrefsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtil {

    /**
     * 是否已登录：sessionToken已保存且未注销（第三方登录没有用户名）
     */
    public static boolean checkUserLogin() {
        ABPrefsUtil prefsUtil = ABPrefsUtil.getInstance();
        String sessionToken = prefsUtil.getString("pre_sessionToken");
        boolean isLogout = prefsUtil.getBoolean("pre_is_logout");
        // Both conditions must hold, so either an empty token or pre_is_logout set to true, as
        // logoutAppNoAlert stores, means not logged in.
        return !TextUtils.isEmpty(sessionToken) && !isLogout;
    }

    /**
     * 设备标识（点赞、投票、收藏时上传）
     */
    public static String getDeviceToken(Context context) {
        // ANDROID_ID is read from the system settings.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 日期 yyyy-MM-dd
     */
    public static String millisToStringDate(long millis) {
        // A new SimpleDateFormat is built per call because the class is not thread-safe. It uses
        // the device's default time zone, so 0 gives "1970-01-01" east of UTC and "1969-12-31"
        // west of it.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }
}
