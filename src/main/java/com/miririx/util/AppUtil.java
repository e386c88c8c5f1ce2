/*
 * Small helpers over an activity: reading its installed versionCode, and opening a url in whatever
 * app handles ACTION_VIEW.
 */
package com.miririx.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.miririx.NKLog;

public class AppUtil {

    /**
     * The installed versionCode, or 0 when the package cannot be read.
     */
    public static int getLocalVersionCode(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            NKLog.MiriRix.e(e);
            return 0;
        }
    }

    public static void openBrowser(Activity activity, String url) {
        // startActivity throws ActivityNotFoundException when no app can view the url, and nothing
        // here catches it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
