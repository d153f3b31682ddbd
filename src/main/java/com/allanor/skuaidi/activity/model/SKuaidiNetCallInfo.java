/*
 * Carries one network call: remote number and name, start time, duration, fee, display number,
 * recording URL, state and owning user. Being Serializable, it can travel as one object in an
 * Intent or Bundle, or through Java serialization. fee, disNum, callState and userId have setters
 * but no getters, so this class only writes them.
 */
package com.allanor.skuaidi.activity.model;

import java.io.Serializable;

/**
 * 网络电话通话记录（FinalDb 表 SKuaidiNetCallInfo，按 userId 分用户缓存），通话时长为毫秒
 */
public class SKuaidiNetCallInfo implements Serializable {
	private int id;
	/**
	 * callId is a String kept apart from the integer id, so the row key and the call's own
	 * identifier are separate values.
	 */
	private String callId;
	private String phoneNumber;
	private String callerName;
	private long callDate;
	private double fee;
	private long callDuration;
	private String disNum;
	private String recordurl;
	private int callState;
	private String userId;
	/**
	 * flag is a plain boolean marker with a getter and a setter, and this class gives it no
	 * further meaning.
	 */
	private boolean flag;

	public int getId() {
		return id;
	}

	public String getCallId() {
		return callId;
	}

	public void setCallId(String callId) {
		this.callId = callId;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getCallerName() {
		return callerName;
	}

	public void setCallerName(String callerName) {
		this.callerName = callerName;
	}

	public long getCallDate() {
		return callDate;
	}

	public void setCallDate(long callDate) {
		this.callDate = callDate;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public long getCallDuration() {
		return callDuration;
	}

	public void setCallDuration(long callDuration) {
		this.callDuration = callDuration;
	}

	public void setDisNum(String disNum) {
		this.disNum = disNum;
	}

	public String getRecordurl() {
		return recordurl;
	}

	public void setRecordurl(String recordurl) {
		this.recordurl = recordurl;
	}

	public void setCallState(int callState) {
		this.callState = callState;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
