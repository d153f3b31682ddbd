/*
 * Sign-scan check: a row is incomplete when its remarks, which hold the signer, are empty.
 */
package com.allanor.skuaidi.sto.etrhee.sysmanager;

import android.text.TextUtils;

import com.allanor.skuaidi.entry.NotifyInfo;

import java.util.List;

/**
 * 扫签收：每条单号都要有签收人
 */
public class SignDataChecker extends BadDataChecker {

	@Override
	protected String lack(NotifyInfo info, List<NotifyInfo> upSiteList) {
		return TextUtils.isEmpty(info.getRemarks()) ? "未填写签收人" : null;
	}
}
