/*
 * Validates each row of a scan list before it goes further. check walks the list's adapter items
 * in order and asks lack what each one is missing. On the first incomplete row it scrolls there,
 * toasts the waybill number followed by that message, and returns false. Subclasses change only
 * lack.
 */
package com.allanor.skuaidi.sto.etrhee.sysmanager;

import android.text.TextUtils;
import android.widget.ListView;

import com.allanor.skuaidi.entry.NotifyInfo;
import com.allanor.skuaidi.util.ToastUtil;

import java.util.List;

/**
 * 问题件：每条单号都要有问题描述。不完备时列表滚到该行并提示
 */
public class BadDataChecker implements DataChecker {

	@Override
	public boolean check(ListView listview, List<NotifyInfo> upSiteList) {
		// getCount covers every adapter item, so an empty list passes at once with true.
		for (int i = 0; i < listview.getCount(); i++) {
			NotifyInfo info = (NotifyInfo) listview.getItemAtPosition(i);
			String lack = lack(info, upSiteList);
			if (lack != null) {
				listview.setSelection(i);
				ToastUtil.showToast(info.getExpress_number() + lack);
				return false;
			}
		}
		return true;
	}

	/** 该行缺少的内容，完备时为 null */
	protected String lack(NotifyInfo info, List<NotifyInfo> upSiteList) {
		return TextUtils.isEmpty(info.getRemarks()) ? "未填写问题描述" : null;
	}
}
