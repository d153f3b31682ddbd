/*
 * Batch assignment of a next station. The parent's operate collects the checked rows, and choose
 * here lists the station names in a system dialog. The picked name goes through the parent's
 * apply, which writes it into each row's station name via set and clears the checks.
 */
package com.allanor.skuaidi.sto.etrhee.sysmanager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.allanor.skuaidi.activity.adapter.EthreeInfoScanAdapter;
import com.allanor.skuaidi.dialog.SkuaidiE3SysDialog;
import com.allanor.skuaidi.entry.NotifyInfo;

import java.util.List;

/**
 * 扫发件的批量操作：从站点列表中给选中的单号选下一站
 */
public class FaBatchOperation extends LanBatchOperation {

	/**
	 * Station list passed in by the caller; choose reads it each time it runs, so the dialog shows
	 * its contents at that moment.
	 */
	protected List<NotifyInfo> sites;

	public FaBatchOperation(Context context, EthreeInfoScanAdapter adapter, String scanType, ImageView iv,
			SkuaidiE3SysDialog.EditTextMaxLengthListener listener, View editTextContainer, List<NotifyInfo> sites) {
		super(context, adapter, scanType, iv, listener, editTextContainer);
		this.sites = sites;
		title = "选择下一站";
	}

	@Override
	protected void choose(final List<NotifyInfo> checked) {
		// Names are built in list order, so the dialog index which maps back to the same site. An
		// empty list gives a dialog with no items.
		final String[] names = new String[sites.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = sites.get(i).getStation_name();
		}
		new AlertDialog.Builder(context).setTitle(title).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				apply(checked, names[which]);
			}
		}).show();
	}

	@Override
	protected void set(NotifyInfo info, String value) {
		// Overrides the parent's remarks target, so the chosen station replaces whatever station
		// name the row held.
		info.setStation_name(value);
	}
}
