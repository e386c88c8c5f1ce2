/*
 * Keeps a single SQLiteOpenHelper over nk_data.db for the process; the Record table is created
 * from NKDBConstans when the database file is first opened.
 */
package com.miririx.nkdatasdk.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database that holds the Record table of reports still to be sent.
 */
public class NKDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "nk_data.db";
    private static final int DB_VERSION = 1;

    private static NKDBHelper instance = null;

    private NKDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so concurrent first calls share one helper; using the application context keeps
     * the singleton from holding on to the activity that was passed in.
     */
    public static synchronized NKDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NKDBHelper(context.getApplicationContext());
        }
        return instance;
    }

    public SQLiteDatabase getWritableDB() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(NKDBConstans.CREATE_RECORD);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping before recreating means a version bump discards every stored report not yet
        // sent.
        db.execSQL(NKDBConstans.DROP_RECORD);
        onCreate(db);
    }
}
