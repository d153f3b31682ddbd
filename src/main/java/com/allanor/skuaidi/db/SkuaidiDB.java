package com.allanor.skuaidi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 快递圈帖子的本地缓存，每条帖子一行 JSON
 */
public class SkuaidiDB extends SQLiteOpenHelper {

	private static SkuaidiDB instance;

	private SkuaidiDB(Context context) {
		super(context, "skuaidi_cache.db", null, 1);
	}

	public static synchronized SkuaidiDB getInstanse(Context context) {
		if (instance == null) {
			instance = new SkuaidiDB(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE circle_express (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void deleteCircleExpressData() {
		getWritableDatabase().delete("circle_express", null, null);
	}
}
