/*
 * Describes one logged phone call with a customer: its time, duration, name, number and direction,
 * plus three int flags for follow-up actions and upload state. The four-argument constructor fills
 * only the identifying facts. Duration, the recording path and every flag keep their defaults
 * until set.
 */
package com.allanor.skuaidi.activity.model;

/**
 * 通话记录（FinalDb 表 CustomerCallLog），type 0 为去电
 */
public class CustomerCallLog {
	private int id;
	private long callDate;
	private int callDurationTime;
	private String customerName;
	private String callNum;
	private int type;
	private String recordingFilePath;
	/**
	 * isCanAddMSG, isCanAddOrder and isUploaded are ints rather than booleans, and this class puts
	 * no limit on their values.
	 */
	private int isCanAddMSG;
	private int isCanAddOrder;
	private int isUploaded;

	/**
	 * Leaves every field at zero or null.
	 */
	public CustomerCallLog() {
	}

	/**
	 * callDurationTime and recordingFilePath stay 0 and null here, and all three flags start at 0.
	 */
	public CustomerCallLog(long callDate, String customerName, String callNum, int type) {
		this.callDate = callDate;
		this.customerName = customerName;
		this.callNum = callNum;
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public long getCallDate() {
		return callDate;
	}

	public int getCallDurationTime() {
		return callDurationTime;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getCallNum() {
		return callNum;
	}

	public int getType() {
		return type;
	}

	public void setRecordingFilePath(String recordingFilePath) {
		this.recordingFilePath = recordingFilePath;
	}

	public int getIsCanAddMSG() {
		return isCanAddMSG;
	}

	public void setIsCanAddMSG(int isCanAddMSG) {
		this.isCanAddMSG = isCanAddMSG;
	}

	public int getIsCanAddOrder() {
		return isCanAddOrder;
	}

	public void setIsCanAddOrder(int isCanAddOrder) {
		this.isCanAddOrder = isCanAddOrder;
	}

	public int getIsUploaded() {
		return isUploaded;
	}

	public void setIsUploaded(int isUploaded) {
		this.isUploaded = isUploaded;
	}
}
