package com.allanor.skuaidi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.allanor.skuaidi.R;

/**
 * Title, message and two buttons; the negative button only closes the dialog.
 */
public class CustomDialog extends Dialog {

	private final TextView titleView;
	private final TextView contentView;
	private final TextView positiveButton;
	private final TextView negativeButton;
	private OnPositiveClickListener positiveClickListener;

	public CustomDialog(Context context, int type, View anchor) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_custom);
		titleView = (TextView) findViewById(R.id.tv_dialog_title);
		contentView = (TextView) findViewById(R.id.tv_dialog_content);
		positiveButton = (TextView) findViewById(R.id.tv_dialog_positive);
		negativeButton = (TextView) findViewById(R.id.tv_dialog_negative);
		negativeButton.setOnClickListener(v -> dismiss());
		positiveButton.setOnClickListener(v -> {
			if (positiveClickListener != null) {
				positiveClickListener.onClick();
			}
		});
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setCommonContent(String content) {
		contentView.setText(content);
	}

	public void setPositiveButtonTitle(String title) {
		positiveButton.setText(title);
	}

	public void setNegativeButtonTitle(String title) {
		negativeButton.setText(title);
	}

	public void setPositiveClickListener(OnPositiveClickListener listener) {
		positiveClickListener = listener;
	}

	public void showDialog() {
		show();
	}

	public interface OnPositiveClickListener {
		void onClick();
	}
}
