/*
 * Shows a dialog titled with the phone number and offering one item. Picking it opens the dialer
 * prefilled with that number through ACTION_DIAL, which only fills in the number; the user still
 * places the call.
 */
package com.allanor.skuaidi.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class PhoneDialogUtil {

	/** 选择拨号方式后拨打 phone */
	public static void showChooseTeleTypeDialog(final Activity activity, String name, final String phone, int type,
			String orderNo, String from) {
		new AlertDialog.Builder(activity).setTitle(phone).setItems(new String[] { "普通电话" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
					}
				}).show();
	}
}
