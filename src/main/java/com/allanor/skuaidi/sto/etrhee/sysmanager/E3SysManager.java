/*
 * Shared helpers for the scanner feature. They read the login user's verification info from the
 * config preferences, read review records from the local database cache, stamp scan times and
 * delete image files.
 */
package com.allanor.skuaidi.sto.etrhee.sysmanager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.allanor.skuaidi.activity.model.CourierReviewInfo;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.retrofit.api.entity.CurrentE3VerifyInfo;
import com.allanor.skuaidi.util.SkuaidiSpf;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 巴枪系统的公用方法
 */
public class E3SysManager {

	/** 当前用户的巴枪认证信息，未认证时为 null */
	public static CurrentE3VerifyInfo getReviewInfoNew() {
		// The key is suffixed with the login user id, and a missing key returns the empty default.
		String json = SKuaidiApplication.getContext().getSharedPreferences(SkuaidiSpf.CONFIG, Context.MODE_PRIVATE)
				.getString("currentE3VerifyInfo_" + SkuaidiSpf.getLoginUser().getUserId(), "");
		// An empty string means not verified. Anything else is parsed with fastjson into the info
		// type.
		return json.isEmpty() ? null : JSON.parseObject(json, CurrentE3VerifyInfo.class);
	}

	/** 当前用户的审核资料，没有时为 null */
	public static CourierReviewInfo getReviewInfo() {
		String phone = SkuaidiSpf.getLoginUser().getPhoneNumber();
		// Loads every cached review record ordered by id and returns the first one whose courier
		// phone equals the login phone.
		List<CourierReviewInfo> infos = SKuaidiApplication.getInstance().getFinalDbCache()
				.findAll(CourierReviewInfo.class, "id");
		for (CourierReviewInfo info : infos) {
			if (phone.equals(info.getCourierPhone())) {
				return info;
			}
		}
		return null;
	}

	/** 扫描时间 */
	public static String getTimeBrandIdentify() {
		// Uses local time in 24-hour form with seconds. A fresh SimpleDateFormat per call means no
		// instance is shared across threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	public static void deletePic(String path) {
		File file = new File(path);
		// A missing file is skipped, and the result of the delete is not reported.
		if (file.exists()) {
			file.delete();
		}
	}
}
