/*
 * Loads key/value settings from the app's bundled data.properties asset into a lazily created
 * singleton and serves its DATA_HOST and IP_HOST entries. init must run before the getters, since
 * the initial Properties is empty; if the asset cannot be read, the process exits.
 */
package com.miririx.nkdatasdk.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 配置信息
 *
 */
public class NKDataConfig {

    private static final String DATA_HOST = "DATA_HOST";
    private static final String IP_HOST = "IP_HOST";

    private static NKDataConfig instance;

    private Properties properties = new Properties();

    public static NKDataConfig getInstance() {
        if (instance == null) {
            instance = new NKDataConfig();
        }

        return instance;
    }

    public void init(Context context) {
        properties = new Properties();
        try (InputStream in = context.getAssets().open("data.properties")) {
            properties.load(in);
        } catch (IOException e) {
            System.exit(0);
        }
    }

    public String getDataHost(){
        // Returns null when the key is absent or init has not loaded the file.
        return properties.getProperty(DATA_HOST);
    }

    public String getIpHost(){
        return properties.getProperty(IP_HOST);
    }
}
