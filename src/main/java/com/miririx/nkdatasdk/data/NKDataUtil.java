/*
 * Keeps two stores of app data: an in-memory string map that lasts only as long as this object,
 * and a private SharedPreferences file that keeps long, int, String and boolean values across
 * launches. init must run before any other method, because both stores are created there and are
 * null until then.
 */
package com.miririx.nkdatasdk.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class NKDataUtil {
    private static NKDataUtil instance;

    private NKDataUtil() {
    }

    private SharedPreferences sharedPreferences;

    public static NKDataUtil getInstance() {
        if (instance == null) {
            instance = new NKDataUtil();
        }
        return instance;
    }


    public void init(Context ctx) {
        // Calling init again replaces the map, which discards any temp values set earlier.
        database = new HashMap<>();
        // Preferences file is named after the package.
        sharedPreferences = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
    }

    public void setTempData(String key, String value) {
        database.put(key, value);
    }

    private Map<String, String> database;

    public String getTempData(String key) {
        return database.get(key);
    }

    public void putData(String key, long longVal) {
        // apply updates the preferences in memory at once, writes them to disk in the background
        // and reports no success result.
        sharedPreferences.edit().putLong(key, longVal).apply();
    }

    public void putData(String key, String stringval) {
        sharedPreferences.edit().putString(key, stringval).apply();
    }

    public void putData(String key, int intval) {
        sharedPreferences.edit().putInt(key, intval).apply();
    }

    /**
     * The Boolean is unboxed here, so passing null throws NullPointerException.
     */
    public void putData(String key, Boolean booleanVal) {
        sharedPreferences.edit().putBoolean(key, booleanVal).apply();

    }

    public void delData(String key) {
        sharedPreferences.edit().remove(key).apply();
    }

    public String getStringData(String key) {
        // A missing key yields an empty string, not null.
        return sharedPreferences.getString(key, "");
    }

    public boolean getBooleanData(String key, boolean def) {
        return sharedPreferences.getBoolean(key, def);
    }

    public int getIntData(String key) {
        // A missing key yields -1, so a stored -1 cannot be told apart from an absent value, and
        // getLongData behaves the same way.
        return sharedPreferences.getInt(key, -1);
    }


    public long getLongData(String key) {
        return sharedPreferences.getLong(key, -1L);
    }

}
