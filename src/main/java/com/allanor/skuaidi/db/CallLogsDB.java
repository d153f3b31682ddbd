/*
 * Stores phone numbers in the callLogs table through CallLogsDBHelper. Each method opens its own
 * handle into the shared db field and closes it before returning.
 */
package com.allanor.skuaidi.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.allanor.skuaidi.application.SKuaidiApplication;

import java.util.ArrayList;
import java.util.List;

public class CallLogsDB {

    private SQLiteDatabase db;
    private CallLogsDBHelper helper = new CallLogsDBHelper(SKuaidiApplication.getContext());

    //查询所有号码
    public List<String> getAllNumber(){
        db = helper.getReadableDatabase();
        Cursor c = db.rawQuery("select phoneNumber from callLogs", null);
        List<String> tels = new ArrayList<>();
        // An empty table ends the loop at once, so the result is an empty list.
        while ( c.moveToNext()){
            tels.add(c.getString(0));
        }
        c.close();
        db.close();
        return tels;
    }


    //添加号码
    public long add(String obj) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("phoneNumber", obj);
        // Returns the new row ID, or -1 if the insert fails.
        long result = db.insert("callLogs", "phoneNumber", values);
        db.close();
        return result;
    }


    //删除所有号码
    public int removeAll(){
        db = helper.getWritableDatabase();
        // A null where clause deletes every row, and the returned count is the number removed.
        int result = db.delete("callLogs", null, null);
        db.close();
        return result;
    }


}
