/*
 * Caches circle posts in SQLite as one fastjson string per row. saveCircleExpress appends rows,
 * getCircleExpressInfo reads them back in insertion order, and deleteCircleExpressData empties the
 * table. The helper is a singleton built on the application context.
 */
package com.allanor.skuaidi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.allanor.skuaidi.entry.CircleExpressTuCaoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 快递圈帖子的本地缓存，每条帖子一行 JSON
 */
public class SkuaidiDB extends SQLiteOpenHelper {

	private static SkuaidiDB instance;

	private SkuaidiDB(Context context) {
		super(context, "skuaidi_cache.db", null, 1);
	}

	public static synchronized SkuaidiDB getInstance(Context context) {
		if (instance == null) {
			// Using the application context keeps the singleton from holding on to an Activity.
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

	/**
	 * Appends rows without a transaction and without removing old ones, so saving the same posts
	 * twice stores them twice. Call deleteCircleExpressData first to replace the cache.
	 */
	public void saveCircleExpress(List<CircleExpressTuCaoInfo> infos) {
		SQLiteDatabase db = getWritableDatabase();
		for (CircleExpressTuCaoInfo info : infos) {
			ContentValues values = new ContentValues();
			values.put("content", JSON.toJSONString(info));
			db.insert("circle_express", null, values);
		}
	}

	public List<CircleExpressTuCaoInfo> getCircleExpressInfo() {
		List<CircleExpressTuCaoInfo> infos = new ArrayList<CircleExpressTuCaoInfo>();
		// Ordering by _id returns posts in the order they were inserted.
		Cursor cursor = getReadableDatabase().query("circle_express", new String[] { "content" }, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			// SupportNonPublicField lets fastjson fill fields that have no public setter.
			infos.add(JSON.parseObject(cursor.getString(0), CircleExpressTuCaoInfo.class, Feature.SupportNonPublicField));
		}
		cursor.close();
		return infos;
	}
}
