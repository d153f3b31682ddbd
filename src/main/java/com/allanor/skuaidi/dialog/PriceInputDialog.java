/*
 * Freight-amount input dialog on CustomEditDialog that writes a subtitle into the inherited
 * content view and can append tips below it.
 */
package com.allanor.skuaidi.dialog;

import android.content.Context;

/**
 * 运费金额输入框，副标题为客户预付的金额
 */
public class PriceInputDialog extends CustomEditDialog {

	public PriceInputDialog(Context context) {
		super(context);
	}

	public void setSubTitleText(String text) {
		content.setText(text);
	}

	/**
	 * Each tip goes on a new line, so repeated calls stack up. setSubTitleText replaces the whole
	 * text, tips included.
	 */
	public void showTip(String tip) {
		content.append("\n" + tip);
	}

	public interface OnPositiveClickListener extends PositiveClickListener {
	}
}
