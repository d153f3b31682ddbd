/*
 * Serializable list row holding a display number, a waybill number, and the sender's mobile and
 * name, each stored and returned exactly as given.
 */
package com.allanor.skuaidi.entry;

import java.io.Serializable;

/**
 * 通知列表的一行：编号、运单号、手机号
 */
public class NotifyInfo2 implements Serializable {
	/**
	 * expressNo and express_number are separate fields; setting one leaves the other unchanged, so
	 * callers must fill whichever one they read.
	 */
	private String expressNo;
	private String sender_mobile;
	private String express_number;
	private String sender_name;

	public String getExpressNo() {
		return expressNo;
	}

	public void setExpressNo(String expressNo) {
		this.expressNo = expressNo;
	}

	public String getSender_mobile() {
		return sender_mobile;
	}

	public void setSender_mobile(String sender_mobile) {
		this.sender_mobile = sender_mobile;
	}

	public String getExpress_number() {
		return express_number;
	}

	public void setExpress_number(String express_number) {
		this.express_number = express_number;
	}

	public String getSender_name() {
		return sender_name;
	}

	public void setSender_name(String sender_name) {
		this.sender_name = sender_name;
	}
}
