/*
 * Stand-in for AndroidBucket's ABTextUtil: empty-text check and dp to px conversion.
 */
package com.wangjie.androidbucket.utils;

import android.content.Context;

public class ABTextUtil {

    /** true for null or a zero-length text. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
