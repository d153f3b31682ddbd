/*
 * Formats millisecond values as dates by pattern, or as elapsed durations.
 */
package com.allanor.skuaidi.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilityTime {

	public static String getDateTimeByMillisecond(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/** 毫秒数转为 mm:ss，满一小时为 H:mm:ss */
	public static String formatTime(Long millis) {
		// Keeps whole seconds and drops the rest: 3725000 ms gives 1:02:05, and 65000 ms gives
		// 01:05.
		long s = millis / 1000;
		if (s >= 3600) {
			return String.format("%d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
		}
		return String.format("%02d:%02d", s / 60, s % 60);
	}
}
