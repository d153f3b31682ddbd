/*
 * Confirmation dialog with no behavior of its own beyond CommonDialog, plus a listener interface
 * that re-exports OnPositionClickListener under this class.
 */
package com.allanor.skuaidi.dialog;

import android.content.Context;

/**
 * 确认提示框
 */
public class ConfirmDialog extends CommonDialog {

	public ConfirmDialog(Context context) {
		super(context);
	}

	public interface PositionClickListener extends OnPositionClickListener {
	}
}
