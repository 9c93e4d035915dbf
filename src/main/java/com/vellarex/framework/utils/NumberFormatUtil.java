/*
 * Formats counts for display through one shared instance; any number below 10000, including a
 * negative one, is printed as is.
 */
package com.vellarex.framework.utils;

import java.util.Locale;

/**
 * 数量显示：一万以下原样显示，一万及以上以“万”为单位保留一位小数，如 12345 显示为 1.2万
 */
public class NumberFormatUtil {

    private static final NumberFormatUtil instance = new NumberFormatUtil();

    private NumberFormatUtil() {
    }

    public static NumberFormatUtil getInstance() {
        return instance;
    }

    public String formatNumber(int number) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        // For 12345 the float 1.2345 is printed with one decimal as 1.2万, and 10000 gives 1.0万.
        return String.format(Locale.CHINA, "%.1f万", number / 10000f);
    }
}
