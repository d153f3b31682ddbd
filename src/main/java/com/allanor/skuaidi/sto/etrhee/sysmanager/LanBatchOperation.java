/*
 * Base batch flow for filling one value into every checked scan row. operate fetches the checked
 * rows from the adapter, choose asks for the value, and apply writes it through set, unchecks the
 * rows and refreshes the list. Subclasses adjust title and maxLength in their constructors, or
 * override choose and set to change the input or the target field.
 */
package com.allanor.skuaidi.sto.etrhee.sysmanager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.allanor.skuaidi.activity.adapter.EthreeInfoScanAdapter;
import com.allanor.skuaidi.dialog.SkuaidiE3SysDialog;
import com.allanor.skuaidi.entry.NotifyInfo;
import com.allanor.skuaidi.util.ToastUtil;

import java.util.List;

/**
 * 扫收件、扫派件的批量操作：给选中的单号录入收件员/派件员
 */
public class LanBatchOperation implements BatchOperations {

	protected Context context;
	protected EthreeInfoScanAdapter adapter;
	protected String scanType;
	protected ImageView iv;
	protected SkuaidiE3SysDialog.EditTextMaxLengthListener listener;
	protected String title;
	/**
	 * Input length limit handed to the dialog. Subclass constructors may raise it, and it is read
	 * only when choose builds the dialog.
	 */
	protected int maxLength = 20;

	public LanBatchOperation(Context context, EthreeInfoScanAdapter adapter, String scanType, ImageView iv,
			SkuaidiE3SysDialog.EditTextMaxLengthListener listener, View editTextContainer) {
		this.context = context;
		this.adapter = adapter;
		this.scanType = scanType;
		this.iv = iv;
		this.listener = listener;
		// The title depends on whether scanType equals the given constant. Any other value, null
		// included, gets the second title.
		this.title = "\u626b\u6536\u4ef6".equals(scanType) ? "批量录入收件员" : "批量录入派件员";
	}

	@Override
	public void operate() {
		List<NotifyInfo> checked = adapter.getCheckedInfos();
		// When nothing is checked, the flow stops here with a toast, so choose never receives an
		// empty list.
		if (checked.isEmpty()) {
			ToastUtil.showToast("请先选择单号");
			return;
		}
		choose(checked);
	}

	/** 输入要录入的内容 */
	protected void choose(final List<NotifyInfo> checked) {
		final SkuaidiE3SysDialog dialog = new SkuaidiE3SysDialog(context, maxLength, listener);
		dialog.setTitle(title);
		dialog.setNegativeButtonTitle("取消");
		dialog.setPositionButtonTitle("确定");
		dialog.setPositionButtonClickListenerGray(new SkuaidiE3SysDialog.PositionButtonOnclickListenerGray() {
			@Override
			public void onClick(View v) {
				// The input is trimmed, so text made only of spaces counts as empty in apply and
				// changes nothing.
				apply(checked, dialog.getEditTextContent().trim());
			}
		});
		dialog.show();
	}

	/** 录入到选中的单号，然后取消选中 */
	protected void apply(List<NotifyInfo> checked, String value) {
		// Empty input leaves the rows, their checks and the icon as they were.
		if (TextUtils.isEmpty(value)) {
			return;
		}
		for (NotifyInfo info : checked) {
			set(info, value);
			info.setChecked(false);
		}
		adapter.notifyDataSetChanged();
		// Resets the icon's selected state together with the rows, once every processed row is
		// unchecked.
		iv.setSelected(false);
	}

	protected void set(NotifyInfo info, String value) {
		info.setRemarks(value);
	}
}
