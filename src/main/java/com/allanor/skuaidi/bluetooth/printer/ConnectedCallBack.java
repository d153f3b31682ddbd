package com.allanor.skuaidi.bluetooth.printer;

/**
 * 连接打印机结束（成功与否由 isConnected 判断）
 */
public interface ConnectedCallBack {
	void connectedCallback();
}
