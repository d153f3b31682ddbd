/*
 * Remembers per-screen guide views in the is_guid preferences, keyed by the class name passed in.
 * An unset name reads as not yet guided, and setIsGuided stores only true.
 */
package com.allanor.skuaidi.util;

import android.content.Context;

/**
 * 记录各界面的引导图是否已看过
 */
public class IsGuid {

	private static final String SP_NAME = "is_guid";

	public static boolean activityIsGuided(Context context, String className) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(className, false);
	}

	public static void setIsGuided(Context context, String className) {
		context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(className, true).commit();
	}
}
