/*
 * Opens callLogs.db at schema version 1. The first time the file is created, onCreate builds the
 * callLogs table with an autoincrement id and a phoneNumber column.
 */
package com.allanor.skuaidi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CallLogsDBHelper extends SQLiteOpenHelper {
    public CallLogsDBHelper(Context context) {
        super(context, "callLogs.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table callLogs (id integer primary key autoincrement,"
                + "phoneNumber varchar(20))");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
