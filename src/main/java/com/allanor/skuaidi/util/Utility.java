/*
 * Assorted UI and formatting helpers: toasts, one shared progress dialog, network state, Base64 of
 * a JPEG, text spans, money and order number formats, and time labels. The progress dialog lives
 * in a static field, so showing one first dismisses any dialog already open, and dismissing always
 * clears the field. The time helpers parse yyyy-MM-dd HH:mm:ss strings through parse and show the
 * raw string when parsing fails.
 */
package com.allanor.skuaidi.util;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.widget.TextView;
import android.widget.Toast;

import com.allanor.skuaidi.application.SKuaidiApplication;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class Utility {

	/**
	 * Holds at most one dialog across all callers, and keeps the context it was built with until
	 * it is dismissed.
	 */
	private static ProgressDialog progressDialog;

	public static boolean isEmpty(Object obj) {
		// Any object whose toString is empty counts as empty too, for example an empty
		// StringBuilder.
		return obj == null || "".equals(obj.toString());
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showProgressDialog(Context context, String msg) {
		// Closing the old dialog first keeps only one on screen, since the field can reference
		// only the newest.
		dismissProgressDialog(context);
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	public static void dismissProgressDialog(Context context) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	public static boolean isNetworkConnected() {
		return isNetworkAvailable(SKuaidiApplication.getContext());
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when there is no default network, which counts as not
		// connected.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 图片转为 base64 字符串 */
	public static String bitMapToString(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 is the highest JPEG setting; transparency does not survive JPEG.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	public static Drawable getDrawable(Context context, int resId) {
		return context.getResources().getDrawable(resId);
	}

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getSMSCurTime2() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** 金额保留两位小数，如 "12.5元" 为 "12.50元" */
	public static String formatMoney(String money) {
		int end = 0;
		// Takes the leading run of minus, point and digit characters as the number. For example,
		// "12.5元" splits into "12.5" and "元", giving "12.50元". A run such as "-" or "1.2.3" is not
		// a valid number, and BigDecimal throws NumberFormatException.
		while (end < money.length() && "-.0123456789".indexOf(money.charAt(end)) >= 0) {
			end++;
		}
		// Text that does not start with one of those characters, such as "元12", is returned
		// unchanged.
		if (end == 0) {
			return money;
		}
		// HALF_UP rounds 2.345 to 2.35, and toPlainString avoids exponent notation.
		return new BigDecimal(money.substring(0, end)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + money.substring(end);
	}

	/** 单号每四位空一格 */
	public static String formatOrderNo(String orderNo) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < orderNo.length(); i++) {
			// Puts a space before every fourth character after the first; "1234567890" becomes
			// "1234 5678 90".
			if (i > 0 && i % 4 == 0) {
				sb.append(' ');
			}
			sb.append(orderNo.charAt(i));
		}
		return sb.toString();
	}

	public static SpannableString getSizeSpanUseDip(Context context, String text, int start, int end, int dip) {
		SpannableString span = new SpannableString(text);
		// The true flag makes the size density-independent pixels. start is inclusive and end
		// exclusive, and indexes outside the text throw.
		span.setSpan(new AbsoluteSizeSpan(dip, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	public static SpannableString getUnderLineSpan(Context context, String text, int start, int end) {
		SpannableString span = new SpannableString(text);
		span.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/** 发布时间：刚刚、N分钟前、N小时前，更早的显示日期 */
	public static void setTimeDate(String time, TextView textView) {
		Date date = parse(time);
		if (date == null) {
			textView.setText(time);
			return;
		}
		// Counts whole minutes, truncated. Fifty-nine seconds ago shows 刚刚, 125 minutes shows
		// 2小时前, and 24 hours or more shows the date. A future time gives a negative count and so
		// also shows 刚刚.
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			textView.setText("刚刚");
		} else if (minutes < 60) {
			textView.setText(minutes + "分钟前");
		} else if (minutes < 24 * 60) {
			textView.setText(minutes / 60 + "小时前");
		} else {
			textView.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
		}
	}

	public static void setTimeDate2(String time, TextView textView) {
		textView.setText(getTimeDate2(time));
	}

	/** 今天 HH:mm、昨天 HH:mm，更早的显示 MM-dd HH:mm */
	public static String getTimeDate2(String time) {
		Date date = parse(time);
		if (date == null) {
			return time;
		}
		// day becomes today's midnight, so times from then on are 今天. After stepping back one day,
		// times from yesterday's midnight on are 昨天.
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		String hm = new SimpleDateFormat("HH:mm").format(date);
		if (!date.before(day.getTime())) {
			return "今天 " + hm;
		}
		day.add(Calendar.DAY_OF_MONTH, -1);
		if (!date.before(day.getTime())) {
			return "昨天 " + hm;
		}
		return new SimpleDateFormat("MM-dd HH:mm").format(date);
	}

	private static Date parse(String time) {
		try {
			// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
			// Any parse failure, including a null string, yields null.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
		} catch (Exception e) {
			return null;
		}
	}

	public static void stopPushService() {
	}
}
