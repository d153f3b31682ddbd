/*
 * Gray-style prompt dialog built from dialog_gray_style, with a title, content, an edit field, a
 * checkbox and two buttons. The constructor removes the window title, inflates the layout, caches
 * each view and routes both buttons to this class's onClick. Setting a button's text also makes
 * that button visible. A click dismisses the dialog first when autoDismiss is true, then calls the
 * stored listener, but only for the positive button.
 */
package com.allanor.skuaidi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.allanor.skuaidi.R;

/**
 * 灰色风格的提示框：标题、内容、可选的复选框，确定和取消按钮（设了文字才显示）
 */
public class SkuaidiDialogGrayStyle extends Dialog implements View.OnClickListener {

	protected TextView title;
	protected TextView content;
	protected EditText edit;
	protected Button positive;
	protected Button negative;
	/**
	 * Defaults to true. When a subclass sets it to false, button clicks leave the dialog open and
	 * only the positive listener runs.
	 */
	protected boolean autoDismiss = true;
	private CheckBox checkBox;
	private PositionButtonOnclickListenerGray positionListener;

	public SkuaidiDialogGrayStyle(Context context) {
		super(context);
		// Must run before setContentView, because the platform rejects window features requested
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_gray_style);
		title = (TextView) findViewById(R.id.dialog_title);
		content = (TextView) findViewById(R.id.dialog_content);
		edit = (EditText) findViewById(R.id.dialog_edit);
		checkBox = (CheckBox) findViewById(R.id.dialog_checkbox);
		positive = (Button) findViewById(R.id.dialog_positive);
		negative = (Button) findViewById(R.id.dialog_negative);
		positive.setOnClickListener(this);
		negative.setOnClickListener(this);
	}

	public void setTitleGray(String text) {
		title.setText(text);
	}

	public void setContentGray(String text) {
		content.setText(text);
	}

	/**
	 * Visibility is switched on only here, so a button whose text is never set keeps the
	 * visibility the layout gives it.
	 */
	public void setPositionButtonTextGray(String text) {
		positive.setText(text);
		positive.setVisibility(View.VISIBLE);
	}

	public void setNegativeButtonTextGray(String text) {
		negative.setText(text);
		negative.setVisibility(View.VISIBLE);
	}

	public void setShowCheckBoxText(boolean show) {
		checkBox.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setCBTextConGray(String text) {
		checkBox.setText(text);
	}

	public boolean getCheckBoxIsChecked() {
		return checkBox.isChecked();
	}

	public void setPositionButtonClickListenerGray(PositionButtonOnclickListenerGray listener) {
		positionListener = listener;
	}

	public void showDialogGray(View parent) {
		show();
	}

	@Override
	public void onClick(View v) {
		// Dismiss runs before the callback, so the listener runs with the dialog already closing,
		// but views such as edit and checkBox can still be read.
		if (autoDismiss) {
			dismiss();
		}
		// A negative click stops after the optional dismiss. With no positive listener set, the
		// positive button behaves the same way.
		if (v == positive && positionListener != null) {
			positionListener.onClick(v);
		}
	}

	public interface PositionButtonOnclickListenerGray {
		void onClick(View v);
	}
}
