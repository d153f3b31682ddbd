/*
 * Holder for a builder that collects a title, message, custom view and two buttons, then turns
 * them into a platform AlertDialog in one create call. The setters only store values, and no
 * Context is needed until create.
 */
package com.allanor.skuaidi.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 打回原因等提示框
 */
public class RejectReasonDialog {

	/**
	 * Unlike AlertDialog.Builder, these setters return void, so calls cannot be chained, and the
	 * Context is supplied only at create time.
	 */
	public static class AlertDialogBuilder {
		private String title;
		private String message;
		private View contentView;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setContentView(View contentView) {
			this.contentView = contentView;
		}

		public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
		}

		public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
		}

		/**
		 * Fields never set are passed as null. Each call builds a new AlertDialog from the values
		 * stored at that moment, so one builder can create several dialogs.
		 */
		public AlertDialog create(Context context) {
			return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(contentView)
					.setPositiveButton(positiveText, positiveListener).setNegativeButton(negativeText, negativeListener)
					.create();
		}
	}
}
