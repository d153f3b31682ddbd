/*
 * Resolves drawable and color resources by their string name in the app package, always through
 * the application context.
 */
package com.allanor.skuaidi.manager;

import android.content.Context;

import com.allanor.skuaidi.application.SKuaidiApplication;

/**
 * 按名字取当前皮肤的图片和颜色
 */
public class SkuaidiSkinManager {

	public static int getSkinResId(String name) {
		Context context = SKuaidiApplication.getContext();
		// getIdentifier yields 0 when no drawable has that name.
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static int getTextColor(String name) {
		Context context = SKuaidiApplication.getContext();
		// An unknown name gives id 0, for which getColor throws.
		return context.getResources().getColor(context.getResources().getIdentifier(name, "color", context.getPackageName()));
	}
}
