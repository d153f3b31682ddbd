package com.allanor.skuaidi.activity.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.allanor.skuaidi.R;

/**
 * 选择头像来源：拍照、相册、取消，点击交给调用者的监听器
 */
public class GetPhotoTypePop extends PopupWindow {

	public GetPhotoTypePop(Activity context, String title, View.OnClickListener listener) {
		super(View.inflate(context, R.layout.get_photo_type_pop, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		view.findViewById(R.id.btn_paizhao).setOnClickListener(listener);
		view.findViewById(R.id.btn_xiangce).setOnClickListener(listener);
		view.findViewById(R.id.btn_cancel).setOnClickListener(listener);
	}
}
