/*
 * Stores one row per URL and thread id holding the bytes that thread has written, in a database
 * opened lazily on the application context. FileDownloader reads these rows to resume, updates
 * them while writing, and deletes them once a download finishes.
 */
package com.allanor.skuaidi.activity.calllog.utils2.net.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.allanor.skuaidi.application.SKuaidiApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载进度库：每个下载地址各线程已下载的长度，中断后据此续传
 */
public class FileService {
	private static SQLiteOpenHelper helper;

	private static synchronized SQLiteDatabase db() {
		if (helper == null) {
			helper = new SQLiteOpenHelper(SKuaidiApplication.getContext(), "download.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					db.execSQL("CREATE TABLE filedownlog (downpath TEXT, threadid INTEGER, downlength INTEGER)");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		// closeDB drops the helper, so the next call here creates and opens it again.
		return helper.getWritableDatabase();
	}

	/** 各线程已下载的长度 */
	static Map<Integer, Integer> getData(String path) {
		Map<Integer, Integer> data = new HashMap<Integer, Integer>();
		try (Cursor cursor = db().rawQuery("SELECT threadid, downlength FROM filedownlog WHERE downpath = ?", new String[] { path })) {
			while (cursor.moveToNext()) {
				data.put(cursor.getInt(0), cursor.getInt(1));
			}
		}
		return data;
	}

	static synchronized void update(String path, int threadId, int length) {
		ContentValues values = new ContentValues();
		values.put("downlength", length);
		String[] args = { path, String.valueOf(threadId) };
		// Tries an update first and inserts only when no row matched, so each URL and thread pair
		// keeps a single row.
		if (db().update("filedownlog", values, "downpath = ? AND threadid = ?", args) == 0) {
			values.put("downpath", path);
			values.put("threadid", threadId);
			db().insert("filedownlog", null, values);
		}
	}

	static void delete(String path) {
		db().delete("filedownlog", "downpath = ?", new String[] { path });
	}

	public static synchronized void closeDB() {
		if (helper != null) {
			helper.close();
			helper = null;
		}
	}
}
