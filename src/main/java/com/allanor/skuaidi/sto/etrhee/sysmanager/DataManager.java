/*
 * Chooses a DataChecker for the scan type and reports whether the scanned data is complete. Scan
 * types without a checker always count as complete.
 */
package com.allanor.skuaidi.sto.etrhee.sysmanager;

import android.widget.ListView;

import com.allanor.skuaidi.entry.NotifyInfo;

import java.util.List;

/**
 * 数据管理类
 *
 */
public class DataManager {

	/**
	 * Null for any scan type other than the three that the constructor handles.
	 */
	DataChecker dataChecker;

	/**
	 *
	 * @param scanType 扫描类型，如："问题件"
	 */
	public DataManager(String scanType) {

		if ("\u95ee\u9898\u4ef6".equals(scanType)) {
			this.dataChecker = new BadDataChecker();
		} else if ("\u626b\u7b7e\u6536".equals(scanType)) {
			this.dataChecker = new SignDataChecker();
		} else if ("\u626b\u53d1\u4ef6".equals(scanType)) {
			this.dataChecker = new FaDataChecker();
		}
	}

	public boolean isComplete(ListView lv, List<NotifyInfo> list) {
		boolean complete = false;
		if (this.dataChecker == null) {// 无需检查的扫描类型视为完备
			complete = true;
		} else {
			complete = this.dataChecker.check(lv, list);
		}
		return complete;
	}

}
