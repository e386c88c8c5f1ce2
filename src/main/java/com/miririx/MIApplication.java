/*
 * Sets up the app process: it loads config.properties through NKConfig, copies its AppID and
 * AppKey into a landscape MiAppInfo, and starts the Xiaomi game center SDK, logging when init and
 * the splash end.
 */
package com.miririx;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import java.util.List;

public class MIApplication extends Application {
    public MiAppInfo mAppInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        mAppInfo = new MiAppInfo();
        // Config is loaded here, before the two getConfigValue reads below use it.
        NKConfig.getInstatnce().init(this, "config.properties");
        mAppInfo.setAppId(NKConfig.getInstatnce().getConfigValue("AppID"));
        mAppInfo.setAppKey(NKConfig.getInstatnce().getConfigValue("AppKey"));
        mAppInfo.setOrientation(ScreenOrientation.horizontal);
        MiCommplatform.Init(this, mAppInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> failedModules,
                                          int initResult) {
                // Neither initResult nor failedModules is checked; only completion is logged.
                NKLog.MiriRix.d("mi sdk init end");
            }

            @Override
            public void onMiSplashEnd() {
                // 开屏界面播放结束
                NKLog.MiriRix.d("mi sdk splash end");
            }

        });
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here because attachBaseContext runs before onCreate.
        MultiDex.install(base);
    }
}
