/*
 * Reads and writes the private user_prefs SharedPreferences. The order switch is stored under a
 * key per logged-in user id, so a login user must exist before the switch is read or written.
 */
package com.allanor.skuaidi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.entry.UserInfo;

/**
 * 用户相关的本地设置，登录用户取自 SkuaidiSpf
 */
public class UserPrefs {

	private static SharedPreferences sp() {
		return SKuaidiApplication.getContext().getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
	}

	public static UserInfo getLoginUser() {
		return SkuaidiSpf.getLoginUser();
	}

	/** 接镖开关，"1" 为开启 */
	public static String getReceiveOrderSwitch() {
		return sp().getString("receiveOrderSwitch_" + getLoginUser().getUserId(), "0");
	}

	public static void setReceiveOrderSwitch(String status) {
		// commit writes synchronously before returning.
		sp().edit().putString("receiveOrderSwitch_" + getLoginUser().getUserId(), status).commit();
	}

	/** 电话号码规则：手机号或固定电话 */
	public static String getTelRegex() {
		// The default allows a 1 followed by ten digits, or 0, two or three digits, an optional
		// dash, and seven or eight digits.
		return sp().getString("telRegex", "^(1\\d{10}|0\\d{2,3}-?\\d{7,8})$");
	}
}
