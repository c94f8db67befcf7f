/*
 * Formats with Locale.CHINA so the output does not change with the device's locale.
 */
package com.jd.staging.utils;

import java.util.Locale;

public class DateTimeUtils {
    public static String format(String format, Object... args) {
        return String.format(Locale.CHINA, format, args);
    }
}
