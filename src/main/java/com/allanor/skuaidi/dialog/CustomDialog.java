/*
 * Thin adapter that maps message text, positive-button text and positive clicks onto inherited
 * CommonDialog methods under simpler names.
 */
package com.allanor.skuaidi.dialog;

import android.content.Context;
import android.view.View;

/**
 * The common dialog with a message and two buttons.
 */
public class CustomDialog extends CommonDialog {

	public CustomDialog(Context context, int type, View anchor) {
		super(context);
	}

	public void setCommonContent(String text) {
		setContentGray(text);
	}

	public void setPositiveButtonTitle(String text) {
		setPositionButtonTextGray(text);
	}

	public void setPositiveClickListener(OnPositiveClickListener listener) {
		// The lambda discards the clicked View, so callers implement the no-argument
		// OnPositiveClickListener below.
		setPositionButtonClickListenerGray(v -> listener.onClick());
	}

	public interface OnPositiveClickListener {
		void onClick();
	}
}
