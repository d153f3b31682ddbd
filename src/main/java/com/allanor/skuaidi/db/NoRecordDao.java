/*
 * Persists a SaveNoEntry with a single save call on the FinalDb that the application instance
 * exposes.
 */
package com.allanor.skuaidi.db;

import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.entry.SaveNoEntry;

/**
 * 编号记录
 */
public class NoRecordDao {
	public static void saveNo(SaveNoEntry entry) {
		SKuaidiApplication.getInstance().getFinalDbCache().save(entry);
	}
}
