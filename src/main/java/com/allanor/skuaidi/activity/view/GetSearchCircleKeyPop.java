/*
 * A full-width, focusable popup holding a search box and two buttons. Both buttons report to the
 * caller's listener, which is expected to read the typed key through getValue.
 */
package com.allanor.skuaidi.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.allanor.skuaidi.R;

/**
 * 搜索帖子的输入框；两个按钮的点击交给调用者
 */
public class GetSearchCircleKeyPop extends PopupWindow {

	private EditText et_key;

	public GetSearchCircleKeyPop(Context context, View.OnClickListener listener) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.search_circle_key_pop, null);
		et_key = (EditText) view.findViewById(R.id.et_search_key);
		view.findViewById(R.id.btn_positive).setOnClickListener(listener);
		view.findViewById(R.id.btn_negative).setOnClickListener(listener);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Sets a transparent background drawable so the window shows only the inflated layout and
		// adds no backing color of its own.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setFocusable(true);
	}

	public String getValue() {
		// The text is trimmed, so input made only of spaces comes back as an empty string.
		return et_key.getText().toString().trim();
	}
}
