/*
 * Input dialog that exposes CommonDialog's inherited edit field, keyboard control and
 * positive-button listener through its own method names.
 */
package com.allanor.skuaidi.dialog;

import android.content.Context;

/**
 * 带输入框的提示框
 */
public class CustomEditDialog extends CommonDialog {

	public CustomEditDialog(Context context) {
		super(context);
	}

	public void setEditText(String text) {
		edit.setText(text);
	}

	public void hideSoftKeyboard() {
		// Hides the keyboard by passing false to the inherited showSoftInput.
		showSoftInput(false);
	}

	public void setPositionClickListener(OnPositionClickListener listener) {
		setPositionButtonClickListenerGray(listener);
	}

	public interface OnNegativeClickListener extends NegativeClickListener {
	}
}
