/*
 * Deletes rows from the greenDAO NumberCache table, either one by key or all at once, through the
 * application's DAO session.
 */
package com.allanor.skuaidi.db;

import android.content.Context;

import com.allanor.skuaidi.application.SKuaidiApplication;

/**
 * The table of scanned order numbers, kept in greenDAO's NumberCache.
 */
public class OrderDbManager {

	private static OrderDbManager instance;

	/**
	 * The context argument is not used; every caller shares one instance.
	 */
	public static synchronized OrderDbManager getInstance(Context context) {
		if (instance == null) {
			instance = new OrderDbManager();
		}
		return instance;
	}

	public void deleteOrder(String number) {
		SKuaidiApplication.getInstance().getDaoSession().getNumberCacheDao().deleteByKey(number);
	}

	public void clearTableOrder() {
		SKuaidiApplication.getInstance().getDaoSession().getNumberCacheDao().deleteAll();
	}
}
