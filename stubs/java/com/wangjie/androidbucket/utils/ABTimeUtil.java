/*
 * Stand-in for AndroidBucket's ABTimeUtil: milliseconds to and from formatted date text.
 */
package com.wangjie.androidbucket.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ABTimeUtil {

    public static String millisToStringDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** A time stamp usable in a file name, e.g. 20240131_142501_123. */
    public static String millisToStringFilename(long millis) {
        return millisToStringDate(millis, "yyyyMMdd_HHmmss_SSS");
    }

    /** Parses text in the given pattern; 0 when it does not match. */
    public static long string2Millis(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
