/*
 * Mutable SMS-record bean of thirteen String fields. Every field except content has both a getter
 * and a setter.
 */
package com.allanor.skuaidi.entry;

/**
 * 短信记录
 */
public class DeliverNoHistory {
	/**
	 * content is write-only here: there is no getContent, so code outside the class cannot read
	 * back what was set.
	 */
	private String content;
	private String inform_id;
	private String topicId;
	private String deliverNo;
	private String mobile;
	private String time;
	private String status;
	private String tip;
	private String dh;
	/**
	 * signed is a String, not a boolean, so its states are whatever text the source supplies.
	 */
	private String signed;
	/**
	 * The three counts are Strings, so any arithmetic needs parsing first; for example,
	 * Integer.parseInt throws NumberFormatException on null or non-numeric text.
	 */
	private String sentCount;
	private String replyCount;
	private String failCount;

	public void setContent(String content) {
		this.content = content;
	}

	public String getInform_id() {
		return inform_id;
	}

	public void setInform_id(String inform_id) {
		this.inform_id = inform_id;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getDeliverNo() {
		return deliverNo;
	}

	public void setDeliverNo(String deliverNo) {
		this.deliverNo = deliverNo;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getDh() {
		return dh;
	}

	public void setDh(String dh) {
		this.dh = dh;
	}

	public String getSigned() {
		return signed;
	}

	public void setSigned(String signed) {
		this.signed = signed;
	}

	public String getSentCount() {
		return sentCount;
	}

	public void setSentCount(String sentCount) {
		this.sentCount = sentCount;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	public String getFailCount() {
		return failCount;
	}

	public void setFailCount(String failCount) {
		this.failCount = failCount;
	}
}
