/*
 * Static helpers that read the active network from the application context's ConnectivityManager.
 */
package com.allanor.skuaidi.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.allanor.skuaidi.application.SKuaidiApplication;

/**
 * 网络状态
 */
public class NetWorkService {

	private static NetworkInfo getActiveNetwork() {
		ConnectivityManager cm = (ConnectivityManager) SKuaidiApplication.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns null when the service or an active network is missing; both callers then report
		// no connection.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** 是否有网络连接 */
	public static boolean getNetWorkState() {
		NetworkInfo info = getActiveNetwork();
		return info != null && info.isConnected();
	}

	/** 网络类型：1 为 WiFi，0 为其它或无网络 */
	public static int getNetworkType() {
		NetworkInfo info = getActiveNetwork();
		// A connected mobile network gives 0, the same as no network.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
	}
}
