/*
 * Turns an epoch-millisecond time into a Chinese phrase measured against the current clock, or
 * into a plain date once thirty days have passed.
 */
package com.vellarex.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示
 */
public class TimeUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 友好时间：刚刚、N分钟前、N小时前、N天前，一个月以上显示日期（yyyy-MM-dd）
     */
    public static String friendlyTimeFormat(long millis) {
        long diff = System.currentTimeMillis() - millis;
        // A time later than now gives a negative diff and so also shows 刚刚.
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            // Integer division truncates, so a diff of 150000 ms gives 2分钟前.
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }
}
