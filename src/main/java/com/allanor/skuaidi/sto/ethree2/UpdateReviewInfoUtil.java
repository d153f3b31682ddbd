/*
 * Stores the current user's review status in the shared config preferences. The key is suffixed
 * with the login user's id, so each account keeps its own value.
 */
package com.allanor.skuaidi.sto.ethree2;

import android.content.Context;

import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.util.SkuaidiSpf;

/**
 * 当前用户的审核状态
 */
public class UpdateReviewInfoUtil {

	public static void updateCurrentReviewStatus(String status) {
		SKuaidiApplication.getContext().getSharedPreferences(SkuaidiSpf.CONFIG, Context.MODE_PRIVATE).edit()
				.putString("currentReviewStatus_" + SkuaidiSpf.getLoginUser().getUserId(), status).commit();
	}
}
