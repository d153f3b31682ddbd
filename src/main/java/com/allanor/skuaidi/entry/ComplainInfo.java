/*
 * Serializable, read-only complaint record with eight String fields and getters only.
 */
package com.allanor.skuaidi.entry;

import java.io.Serializable;

/**
 * 投诉；时间格式 yyyy-MM-dd HH:mm:ss，未处理的投诉 dealTime 为空
 */
public class ComplainInfo implements Serializable {
	private String complainId;
	private String deliverNo;
	/**
	 * Times stay as text. The fixed-width yyyy-MM-dd HH:mm:ss form sorts correctly with plain
	 * string comparison, so sorting does not require parsing.
	 */
	private String creatTime;
	private String content;
	private String photo;
	private String contactMobile;
	private String dealTime;
	private String dealResult;

	public String getComplainId() {
		return complainId;
	}

	public String getDeliverNo() {
		return deliverNo;
	}

	public String getCreatTime() {
		return creatTime;
	}

	public String getContent() {
		return content;
	}

	public String getPhoto() {
		return photo;
	}

	public String getContactMobile() {
		return contactMobile;
	}

	public String getDealTime() {
		return dealTime;
	}

	public String getDealResult() {
		return dealResult;
	}
}
