package com.miririx.util;

public class DateUtil {

    /**
     * Same clock and format as the data SDK's reports.
     */
    public static String getCurrentTime() {
        // Changing the data SDK's format changes this one too.
        return com.miririx.nkdatasdk.util.DateUtil.getCurrentTime();
    }
}
