/*
 * Offers statistics and share entry points: events are dropped, and both share calls open the
 * system chooser with plain text.
 */
package com.allanor.skuaidi.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * 统计与分享：统计不上报；分享交给系统的分享选择框，发送短信文案
 */
public class UMShareManager {

	public static void onEvent(Context context, String eventId, String label, String desc) {
	}

	public static void openShare(Activity activity, String title, Map<String, String> shareTexts, String targetUrl,
			int iconResId) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// Only the "SMS" entry of the map is sent; a map without it gives null text.
		intent.putExtra(Intent.EXTRA_TEXT, shareTexts.get("SMS"));
		activity.startActivity(Intent.createChooser(intent, title));
	}

	public static void openShareNetCall(Activity activity, String title, Map<String, String> shareTexts,
			String targetUrl, int iconResId, String musicUrl) {
		// The music link is dropped and the call is shared as plain text.
		openShare(activity, title, shareTexts, targetUrl, iconResId);
	}
}
