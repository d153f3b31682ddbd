/*
 * Batch station picker for arrival scans. It reuses the next-station batch flow unchanged and
 * passes the station list through. It only replaces the dialog title, after the parent constructor
 * has set its own.
 */
package com.allanor.skuaidi.sto.etrhee.sysmanager;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.allanor.skuaidi.activity.adapter.EthreeInfoScanAdapter;
import com.allanor.skuaidi.dialog.SkuaidiE3SysDialog;
import com.allanor.skuaidi.entry.NotifyInfo;

import java.util.List;

/**
 * 扫到件的批量操作：从站点列表中给选中的单号选上一站
 */
public class DaoBatchOperation extends FaBatchOperation {

	public DaoBatchOperation(Context context, EthreeInfoScanAdapter adapter, String scanType, ImageView iv,
			SkuaidiE3SysDialog.EditTextMaxLengthListener listener, View editTextContainer, List<NotifyInfo> upsite) {
		super(context, adapter, scanType, iv, listener, editTextContainer, upsite);
		title = "选择上一站";
	}
}
