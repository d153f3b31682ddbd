/*
 * Server addresses and storage paths fixed at class load. Each address can be redirected by the
 * skuaidi.server system property, which replaces the host passed in.
 */
package com.allanor.skuaidi.util;

import android.os.Environment;

import com.allanor.skuaidi.retrofit.HostType;

/**
 * 常量
 */
public class Constants {

	/** 系统属性：设置后所有接口都发到这个服务器（本地服务器的地址） */
	public static final String SERVER_PROPERTY = "skuaidi.server";

	/** 服务器地址：设置了系统属性 skuaidi.server 时用它，否则用 host */
	public static String host(String host) {
		return System.getProperty(SERVER_PROPERTY, host);
	}

	/**
	 * The property is read once during class initialization, so setting it later does not change
	 * these fields.
	 */
	public static final String apiUrl = host(HostType.API_HOST) + "/";
	public static final String WEB_BASE_URL = host("http://m.courier.example") + "/";
	public static final String URL_IMG_ROOT = host("http://img.courier.example") + "/";

	public static final String STORAGE_ROOT = Environment.getExternalStorageDirectory().getPath();
	public static final String PICTURE_PATH = STORAGE_ROOT + "/skuaidi/pic/";
	public static final String HEADER_PATH = STORAGE_ROOT + "/skuaidi/header/";
}
