/*
 * Holds the SQL and the column names for a single Record table, which has an autoincrement id and
 * host and body text columns that NKDBUtil reads and writes.
 */
package com.miririx.nkdatasdk.data;

public class NKDBConstans {

    final static String DB_TABLE_NAME = "Record";
    final static String CREATE_RECORD = "create table "+DB_TABLE_NAME+"(" +
            "id integer primary key autoincrement, " +
            "host text, " +
            "body text)";
    final static String DROP_RECORD = "drop table if exists "+DB_TABLE_NAME;
    final static String DB_KEY_ID = "id";
    final static String DB_KEY_HOST = "host";
    final static String DB_KEY_BODY = "body";
}
