/*
 * Splits a pipe-separated phone type list into its entries.
 */
package com.miririx.wstlapp.util;

public class WstlUtil {
    public WstlUtil() {
    }

    public static String[] getPhoneTypes(String phoneType) {
        // The pipe is escaped because split takes a regex; "a|b" gives two entries.
        return phoneType.split("\\|");
    }
}
