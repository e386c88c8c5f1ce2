/*
 * Holds one process-wide Properties set loaded from an app asset and answers typed lookups against
 * it. init must run before any getter, since properties stays null until then and each getter
 * reads from it. init first reads the first line of a separate "log" asset to set the level of
 * both NKLog loggers, then loads the named config asset. Failing to open or read the config asset
 * ends the process. String getters fall back to "" and int getters to 0 when a key is absent, and
 * unparsable numbers are logged and also yield 0.
 */
package com.miririx;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class NKConfig {
    private Properties properties = null;
    /**
     * Created lazily by getInstatnce and shared by every caller; init fills its properties.
     */
    private static NKConfig instance = null;
    private static final String IMPLSDK = "ImplSDK";
    private static final String LOGIN_HOST = "LoginHost";
    private static final String LOGIN_PORT = "LoginPort";
    private static final String PAY_HOST = "PayHost";
    private static final String PAY_PORT = "PayPort";
    private static final String PLATFORM_HOST = "PlatformHost";
    private static final String PLATFORM_PORT = "PlatformPort";
    private static final String IAPP_PAY_APPID = "IAppPay_AppID";
    private static final String WECHAT_APPID = "Wechat_APPID";
    private static final String PLATFORM_ID = "PlatformID";
    private static final String APP_KEY = "APP_KEY";
    private static final String SECURITY_KEY = "SECURITY_KEY";

    // 简单实现的单例模式
    public static NKConfig getInstatnce() {
        if (instance == null)
            instance = new NKConfig();
        return instance;
    }

    String getImplSDKClassName() {
        // Unlike the other getters this has no default, so an absent key yields null.
        return properties.getProperty(IMPLSDK);
    }

    String getLoginHost() {
        return properties.getProperty(LOGIN_HOST, "");
    }

    int getLoginPort() {
        int port = 0;
        try {
            // A missing key parses the default "0"; a present but empty or non-numeric value such
            // as "80a" throws NumberFormatException, which is logged, and port stays 0.
            port = Integer.parseInt(properties.getProperty(LOGIN_PORT, "0"));
        } catch (Exception e) {
            NKLog.MiriRix.e(e);
        }
        return port;
    }

    public String getPayHost() {
        return properties.getProperty(PAY_HOST, "");
    }

    int getPayPort() {
        int port = 0;
        try {
            port = Integer.parseInt(properties.getProperty(PAY_PORT, "0"));
        } catch (Exception e) {
            NKLog.MiriRix.e(e);
        }
        return port;
    }

    public String getPlatformHost() {
        return properties.getProperty(PLATFORM_HOST, "");
    }

    int getPlatformPort() {
        int port = 0;
        try {
            port = Integer.parseInt(properties.getProperty(PLATFORM_PORT, "0"));
        } catch (Exception e) {
            NKLog.MiriRix.e(e);
        }
        return port;
    }

    public String getIAppPayAppID(){
        return properties.getProperty(IAPP_PAY_APPID, "");
    }

    public String getWechatAppID(){
        return properties.getProperty(WECHAT_APPID, "");
    }

    String getPlatformID() {
        return properties.getProperty(PLATFORM_ID, "");
    }

    public String getAppKey() {
        return properties.getProperty(APP_KEY, "");
    }

    public String getAppSecurityKey() {
        return properties.getProperty(SECURITY_KEY, "");
    }

    public String getConfigValue(String key){
        return properties.getProperty(key, "");
    }

    public int getConfigIntValue(String key){
        int value = 0;
        try {
            value = Integer.parseInt(properties.getProperty(key, "0"));
        } catch (Exception e) {
            NKLog.MiriRix.e(e);
        }
        return value;
    }

    // 初始化
    public void init(Context ctx, String asset) {
        // A fresh Properties is made on every call, so calling init again drops keys loaded
        // earlier.
        properties = new Properties();

        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(ctx.getAssets().open("log")))) {
            // Only the first line counts; an empty asset gives null, which matches neither
            // literal.
            String logLevel = bufferedReader.readLine();

            // Any other text, for example "info", also lands on Log.ERROR.
            int level = Log.ERROR; // default
            if( "verbose".equals(logLevel)) {
                level = Log.VERBOSE;
            } else if( "debug".equals(logLevel)) {
                level = Log.DEBUG;
            }
            NKLog.MiriRix.setLevel(level);
            NKLog.gRPC.setLevel(level);

        } catch (IOException e) {
            // A missing or unreadable "log" asset is not fatal: both loggers stay at error level
            // and loading continues.
            NKLog.MiriRix.setLevel(Log.ERROR);
            NKLog.gRPC.setLevel(Log.ERROR);
            NKLog.MiriRix.e(e);
        }

        try (InputStream in = ctx.getAssets().open(asset)) {
            properties.load(in);
        } catch (IOException e) {
            NKLog.MiriRix.e(e);

            // The process stops with status 0 instead of running with an empty configuration.
            System.exit(0);
        }
    }

}
