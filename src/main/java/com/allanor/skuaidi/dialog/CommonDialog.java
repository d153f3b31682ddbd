/*
 * Builds a general prompt on the gray-style base dialog. Titles, button texts and the positive
 * listener go to base methods, while the optional input field and the negative button use
 * inherited views directly.
 */
package com.allanor.skuaidi.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 通用提示框，可带一个输入框
 */
public class CommonDialog extends SkuaidiDialogGrayStyle {

	public CommonDialog(Context context) {
		super(context);
	}

	@Override
	public void setTitle(CharSequence text) {
		// Overrides Dialog.setTitle without calling super, so the text goes to the layout's title
		// view rather than the window title.
		title.setText(text);
	}

	public void setTitleColor(int colorResId) {
		// Takes a color resource id, not a color value, and resolves it through the context's
		// resources.
		title.setTextColor(getContext().getResources().getColor(colorResId));
	}

	public void setPositionButtonTitle(String text) {
		setPositionButtonTextGray(text);
	}

	public void setNegativeButtonTitle(String text) {
		setNegativeButtonTextGray(text);
	}

	public void isUseEditText(boolean use) {
		// GONE removes the field from the layout, so it takes no space when unused.
		edit.setVisibility(use ? View.VISIBLE : View.GONE);
	}

	public void setEditTextHint(String hint) {
		edit.setHint(hint);
	}

	public void setEditTextInputTypeStyle(int inputType) {
		edit.setInputType(inputType);
	}

	public String getEditTextContent() {
		return edit.getText().toString();
	}

	public void showSoftInput(boolean show) {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			imm.showSoftInput(edit, 0);
		} else {
			imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		}
	}

	/** 为 true 时点按钮不关闭，由监听自己关闭 */
	public void setDonotAutoDismiss(boolean donotAutoDismiss) {
		autoDismiss = !donotAutoDismiss;
	}

	public void setPositionClickListener(PositiveClickListener listener) {
		setPositionButtonClickListenerGray(listener);
	}

	public void setNegativeClickListener(final NegativeClickListener listener) {
		negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, so the listener sees it
				// already closed unless auto-dismiss is off.
				if (autoDismiss) {
					dismiss();
				}
				listener.onClick();
			}
		});
	}

	public void showDialog() {
		show();
	}

	public interface OnPositionClickListener extends PositionButtonOnclickListenerGray {
	}

	public interface PositiveClickListener extends PositionButtonOnclickListenerGray {
	}

	public interface NegativeClickListener {
		void onClick();
	}
}
