package com.allanor.skuaidi.bluetooth.printer;

import android.bluetooth.BluetoothDevice;

import com.allanor.skuaidi.entry.Order;

/**
 * 蓝牙打印机
 */
public interface PrinterBase {

	/** 后台连接，结束后回调 */
	void connect(BluetoothDevice device, ConnectedCallBack callBack);

	void connect(BluetoothDevice device);

	void disConnect();

	boolean isConnected();

	String getPrinterStatus();

	/**
	 * 打印三联面单
	 * @param num 运单号
	 * @param bigChar 大字（分拣码）
	 * @param charge 代收金额
	 */
	void printZTContent(String num, String bigChar, String charge, Order order);

	/** 打印申通三联面单 */
	void printStoContent(String num, String bigChar, Order order);
}
