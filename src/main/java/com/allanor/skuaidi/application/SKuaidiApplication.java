/*
 * Process-wide object set up in onCreate. It keeps a static reference to itself and tracks live
 * activities through lifecycle callbacks so that exit can finish them. It also hosts the React
 * Native host, lazily opens a greenDAO session, and keeps in-memory customer and per-screen
 * message stores. getInstance and getContext are only usable after onCreate has run.
 */
package com.allanor.skuaidi.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.allanor.skuaidi.db.FinalDBHelper;
import com.allanor.skuaidi.entry.MyCustom;
import com.allanor.skuaidi.greendao.dao.DaoMaster;
import com.allanor.skuaidi.greendao.dao.DaoSession;
import com.allanor.skuaidi.react.host.SkuaidiReactApplication;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class SKuaidiApplication extends Application implements ReactApplication {

	private static SKuaidiApplication instance;

	/** 来电窗口的状态标记 */
	public static int flag;
	/** 上次提交的时间 */
	public long timeflag;
	/** 派件记录 */
	public List<Object> deliveries = new ArrayList<Object>();

	/**
	 * Added in onActivityCreated and removed in onActivityDestroyed, so it holds each activity
	 * created and not yet destroyed.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();
	/**
	 * Keyed first by screen name, then by message key.
	 */
	private final Map<String, Map<String, Object>> messages = new HashMap<String, Map<String, Object>>();
	private List<MyCustom> customs = new ArrayList<MyCustom>();
	private DaoSession daoSession;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	public static SKuaidiApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance.getApplicationContext();
	}

	/** 退出程序：关闭所有界面 */
	public void exit() {
		// Iterates a copy so the list can change during the loop without a
		// ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}

	public FinalDb getFinalDbCache() {
		return FinalDBHelper.getInstance().getFinalDB();
	}

	private final ReactNativeHost reactNativeHost = new SkuaidiReactApplication(this);

	@Override
	public ReactNativeHost getReactNativeHost() {
		return reactNativeHost;
	}

	/**
	 * synchronized so concurrent first calls open the database only once. Later calls return the
	 * same session.
	 */
	public synchronized DaoSession getDaoSession() {
		if (daoSession == null) {
			daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "skuaidi-db").getWritableDb()).newSession();
		}
		return daoSession;
	}

	public void saveCustoms(List<MyCustom> customs) {
		// Keeps the given list itself, so later changes made by the caller show through
		// getCustoms.
		this.customs = customs;
	}

	public List<MyCustom> getCustoms() {
		return customs;
	}

	/** 界面之间传递消息：activity 界面下 key 对应的值 */
	public void postMsg(String activity, String key, Object value) {
		// Creates the inner map on the first post for a screen. Posting the same key again
		// replaces the old value.
		Map<String, Object> map = messages.get(activity);
		if (map == null) {
			map = new HashMap<String, Object>();
			messages.put(activity, map);
		}
		map.put(key, value);
	}

	public Object onReceiveMsg(String activity, String key) {
		Map<String, Object> map = messages.get(activity);
		// Returns null when nothing was posted for the screen or key. Reading doesn't remove the
		// value, so it stays until overwritten.
		return map == null ? null : map.get(key);
	}
}
