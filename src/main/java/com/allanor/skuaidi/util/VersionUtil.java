/*
 * Reads the installed app's versionName and decides whether a version string from the server calls
 * for an update.
 */
package com.allanor.skuaidi.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 版本更新工具类
 */
public class VersionUtil {

	/** 获取当前版本号 **/
	public static String getCurrentVersion(Context context) {
		// This fallback text is returned when the package lookup throws NameNotFoundException.
		String currentVersion = "版本号未知";
		PackageManager manager;
		PackageInfo info = null;
		try {
			manager = context.getPackageManager();
			info = manager.getPackageInfo(context.getPackageName(), 0);
			currentVersion = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return currentVersion;
	}

	/**
	 * 判断是否需要更新(本地版本号与服务器版本号相同、或服务器版本号为空的时候都不更新)
	 * @param currentVersion  当前版本号
	 * @param newVersion 服务器版本号
	 */
	public static boolean isNeedUpdate(Context context, String currentVersion,
			String newVersion) {
		// For example, current "1.2" and new "1.3" give true, while equal strings or a new value
		// of "" give false. A null newVersion throws a NullPointerException, and the context
		// argument is not read.
		return ((!newVersion.equals(currentVersion)) && 
				(!newVersion.equals("") ));
	}
}
