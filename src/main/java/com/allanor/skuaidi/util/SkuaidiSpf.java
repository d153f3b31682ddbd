/*
 * Central store for the config preferences file. It holds the login user's profile, sync
 * timestamps, call window and recording flags, community and profile badges, and list filter
 * choices. Every write commits synchronously, either directly or through put. getLoginUser
 * rebuilds a UserInfo from the stored strings on each call and looks up the express firm name from
 * resource arrays. Other classes reuse CONFIG to store their own per-user keys in the same file.
 */
package com.allanor.skuaidi.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.entry.UserInfo;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 本地配置（SharedPreferences "config"）
 */
public class SkuaidiSpf {

	public static final String CONFIG = "config";
	public static final String SESSION_ID = "session_id";
	public static final String IS_LOGIN = "isLogin";

	private static SharedPreferences sp() {
		return SKuaidiApplication.getContext().getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
	}

	/**
	 * Boolean and Integer values keep their types. Every other value is cast to String, so a Long
	 * or other type throws ClassCastException, and null falls into the String branch.
	 */
	private static void put(String key, Object value) {
		SharedPreferences.Editor editor = sp().edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else {
			editor.putString(key, (String) value);
		}
		// commit blocks until the write is on disk and returns success, but the boolean is not
		// checked here.
		editor.commit();
	}

	// ---------------- 登录用户 ----------------

	/** 保存登录用户信息 */
	public static void saveLoginInfo(Context context, String session_id, String phoneNumber, String area,
			String expressNo, String branch, String indexShopId, String userName, String userId, String pwd,
			boolean isLogin) {
		// Every profile field and the login flag go into a single commit, so they are stored
		// together.
		sp().edit().putString(SESSION_ID, session_id).putString("phoneNumber", phoneNumber)
				.putString("area", area).putString("expressNo", expressNo).putString("branch", branch)
				.putString("indexShopId", indexShopId).putString("userName", userName)
				.putString("userId", userId).putString("pwd", pwd).putBoolean(IS_LOGIN, isLogin).commit();
	}

	public static UserInfo getLoginUser() {
		SharedPreferences sp = sp();
		UserInfo info = new UserInfo();
		// Missing keys come back as empty strings. Callers always get a non-null UserInfo, with
		// blank fields when nothing was saved.
		info.setSession_id(sp.getString(SESSION_ID, ""));
		info.setPhoneNumber(sp.getString("phoneNumber", ""));
		info.setArea(sp.getString("area", ""));
		info.setExpressNo(sp.getString("expressNo", ""));
		// 快递公司名称由编号查出（express_codes 与 express_names 一一对应）
		String[] codes = SKuaidiApplication.getContext().getResources().getStringArray(R.array.express_codes);
		int firm = java.util.Arrays.asList(codes).indexOf(info.getExpressNo());
		// An index of -1, for an unknown or empty code, yields an empty firm name instead of
		// indexing the names array.
		info.setExpressFirm(firm < 0 ? "" : SKuaidiApplication.getContext().getResources().getStringArray(R.array.express_names)[firm]);
		info.setBranch(sp.getString("branch", ""));
		info.setIndexShopId(sp.getString("indexShopId", ""));
		info.setUserName(sp.getString("userName", ""));
		info.setUserId(sp.getString("userId", ""));
		info.setPwd(sp.getString("pwd", ""));
		return info;
	}

	public static UserInfo getLoginUser(Context context) {
		return getLoginUser();
	}

	/** 退出登录，清除登录用户信息 */
	public static void exitLogin(Context context) {
		// isLogin is not removed here; setIsLogin changes it separately.
		sp().edit().remove(SESSION_ID).remove("phoneNumber").remove("area").remove("expressNo")
				.remove("expressFirm").remove("branch").remove("indexShopId").remove("userName")
				.remove("userId").remove("pwd").commit();
	}

	public static void setIsLogin(boolean isLogin) {
		put(IS_LOGIN, isLogin);
	}

	/**
	 * Defaults to false when the key was never written.
	 */
	public static boolean IsLogin() {
		return sp().getBoolean(IS_LOGIN, false);
	}

	public static void setLastLoginName(Context context, String name) {
		put("lastLoginName", name);
	}

	// ---------------- 同步时间 ----------------

	public static String getOrderListLastSyncDate() {
		return sp().getString("orderListLastSyncDate", "");
	}

	public static void setOrderListLastSyncDate(String date) {
		put("orderListLastSyncDate", date);
	}

	public static String getOrderDetailListLastSyncDate() {
		return sp().getString("orderDetailListLastSyncDate", "");
	}

	public static void setOrderDetailListLastSyncDate(String date) {
		put("orderDetailListLastSyncDate", date);
	}

	/**
	 * Keyed per user id. An empty result means no sync time was stored for that user.
	 */
	public static String getCustomerLastSyncTime(String userId) {
		return sp().getString("customerLastSyncTime_" + userId, "");
	}

	public static void setCustomerLastSyncTime(String userId, String time) {
		put("customerLastSyncTime_" + userId, time);
	}

	// ---------------- 来电窗口、录音 ----------------

	public static int getPhoneWindowY() {
		return sp().getInt("phoneWindowY", 0);
	}

	public static void setPhoneWindowY(int y) {
		put("phoneWindowY", y);
	}

	/** true 表示关闭来电窗口 */
	public static boolean getIsShowWindow(Context context) {
		return sp().getBoolean("isShowWindow", false);
	}

	public static void setIsShowWindow(Context context, boolean isShowWindow) {
		put("isShowWindow", isShowWindow);
	}

	/** true 表示关闭自动录音 */
	public static boolean getIsRecordingOpen(Context context) {
		return sp().getBoolean("isRecordingOpen", false);
	}

	public static void setIsRecordingOpen(Context context, boolean isRecordingOpen) {
		put("isRecordingOpen", isRecordingOpen);
	}

	/**
	 * Compares the build manufacturer against one fixed name, ignoring case.
	 */
	public static boolean getIsMIUI() {
		return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
	}

	// ---------------- 快递圈 ----------------

	/** 取广告页的响应码和版本（ETag），存到 config 的 tag_code、tag_version */
	public static void getResponseCodeAndVersion(final String url, final String version, final String tag) {
		// Runs the request on a new background thread, so the method returns before any result is
		// saved.
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Sends the known version as If-None-Match, so the server can answer 304 when
					// the page has not changed.
					conn.setRequestProperty("If-None-Match", version);
					int code = conn.getResponseCode();
					String etag = conn.getHeaderField("ETag");
					conn.disconnect();
					// Saves under tag_code and tag_version, keeping the passed version when the
					// reply has no ETag. For example, tag ad with a 304 reply and no ETag stores
					// ad_code 304 and leaves ad_version at version.
					sp().edit().putInt(tag + "_code", code).putString(tag + "_version", etag == null ? version : etag)
							.commit();
				} catch (Exception e) {
					// Network or URL failures are only printed and nothing is stored, so earlier
					// values stay.
					e.printStackTrace();
				}
			}
		}.start();
	}

	public static String getPostMark(Context context) {
		// Defaults to all when unset.
		return sp().getString("postMark", "all");
	}

	public static void setPostMark(Context context, String postMark) {
		put("postMark", postMark);
	}

	public static int isFirst(Context context) {
		// Reads 1 until setFirst stores another value.
		return sp().getInt("isFirst", 1);
	}

	public static void setFirst(Context context, int first) {
		put("isFirst", first);
	}

	// ---------------- 更多、个人中心 ----------------

	public static boolean getNoticeRedCircle() {
		return sp().getBoolean("noticeRedCircle", false);
	}

	public static void saveNoticeRedCircle(boolean show) {
		put("noticeRedCircle", show);
	}

	public static boolean getHotDot(Context context) {
		return sp().getBoolean("hotDot", false);
	}

	public static void saveHotDot(Context context, boolean show) {
		put("hotDot", show);
	}

	public static String getClientIsVIP(Context context) {
		return sp().getString("clientIsVIP", "");
	}

	public static boolean getIagree_tixian(Context context) {
		return sp().getBoolean("iagree_tixian", false);
	}

	public static void saveIagree_tixian(Context context, boolean agree) {
		put("iagree_tixian", agree);
	}

	public static String getVersionName(Context context) {
		try {
			// Returns empty text when the package lookup fails.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	// ---------------- 短信记录 ----------------

	public static boolean getShow(Context context) {
		return sp().getBoolean("show", false);
	}

	public static void saveShow(Context context, boolean show) {
		put("show", show);
	}

	public static void saveXiaoFei(Context context, String xiaofei) {
		put("xiaofei", xiaofei);
	}

	public static String getXiaoFei(Context context) {
		return sp().getString("xiaofei", "");
	}

	public static void saveIsChoose(Context context, String isChoose) {
		put("isChoose", isChoose);
	}

	public static void setDeliverFilterMenuIndex(Context context, int mainMenuIndex, int subMenuIndex) {
		// Both indexes go into one commit, so the pair is saved together.
		sp().edit().putInt("deliverFilterMainMenuIndex", mainMenuIndex)
				.putInt("deliverFilterSubMenuIndex", subMenuIndex).commit();
	}

	/** {主菜单, 子菜单} */
	public static int[] getDeliverFilterMenuIndex(Context context) {
		// Each index defaults to 0, so an unset filter reads as {0, 0}.
		return new int[] { sp().getInt("deliverFilterMainMenuIndex", 0), sp().getInt("deliverFilterSubMenuIndex", 0) };
	}
}
