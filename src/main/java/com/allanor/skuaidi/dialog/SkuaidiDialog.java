/*
 * General prompt dialog on SkuaidiDialogGrayStyle. It adds public setters for the title, the
 * content and the edit field's visibility, and renames the inherited button and show methods.
 */
package com.allanor.skuaidi.dialog;

import android.content.Context;
import android.view.View;

/**
 * 提示框：标题、内容、可选的输入框，确定和取消按钮
 */
public class SkuaidiDialog extends SkuaidiDialogGrayStyle {

	public SkuaidiDialog(Context context) {
		super(context);
	}

	/**
	 * Overrides Dialog.setTitle to write into the layout's own title view, because the base
	 * constructor removes the window title bar.
	 */
	@Override
	public void setTitle(CharSequence text) {
		title.setText(text);
	}

	public void setContent(String text) {
		content.setText(text);
	}

	public void isUseEditText(boolean use) {
		edit.setVisibility(use ? View.VISIBLE : View.GONE);
	}

	public void setPositionButtonTitle(String text) {
		setPositionButtonTextGray(text);
	}

	public void setNegativeButtonTitle(String text) {
		setNegativeButtonTextGray(text);
	}

	/**
	 * Accepts only this class's sub-interface; a plain PositionButtonOnclickListenerGray must go
	 * through the inherited setter instead.
	 */
	public void setPositionClickListener(PositionButtonOnclickListener listener) {
		setPositionButtonClickListenerGray(listener);
	}

	public void showDialog() {
		show();
	}

	public interface PositionButtonOnclickListener extends PositionButtonOnclickListenerGray {
	}
}
