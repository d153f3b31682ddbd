/*
 * Three-choice menu dialog for collecting real-name details: take a photo, type them by hand, or
 * cancel. Call builder() first, because it creates the Dialog and wires its three views, and
 * setCancelable and show act on that dialog. Each click closes the dialog and then calls exactly
 * one listener method.
 */
package com.allanor.skuaidi.dialog.menu;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.allanor.skuaidi.R;

/**
 * 采集实名信息：拍摄身份证、手动输入或取消
 */
public class CollectRealNameInfoDialogMenu implements View.OnClickListener {
	private Context context;
	private Dialog dialog;
	private onClickListener listener;

	public CollectRealNameInfoDialogMenu(Context context) {
		this.context = context;
	}

	/**
	 * Creates a new Dialog on every call, which replaces the previous one.
	 */
	public CollectRealNameInfoDialogMenu builder() {
		dialog = new Dialog(context);
		dialog.setContentView(R.layout.dialog_collect_real_name_info);
		dialog.findViewById(R.id.tv_take_photo).setOnClickListener(this);
		dialog.findViewById(R.id.tv_manu_input).setOnClickListener(this);
		dialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
		return this;
	}

	public CollectRealNameInfoDialogMenu setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public CollectRealNameInfoDialogMenu addClickListener(onClickListener listener) {
		this.listener = listener;
		return this;
	}

	public void show() {
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Dismisses before the callback, so the listener runs with the menu already closing.
		dialog.dismiss();
		if (v.getId() == R.id.tv_take_photo) {
			listener.takePhoto();
		} else if (v.getId() == R.id.tv_manu_input) {
			listener.manuInput();
		} else {
			listener.cancel();
		}
	}

	public interface onClickListener {
		void takePhoto();

		void manuInput();

		void cancel();
	}
}
