/*
 * Builds the web ad page address from the web base URL, with query parameters holding the login
 * user id and brand code.
 */
package com.allanor.skuaidi.util;

import android.content.Context;

/**
 * 广告页地址
 */
public class AdUrlBuildUtil {

	/** 快递圈顶部广告页，带上当前用户和品牌 */
	public static String buildBBSUrl(Context context) {
		return Constants.WEB_BASE_URL + "bbs/ad?cm_id=" + SkuaidiSpf.getLoginUser(context).getUserId() + "&brand="
				+ SkuaidiSpf.getLoginUser(context).getExpressNo();
	}
}
