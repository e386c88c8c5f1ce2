/*
 * Sets up crash reporting when the process starts. It loads config.properties into NKConfig, reads
 * the BuglyAppID value, and passes it to CrashReport with debug mode off.
 */
package com.miririx.wstlapp;

import android.app.Application;

import com.miririx.NKConfig;
import com.tencent.bugly.crashreport.CrashReport;

public class NKApplication extends Application {
    private static final boolean isDebug = false;

    @Override
    public void onCreate() {
        super.onCreate();
        initBugly();
    }

    private void initBugly(){
        NKConfig.getInstatnce().init(getApplicationContext(), "config.properties");
        String bid = NKConfig.getInstatnce().getConfigValue("BuglyAppID");
        CrashReport.initCrashReport(getApplicationContext(), bid, isDebug);
    }
}
