package com.allanor.skuaidi.application;

import android.app.Application;
import android.content.Context;

public class SKuaidiApplication extends Application {

	private static SKuaidiApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static SKuaidiApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance.getApplicationContext();
	}
}
