/*
 * Tests for BackUpService. One test checks that a successful login through LoginActivity starts
 * the service with its fromLogin flag set. The other creates a version-4 skuaidi.db with the old
 * call-log tables and one row, lets getfinalDb open it, and checks that the database is at version
 * 6 with the added columns and that the existing row is kept with the new columns set to zero.
 */
package com.allanor.skuaidi.service;

import static com.allanor.skuaidi.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.EditText;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BackUpServiceTest {

    private static String columns(SQLiteDatabase db, String table) {
        StringBuilder sb = new StringBuilder();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                sb.append(c.getString(1)).append(' ');
            }
        }
        return sb.toString().trim();
    }

    @Test
    public void aLoginStartsTheService() throws Exception {
        // The stub server answers the login request, so the screen can finish.
        StubServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BackUpService.class.getName(), started.getComponent().getClassName());
        // fromLogin is a static flag on the service, checked directly.
        assertTrue(BackUpService.fromLogin);
    }

    @Test
    public void anOldCallLogDatabaseGetsTheNewColumnsAndThePatchesOfPatchSql() {
        Context context = RuntimeEnvironment.getApplication();
        // Writes the database at version 4 with the old table shapes so that getfinalDb has
        // something to upgrade. The empty onUpgrade is never reached because the file is new.
        new SQLiteOpenHelper(context, "skuaidi.db", null, 4) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE CallRecordingMp3 (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT)");
                db.execSQL("CREATE TABLE CustomerCallLog (id INTEGER PRIMARY KEY AUTOINCREMENT, phoneNumber TEXT)");
                db.execSQL("CREATE TABLE CourierReviewInfo (id INTEGER PRIMARY KEY AUTOINCREMENT)");
                db.execSQL("INSERT INTO CustomerCallLog (phoneNumber) VALUES ('13900000071')");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase().close();

        // Opening through the service's accessor upgrades the same file to version 6.
        BackUpService.getfinalDb();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("skuaidi.db").getPath(), null, 0);
        assertEquals(6, db.getVersion());
        assertEquals("id title cacheOrderId", columns(db, "CallRecordingMp3"));
        assertEquals("id phoneNumber type isCanAddMSG isCanAddOrder isUploaded", columns(db, "CustomerCallLog"));
        assertEquals("id courierLatticePointId", columns(db, "CourierReviewInfo"));
        // The pre-existing row keeps its phone number, and each added column reads 0.
        assertEquals("13900000071 0 0 0", DatabaseUtils.stringForQuery(db,
                "SELECT phoneNumber || ' ' || isUploaded || ' ' || isCanAddOrder || ' ' || isCanAddMSG FROM CustomerCallLog", null));
        db.close();
    }
}
