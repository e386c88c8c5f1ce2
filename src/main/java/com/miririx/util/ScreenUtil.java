/*
 * Forwards screen width and height in pixels to NKScreenUtil, so both packages report the same
 * values.
 */
package com.miririx.util;

import android.app.Activity;

import com.miririx.nkdatasdk.util.NKScreenUtil;

public class ScreenUtil {

    public static int getScreenWidth(Activity activity) {
        return NKScreenUtil.getScreenWidth(activity);
    }

    public static int getScreenHeight(Activity activity) {
        return NKScreenUtil.getScreenHeight(activity);
    }
}
