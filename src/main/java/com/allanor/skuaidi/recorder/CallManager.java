/*
 * Process-wide singleton that holds the current call: its direction, the matched customer and a
 * cached call log. startCall runs when a call begins; it looks the number up among saved customers
 * and writes a new call-log row. The getters return that state until the next call replaces it.
 * updateCallRecording tags a recording with an order number and writes the change back.
 */
package com.allanor.skuaidi.recorder;

import com.allanor.skuaidi.activity.model.CallRecordingMp3;
import com.allanor.skuaidi.activity.model.CustomerCallLog;
import com.allanor.skuaidi.db.FinalDBHelper;
import com.allanor.skuaidi.db.SkuaidiNewDB;
import com.allanor.skuaidi.entry.MyCustom;
import com.allanor.skuaidi.util.AllaNorStringUtilToolkit;

import java.util.List;

/**
 * 当前通话：来电/去电类型、对方客户和本次通话的录音
 */
public class CallManager {

	private static CallManager instance;

	private int callType;
	private MyCustom customer;
	private CallRecordingMp3 recordingCache;
	private CustomerCallLog customerCallLogCache;

	public static synchronized CallManager getInstance() {
		if (instance == null) {
			instance = new CallManager();
		}
		return instance;
	}

	/** 通话开始：记下类型（1 来电，0 去电）和对方客户，并存一条通话记录 */
	public void startCall(int type, String phone) {
		// The lookup uses the number with its area code stripped, but the raw number is kept on
		// the customer and in the log. With no match, a new unsaved customer holding only the
		// phone is used, so the logged name may be null.
		List<MyCustom> customers = SkuaidiNewDB.getInstance().selectCustomerByPhone(AllaNorStringUtilToolkit.clearPhoneAreaCode(phone));
		if (customers.isEmpty()) {
			customer = new MyCustom();
			customer.setPhone(phone);
		} else {
			customer = customers.get(0);
		}
		callType = type;
		customerCallLogCache = new CustomerCallLog(System.currentTimeMillis(), customer.getName(), phone, type);
		FinalDBHelper.getInstance().getFinalDB().save(customerCallLogCache);
	}

	public int getCallType() {
		return callType;
	}

	public MyCustom getCustomer() {
		return customer;
	}

	public CustomerCallLog getCustomerCallLogCache() {
		return customerCallLogCache;
	}

	public CallRecordingMp3 getRecordingCache() {
		return recordingCache;
	}

	/** 录音关联到订单号并保存 */
	public void updateCallRecording(String orderNum, CallRecordingMp3 recording) {
		recording.setOrderNum(orderNum);
		FinalDBHelper.getInstance().getFinalDB().update(recording);
	}

	/**
	 * Does nothing when no recording is cached.
	 */
	public void updateCallRecording(String orderNum) {
		if (recordingCache != null) {
			updateCallRecording(orderNum, recordingCache);
		}
	}
}
