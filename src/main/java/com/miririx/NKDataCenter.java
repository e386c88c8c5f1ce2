/*
 * Keeps app data in two places: a HashMap of strings that lives only as long as the process, and a
 * private SharedPreferences file named after the package that persists across runs. init must run
 * before any other method, since both stores are created there. The role record is kept as a JSON
 * string under the "nk_role_base" preference key, written by saveRoleData and read back by
 * getRoleData.
 */
package com.miririx;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.miririx.nkdatasdk.entity.NKRoleBase;

import java.util.HashMap;
import java.util.Map;

public class NKDataCenter {
    private static NKDataCenter instance;
    SharedPreferences sharedPreferences;
    private Map<String, String> database;

    public static NKDataCenter getInstance() {
        if (instance == null) {
            instance = new NKDataCenter();
        }
        return instance;
    }

    public void init(Context ctx) {
        database = new HashMap<>();
        // Each putData and delData call commits through apply, which updates memory at once and
        // writes to disk in the background.
        sharedPreferences = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
    }

    public void setTempData(String key, String value) {
        database.put(key, value);
    }

    public String getTempData(String key) {
        return database.get(key);
    }

    public void putData(String key, long data) {
        sharedPreferences.edit().putLong(key, data).apply();
    }

    public void putData(String key, String data) {
        sharedPreferences.edit().putString(key, data).apply();
    }

    public void putData(String key, int data) {
        sharedPreferences.edit().putInt(key, data).apply();
    }

    /**
     * data is unboxed, so a null Boolean throws NullPointerException.
     */
    public void putData(String key, Boolean data) {
        sharedPreferences.edit().putBoolean(key, data).apply();
    }

    public void delData(String key) {
        sharedPreferences.edit().remove(key).apply();
    }

    public String getStringData(String key) {
        return sharedPreferences.getString(key, "");
    }

    public boolean getBooleanData(String key, boolean def) {
        return sharedPreferences.getBoolean(key, def);
    }

    public int getIntData(String key) {
        // -1 marks an absent key, so a stored -1 can't be told apart from no value; getLongData
        // does the same with -1L.
        return sharedPreferences.getInt(key, -1);
    }

    public long getLongData(String key) {
        return sharedPreferences.getLong(key, -1L);
    }

    public void saveRoleData(NKRoleBase data) {
        Gson gson = new Gson();
        String str = gson.toJson(data);
        NKDataCenter.getInstance().putData("nk_role_base", str);
    }

    public void deleteRoleData() {
        NKDataCenter.getInstance().delData("nk_role_base");
    }

    public NKRoleBase getRoleData() {
        Gson gson = new Gson();
        String str = NKDataCenter.getInstance().getStringData("nk_role_base");
        // No saved role gives an empty NKRoleBase rather than null, so callers can read its fields
        // directly.
        if (str.isEmpty()) {
            return new NKRoleBase();
        } else {
            return gson.fromJson(str, NKRoleBase.class);
        }
    }
}
