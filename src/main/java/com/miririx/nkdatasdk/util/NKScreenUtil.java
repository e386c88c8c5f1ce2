/*
 * Reads pixel sizes from the default display of the activity's window manager.
 */
package com.miririx.nkdatasdk.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen size in pixels, as the activity's display reports it.
 */
public class NKScreenUtil {

    public static int getScreenWidth(Activity activity) {
        return getMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return getMetrics(activity).heightPixels;
    }

    /**
     * Each call fills a fresh DisplayMetrics, so width and height are two separate reads and can
     * differ if the display changes between them.
     */
    private static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
