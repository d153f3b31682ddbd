package net.tsz.afinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FinalDbTest {

	public static class CallLog {
		int id;
		String phoneNumber;
		long callDate;
		boolean uploaded;

		public CallLog() {
		}

		CallLog(String phoneNumber, long callDate) {
			this.phoneNumber = phoneNumber;
			this.callDate = callDate;
		}
	}

	@Test
	public void savesFindsUpdatesAndDeletesByTheCallersClauses() {
		FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication(), "calls.db", false, 1, null);
		CallLog first = new CallLog("13800000001", 100);
		db.save(first);
		db.save(new CallLog("13800000002", 300));
		db.save(new CallLog("", 200));
		assertEquals(1, first.id);

		List<CallLog> recent = db.findAllByWhere(CallLog.class, "callDate >= 150", "callDate DESC limit 1 offset 0");
		assertEquals(1, recent.size());
		assertEquals("13800000002", recent.get(0).phoneNumber);

		first.uploaded = true;
		db.update(first, "id = " + first.id);
		assertTrue(db.findAllByWhere(CallLog.class, "id = 1").get(0).uploaded);

		db.deleteByWhere(CallLog.class, "phoneNumber != ''");
		db.deleteById(CallLog.class, 3);
		assertEquals(0, db.findAll(CallLog.class, "id").size());
	}

	@Test
	public void aVersionBumpGoesToTheListenerWhichCanUseTheDb() {
		Context context = RuntimeEnvironment.getApplication();
		new SQLiteOpenHelper(context, "old.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE CallLog (id INTEGER PRIMARY KEY AUTOINCREMENT, phoneNumber TEXT)");
				db.execSQL("INSERT INTO CallLog (phoneNumber) VALUES ('13800000003')");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase().close();

		final List<String> seen = new ArrayList<>();
		FinalDb.create(context, "old.db", false, 2, (db, oldVersion, newVersion) -> {
			db.execSQL("alter table CallLog add callDate integer");
			db.execSQL("alter table CallLog add uploaded integer");
			FinalDb same = FinalDb.create(context, "old.db", false, 2, null);
			seen.add(oldVersion + ">" + newVersion + " " + same.findAll(CallLog.class, "id").get(0).phoneNumber);
		});
		assertEquals("[1>2 13800000003]", seen.toString());
	}
}
