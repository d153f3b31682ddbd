/*
 * Short toasts through the application context or a given context and duration, plus
 * android.resource Uris for resource ids.
 */
package com.allanor.skuaidi.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.allanor.skuaidi.application.SKuaidiApplication;

public class ToastUtil {

	public static void showToast(String msg) {
		Toast.makeText(SKuaidiApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public static void showDefaultToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	/** 资源文件的 Uri，如 raw 下的提示音 */
	public static Uri getResourceUri(Context context, int resId) {
		return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId);
	}
}
