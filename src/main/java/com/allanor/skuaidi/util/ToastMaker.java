package com.allanor.skuaidi.util;

import android.widget.Toast;

import com.allanor.skuaidi.application.SKuaidiApplication;

public class ToastMaker {

	/**
	 * Shows the text for about the given seconds: long past two seconds, else short.
	 */
	public static void makeToast(String text, double seconds) {
		Toast.makeText(SKuaidiApplication.getContext(), text, seconds > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
