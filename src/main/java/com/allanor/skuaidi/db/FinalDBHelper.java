/*
 * Opens the FinalDb database skuaidi.db through a shared singleton that holds no state. Each
 * getFinalDB call creates the handle anew, passing DB_VERSION and a fresh BackUpService.
 */
package com.allanor.skuaidi.db;

import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.service.BackUpService;

import net.tsz.afinal.FinalDb;

/**
 * 通话记录、录音等 FinalDb 表所在的库，升级时由 BackUpService 补列
 */
public class FinalDBHelper {

	private static final int DB_VERSION = 6;
	private static FinalDBHelper instance;

	public static synchronized FinalDBHelper getInstance() {
		if (instance == null) {
			instance = new FinalDBHelper();
		}
		return instance;
	}

	public FinalDb getFinalDB() {
		return FinalDb.create(SKuaidiApplication.getContext(), "skuaidi.db", false, DB_VERSION, new BackUpService());
	}
}
