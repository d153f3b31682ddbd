/*
 * Labels a date string relative to today.
 */
package com.allanor.skuaidi.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期显示
 */
public class DateUtil {
    /**
     * "yyyy-MM-dd..." 的日期部分：今天、明天、后天，其余原样返回 yyyy-MM-dd
     */
    public static String formatDateTime(String time) {
        // Expects at least 10 characters; a shorter string throws StringIndexOutOfBoundsException.
        // An unparsable date comes back as its first 10 characters.
        String ymd = time.substring(0, 10);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar day = Calendar.getInstance();
        try {
            day.setTime(format.parse(ymd));
        } catch (ParseException e) {
            return ymd;
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Both sides are at midnight, so the gap is in whole days. Rounding absorbs a
        // daylight-saving hour: for example, 23 hours divided by 86400000 ms rounds to 1.
        long days = Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / 86400000.0);
        if (days == 0) return "今天";
        if (days == 1) return "明天";
        if (days == 2) return "后天";
        return ymd;
    }
}
