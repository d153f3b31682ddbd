/*
 * A wrap-content popup showing one line of text from pop_show_text. Touches outside the window
 * close it.
 */
package com.allanor.skuaidi.activity.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allanor.skuaidi.R;

/**
 * 显示一段文字（如完整单号）的小浮窗，点外面消失
 */
public class ShowTextPop extends PopupWindow {
	public ShowTextPop(Activity context, String text) {
		super(View.inflate(context, R.layout.pop_show_text, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		((TextView) getContentView().findViewById(R.id.tv_show_text)).setText(text);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Outside touches dismiss the window. The background drawable set just above is what lets
		// the popup react to them.
		setOutsideTouchable(true);
	}
}
