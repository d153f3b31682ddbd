/*
 * Serializable holder exposing a receiver's mobile number through a single getter.
 */
package com.allanor.skuaidi.entry;

import java.io.Serializable;

/**
 * 收件人信息
 */
public class ReceiverInfo implements Serializable {
	private String rec_mobile;

	public String getRec_mobile() {
		return rec_mobile;
	}
}
