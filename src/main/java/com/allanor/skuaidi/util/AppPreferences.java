/*
 * Keeps local order and print settings in the app_preferences file. Per-user keys append a user
 * id, falling back to the login user from the config store when the caller passes null or empty.
 * Each write commits synchronously. Getters return fixed defaults for unset keys: empty string, 0
 * or false.
 */
package com.allanor.skuaidi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.entry.UserInfo;

/**
 * 订单、打印相关的本地设置，登录用户取自 SkuaidiSpf
 */
public class AppPreferences {

	private static SharedPreferences sp() {
		return SKuaidiApplication.getContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
	}

	public static UserInfo getLoginUser() {
		return SkuaidiSpf.getLoginUser();
	}

	/** 用户 id 为空时指登录用户 */
	private static String user(String userId) {
		// For example, user(null) and user("") both give the login user's id. So
		// savePrintPaperType(null, 2) and getPrintPaperType("") hit the same key.
		return userId == null || userId.isEmpty() ? getLoginUser().getUserId() : userId;
	}

	/** 已连接的蓝牙打印机地址 */
	public static String getConnectDevice() {
		return sp().getString("connectDevice", "");
	}

	public static void saveConnectDevice(String address) {
		sp().edit().putString("connectDevice", address).commit();
	}

	/** 打印后是否通知寄件人 */
	public static boolean getHasNoticeAddressor(Context context) {
		return sp().getBoolean("hasNoticeAddressor", false);
	}

	public static String getPrintPaperType(String userId) {
		// Returned as text, so an unset value reads as 0 and becomes "0".
		return "" + sp().getInt("printPaperType_" + user(userId), 0);
	}

	public static void savePrintPaperType(String userId, int type) {
		sp().edit().putInt("printPaperType_" + user(userId), type).commit();
	}

	public static void setPrintReverse(String userId, int reverse) {
		sp().edit().putInt("printReverse_" + user(userId), reverse).commit();
	}

	public static void setOrderRingType(String userId, int type) {
		sp().edit().putInt("orderRingType_" + user(userId), type).commit();
	}

	public static int getPrintSmsStatusSender(String userId) {
		return sp().getInt("printSmsStatusSender_" + user(userId), 0);
	}

	public static int getPrintSmsStatusReceiver(String userId) {
		return sp().getInt("printSmsStatusReceiver_" + user(userId), 0);
	}

	/** 是否自己录入面单号 */
	public static boolean getUseSelfInput(String userId) {
		return sp().getBoolean("useSelfInput_" + user(userId), false);
	}

	/** 申通快递单号规则 */
	public static String getSTOrderExpressNOreg() {
		return sp().getString("STOrderExpressNOreg", "");
	}

	/** 中通快递单号规则 */
	public static String getZTOrderExpressNOreg() {
		return sp().getString("ZTOrderExpressNOreg", "");
	}

	public static String getPickupStatus(String userId) {
		return sp().getString("pickupStatus_" + user(userId), "");
	}

	/**
	 * All three values are written in one edit and committed together, so they change as a group.
	 */
	public static void saveTimeSendMsg(Context context, boolean isTimeSend, long time, String timeStr) {
		sp().edit().putBoolean("isTimeSendMsg", isTimeSend).putLong("timeSendMsg", time)
				.putString("timeSendMsgStr", timeStr).commit();
	}

	public static void saveRecordChooseItem(Context context, int item) {
		sp().edit().putInt("recordChooseItem", item).commit();
	}

	public static void saveRealNameOrder(String order) {
		sp().edit().putString("realNameOrder", order).commit();
	}
}
