/*
 * Next-station check. A row fails when it has no station name, or when a non-empty station list is
 * given and the name matches none of its entries. A null or empty list skips the membership test.
 */
package com.allanor.skuaidi.sto.etrhee.sysmanager;

import android.text.TextUtils;

import com.allanor.skuaidi.entry.NotifyInfo;

import java.util.List;

/**
 * 扫发件：每条单号都要有下一站，给了站点列表时须是其中的站点
 */
public class FaDataChecker extends BadDataChecker {

	@Override
	protected String lack(NotifyInfo info, List<NotifyInfo> upSiteList) {
		if (TextUtils.isEmpty(info.getStation_name())) {
			return "未选择下一站";
		}
		if (upSiteList != null && !upSiteList.isEmpty()) {
			for (NotifyInfo site : upSiteList) {
				if (info.getStation_name().equals(site.getStation_name())) {
					return null;
				}
			}
			return "的下一站不在站点列表中";
		}
		return null;
	}
}
