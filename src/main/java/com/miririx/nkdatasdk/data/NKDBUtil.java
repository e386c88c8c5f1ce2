/*
 * Stores host and body string pairs as rows of the Record table and returns them as NKRequest
 * objects, so each row can later be removed by the id SQLite assigned to it. Every method takes a
 * Context to reach the shared NKDBHelper, and NKDBUtil holds no state beyond its single instance.
 */
package com.miririx.nkdatasdk.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.miririx.nkdatasdk.entity.NKRequest;
import com.miririx.nkdatasdk.util.NKDataLog;

import java.util.ArrayList;
import java.util.List;

public class NKDBUtil {

    private static NKDBUtil instance = null;

    private NKDBUtil() {
    }

    /**
     * Creates the instance on the first call, and every later call returns that same object.
     */
    public static NKDBUtil getInstance(){
        if(instance == null){
            instance = new NKDBUtil();
        }
        return instance;
    }

    public void insertRecord(Context context, String host, String body ){
        NKDataLog.NKLog.d("NKDBUtil insertRecord");
        NKDBHelper nkDBHelper = NKDBHelper.getInstance(context);
        SQLiteDatabase sqLiteDatabase = nkDBHelper.getWritableDB();
        ContentValues cv = new ContentValues();
        cv.put(NKDBConstans.DB_KEY_HOST, host);
        cv.put(NKDBConstans.DB_KEY_BODY, body);
        // The id column is left out so SQLite's autoincrement fills it, and the row id returned by
        // insert is discarded.
        sqLiteDatabase.insert(NKDBConstans.DB_TABLE_NAME, null, cv);
        NKDataLog.NKLog.d("NKDBUtil insertRecord finish");
    }

    public List<NKRequest> getAllRecord(Context context){
        NKDataLog.NKLog.d("NKDBUtil getAllRecord");
        List<NKRequest> nkRequestList = new ArrayList<NKRequest>();
        NKDBHelper nkDBHelper = NKDBHelper.getInstance(context);
        SQLiteDatabase sqLiteDatabase = nkDBHelper.getWritableDB();
        // Passing null for every argument selects all columns and all rows with no ordering
        // clause.
        Cursor cursor = sqLiteDatabase.query(NKDBConstans.DB_TABLE_NAME, null, null, null,null, null, null);
        // On an empty table moveToFirst returns false, so the method returns an empty list, not
        // null.
        if(cursor.moveToFirst()){
            NKDataLog.NKLog.d("NKDBUtil moveToFirst");
            do{
                NKRequest nkRequest = new NKRequest();
                // Columns are looked up by their names from NKDBConstans, so the column order in
                // the table does not matter here.
                nkRequest.setId(cursor.getInt(cursor.getColumnIndex(NKDBConstans.DB_KEY_ID)));
                nkRequest.setHost(cursor.getString(cursor.getColumnIndex(NKDBConstans.DB_KEY_HOST)));
                nkRequest.setBody(cursor.getString(cursor.getColumnIndex(NKDBConstans.DB_KEY_BODY)));
                nkRequestList.add(nkRequest);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return nkRequestList;
    }

    public void deleteRecord(Context context, int id){
        NKDataLog.NKLog.d("NKDBUtil deleteRecord");
        NKDBHelper nkDBHelper = NKDBHelper.getInstance(context);
        SQLiteDatabase sqLiteDatabase = nkDBHelper.getWritableDB();
        // The int id is bound as a string argument, and an id with no matching row deletes
        // nothing.
        sqLiteDatabase.delete(NKDBConstans.DB_TABLE_NAME, NKDBConstans.DB_KEY_ID + " = ?" , new String[]{id+""});
    }
}
