/*
 * Text-entry batch flow for problem and sign scans. It reuses the base dialog and the remarks
 * field. Only the title differs, plus a limit raised to 50 characters for the one scanType
 * constant.
 */
package com.allanor.skuaidi.sto.etrhee.sysmanager;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.allanor.skuaidi.activity.adapter.EthreeInfoScanAdapter;
import com.allanor.skuaidi.dialog.SkuaidiE3SysDialog;

/**
 * 问题件、扫签收的批量操作：给选中的单号录入问题描述/签收人
 */
public class SignBadBatchOperation extends LanBatchOperation {

	public SignBadBatchOperation(Context context, EthreeInfoScanAdapter adapter, String scanType, ImageView iv,
			SkuaidiE3SysDialog.EditTextMaxLengthListener listener, View editTextContainer) {
		super(context, adapter, scanType, iv, listener, editTextContainer);
		if ("\u95ee\u9898\u4ef6".equals(scanType)) {
			title = "批量录入问题描述";
			maxLength = 50;
		} else {
			title = "批量录入签收人";
		}
	}
}
