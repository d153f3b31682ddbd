/*
 * An Android service whose lifecycle callbacks mostly just call the superclass, plus static
 * helpers that share one customer list cache, a FinalDb handle and a timer. The customer list
 * comes from SkuaidiNewDB through UtilToolkit.filledData, either lazily on first read or on a
 * background thread that also sorts it by pinyin. As a FinalDb.DbUpdateListener, onUpgrade adds
 * columns that depend on the new schema version and then replays the SQL lines of the patchSql.txt
 * asset. All the state is static, so every caller in the process sees the same list, flags and
 * timer.
 */
package com.allanor.skuaidi.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.text.TextUtils;

import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.db.FinalDBHelper;
import com.allanor.skuaidi.db.SkuaidiNewDB;
import com.allanor.skuaidi.entry.MyCustom;
import com.allanor.skuaidi.util.PinyinComparator;
import com.allanor.skuaidi.util.UtilToolkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalDb;

@SuppressLint("NewApi")
public class BackUpService extends Service implements FinalDb.DbUpdateListener {
	/**
	 * Durations in milliseconds, for example 30 * 60 * 1000 = 1,800,000 for thirty minutes.
	 */
	private static final long OFFLINE_REQUEST_TIMELONG = 30 * 60 * 1000;
	private static final long OFFLINE_REQUEST_TIMEMIDDLE = 120 * 60 * 1000;
	private static final long OFFLINE_REQUEST_TIMESHORT = 10 * 60 * 1000;
	private static final long OFFLINE_REQUEST_TIMEVERYSHORT = 5 * 60 * 1000;
	/**
	 * Overwritten with a fresh handle from FinalDBHelper on each call to getfinalDb.
	 */
	private static FinalDb finalDb;

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind; the service works only through start requests.
		return null;
	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// With loadIndex starting at 1, the first start while fromLogin is true raises it to 2,
		// and later starts leave it there.
		if (loadIndex != 2 && fromLogin) {
			loadIndex++;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	@SuppressLint("NewApi")
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		switch (level) {
		}
	}

	/**
	 * These static fields are resolved once, when the class is first loaded.
	 */
	private static Context context = SKuaidiApplication.getInstance();
	private static SkuaidiNewDB newDB = SkuaidiNewDB.getInstance();
	private static PinyinComparator pinyinComparator = new PinyinComparator();
	/**
	 * This is the shared cache: getMycusList fills it lazily and getMycustomList replaces it.
	 */
	private static List<MyCustom> list = new ArrayList<MyCustom>();

	private static int addIndex = 1;

	public static boolean isFreshDatas = false;
	public static boolean fromLogin = false;
	public static boolean canFresh = true;
	private static int loadIndex = 1;
	private static Timer timer;
	private static SyncTimerTask syncTimerTask;

	private static class SyncTimerTask extends TimerTask {

		@Override
		public void run() {
			if (NetWorkService.getNetWorkState()) {
			}

		}
	}

	@Override
	public void onCreate() {

		super.onCreate();
	}

	private static void getMycustomList() {
		// The caller returns at once and the reload finishes on the new thread, after which the
		// list is sorted a to z by PinyinComparator.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				list = UtilToolkit.filledData(newDB.selectAllCustomer());
				Collections.sort(list, pinyinComparator); // 根据a-z进行排序源数据
			}
		});
		thread.start();
	}

	public static List<MyCustom> getMycusList() {
		// The database is read only while the cache is empty, so with no customers every call
		// queries again; this path does not sort.
		if (list.size() == 0) {
			list = UtilToolkit.filledData(newDB.selectAllCustomer());
		}
		return list;
	}

	public static List<MyCustom> getMycusListFuzzySearch(String phoneNum) {
		// Searches the database on every call and leaves the cache of getMycusList alone.
		return UtilToolkit.filledData(newDB.selectFuzzySearchCustomer(phoneNum));
	}

	public static boolean existCustomer(String phoneNum){
		return newDB.existCustomer(phoneNum);
	}

	public static FinalDb getfinalDb() {
		finalDb = FinalDBHelper.getInstance().getFinalDB();
		return finalDb;
	}

	public static Timer getTimer() {
		return timer;
	}

	// 清空计时器
	public static void clearTimer() {
		// Nulling after cancel makes getTimer return null and makes a repeat call do nothing.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each ALTER has its own try, so a column that already exists throws a SQLException (a
		// RuntimeException) without stopping the later steps.
		try {
			db.execSQL("alter table CallRecordingMp3 add cacheOrderId integer");
		} catch(RuntimeException e) {
			e.printStackTrace();
		}
		
		try {
			db.execSQL("alter table CustomerCallLog add type integer");
		} catch(RuntimeException e) {
			e.printStackTrace();
		}
		
		// Only newVersion is checked, not oldVersion; for example, an upgrade to 5 adds
		// isCanAddMSG and isCanAddOrder but none of the version 6 columns.
		if (newVersion >= 5) {
			try {
				db.execSQL("alter table CustomerCallLog add isCanAddMSG integer");
			} catch(RuntimeException e) {
				e.printStackTrace();
			}
			try {
				db.execSQL("alter table CustomerCallLog add isCanAddOrder integer");
			} catch(RuntimeException e) {
				e.printStackTrace();
			}
		}
		
		if(newVersion >= 6) {
			try {
				db.execSQL("alter table CustomerCallLog add isUploaded integer");
			} catch(RuntimeException e) {
				e.printStackTrace();
			}
			
			try {
				db.execSQL("alter table CourierReviewInfo add courierLatticePointId varchar");
			} catch(RuntimeException e) {
				e.printStackTrace();
			}
		}
		
		// Run each non-empty line of the patchSql.txt asset as a SQL statement
		InputStream in;
		BufferedReader bufferedReader;
			try {
				in = context.getAssets().open("patchSql.txt");
				bufferedReader = new BufferedReader(new InputStreamReader(in));
	
				String sqlUpdate = bufferedReader.readLine();
				// A failing statement fails alone, and the lines after it still run.
				while (sqlUpdate != null) {
					// Empty lines are skipped, but lines holding only spaces still reach execSQL.
					if (!TextUtils.isEmpty(sqlUpdate)) {
						try {
							db.execSQL(sqlUpdate);
						} catch (SQLException e1) {
							e1.printStackTrace();
						}
					}
					sqlUpdate = bufferedReader.readLine();
				}
				bufferedReader.close();
				in.close();
			} catch (IOException e) {
			}
	}

}
