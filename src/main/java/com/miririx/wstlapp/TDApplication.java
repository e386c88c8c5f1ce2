/*
 * Runs the base application setup first, then loads config.properties into the NKConfig singleton
 * and queries one key from it.
 */
package com.miririx.wstlapp;

import com.miririx.NKConfig;

public class TDApplication extends NKApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        NKConfig.getInstatnce().init(getApplicationContext(), "config.properties");
        NKConfig.getInstatnce().getConfigValue("TalkingdataAppID");
    }
}
