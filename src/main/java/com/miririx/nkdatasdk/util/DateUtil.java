/*
 * Builds a new SimpleDateFormat on each call, which avoids sharing that non-thread-safe class; the
 * HH pattern gives a 24-hour clock in the default time zone.
 */
package com.miririx.nkdatasdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * The local time now, e.g. "2024-05-01 12:30:05".
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
