/*
 * Collection of UI and data helpers, mostly thin wrappers over Utility, resources and dialogs. The
 * one with its own logic is the quality loop in compressImage.
 */
package com.allanor.skuaidi.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.dialog.CommonDialog;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.regex.Pattern;

public class CommonUtil {

	public static boolean isEmpty(Object obj) {
		// A collection is judged by isEmpty. Anything else, null included, is judged by
		// Utility.isEmpty.
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		return Utility.isEmpty(obj);
	}

	public static boolean isNetworkConnected() {
		return Utility.isNetworkAvailable(SKuaidiApplication.getContext());
	}

	public static boolean judgeWhetherIsPhone(String phone) {
		// Null is rejected first. Otherwise the whole string must match the stored telephone
		// regex.
		return phone != null && Pattern.matches(UserPrefs.getTelRegex(), phone);
	}

	public static String getLocalClassName(Activity activity) {
		return activity.getLocalClassName();
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density
		// 1.5 gives 4.5, plus 0.5 is 5.0, so 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getColor(Context context, int resId) {
		return context.getResources().getColor(resId);
	}

	public static String bitMapToString(Bitmap bitmap) {
		return Utility.bitMapToString(bitmap);
	}

	/** 压缩到不超过 maxKb 千字节 */
	public static Bitmap compressImage(Bitmap bitmap, int maxKb) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality drops by 10 from 100 while the output exceeds maxKb, and stops at 10. A 500 KB
		// first pass with maxKb 100 retries at 90, then 80, and so on. Integer division lets up to
		// 1023 extra bytes pass.
		while (out.size() / 1024 > maxKb && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		// The returned bitmap is decoded from the last JPEG bytes, so it carries that compression.
		return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
	}

	public static void showFailDialog(Context context, String msg, View parent) {
		CommonDialog dialog = new CommonDialog(context);
		dialog.setTitleGray("提示");
		dialog.setContentGray(msg);
		dialog.setPositionButtonTextGray("确定");
		dialog.showDialogGray(parent);
	}
}
