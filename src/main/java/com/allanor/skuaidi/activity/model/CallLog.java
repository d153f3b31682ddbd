/*
 * A plain holder for one call as shown in the call log lists, with getters and setters and no
 * logic of its own. It carries the call details together with its customer record, its recording
 * and a selection flag.
 */
package com.allanor.skuaidi.activity.model;

/**
 * 列表里的一条通话记录：通话、其录音和勾选状态
 */
public class CallLog {
	private int id;
	private String callerName;
	private String phoneNumber;
	/**
	 * Read as epoch milliseconds when the adapters build a Date from it for display.
	 */
	private long callDate;
	private int callDuration;
	private int callType;
	private int isCanAddOrder;
	private int isCanAddMSG;
	private int isUploaded;
	/**
	 * Selection mark, read through getFlag to set a row's check box.
	 */
	private boolean flag;
	private CustomerCallLog customerCallLog;
	/**
	 * Null means the call has no recording, and DeleteCallLogsAdapter then hides the play button.
	 * Otherwise that adapter plays the URL this recording returns.
	 */
	private CallRecordingMp3 callRecordingMp3;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCallerName() {
		return callerName;
	}

	public void setCallerName(String callerName) {
		this.callerName = callerName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public long getCallDate() {
		return callDate;
	}

	public void setCallDate(long callDate) {
		this.callDate = callDate;
	}

	public int getCallDuration() {
		return callDuration;
	}

	public void setCallDuration(int callDuration) {
		this.callDuration = callDuration;
	}

	public int getCallType() {
		return callType;
	}

	public void setCallType(int callType) {
		this.callType = callType;
	}

	public int getIsCanAddOrder() {
		return isCanAddOrder;
	}

	public void setIsCanAddOrder(int isCanAddOrder) {
		this.isCanAddOrder = isCanAddOrder;
	}

	public int getIsCanAddMSG() {
		return isCanAddMSG;
	}

	public void setIsCanAddMSG(int isCanAddMSG) {
		this.isCanAddMSG = isCanAddMSG;
	}

	public int getIsUploaded() {
		return isUploaded;
	}

	public void setIsUploaded(int isUploaded) {
		this.isUploaded = isUploaded;
	}

	public boolean getFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public CustomerCallLog getCustomerCallLog() {
		return customerCallLog;
	}

	public void setCustomerCallLog(CustomerCallLog customerCallLog) {
		this.customerCallLog = customerCallLog;
	}

	public CallRecordingMp3 getCallRecordingMp3() {
		return callRecordingMp3;
	}

	public void setCallRecordingMp3(CallRecordingMp3 callRecordingMp3) {
		this.callRecordingMp3 = callRecordingMp3;
	}
}
