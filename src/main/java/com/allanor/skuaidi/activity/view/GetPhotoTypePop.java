/*
 * Wraps a full-width, focusable PopupWindow built from get_photo_type_pop. Its three buttons share
 * the single listener passed in, so the caller tells them apart by view id. showAtLocation and
 * dismiss just forward to that window.
 */
package com.allanor.skuaidi.activity.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.allanor.skuaidi.R;

/**
 * 选择头像来源：拍照、相册、取消，点击交给调用者的监听器
 */
public class GetPhotoTypePop {
	private PopupWindow popupWindow;

	public GetPhotoTypePop(Activity context, String title, View.OnClickListener listener) {
		View view = View.inflate(context, R.layout.get_photo_type_pop, null);
		view.findViewById(R.id.btn_paizhao).setOnClickListener(listener);
		view.findViewById(R.id.btn_xiangce).setOnClickListener(listener);
		view.findViewById(R.id.btn_cancel).setOnClickListener(listener);
		// The final true makes the window focusable, so it takes touch and key focus while shown.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
