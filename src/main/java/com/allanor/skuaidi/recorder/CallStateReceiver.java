/*
 * Broadcast receiver that turns phone state changes into call tracking and the on-screen call
 * window. It compares each new state with the previous one, kept in a static field. Idle to
 * ringing starts an incoming call, and idle to off-hook starts an outgoing one. Every off-hook
 * state starts recording. A return to idle closes the window for a missed call, or stops recording
 * after a connected one.
 */
package com.allanor.skuaidi.recorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.allanor.skuaidi.manager.PhoneOperationWindowManager;
import com.allanor.skuaidi.util.SkuaidiSpf;

/**
 * 通话状态：来电响铃时打开来电窗口，接通后计时，挂断后窗口可标记揽件/派件；未接来电关闭窗口
 */
public class CallStateReceiver extends BroadcastReceiver {
	/**
	 * Static so the previous state survives across receiver instances; a skipped broadcast leaves
	 * it unchanged.
	 */
	private static String lastState = TelephonyManager.EXTRA_STATE_IDLE;

	@Override
	public void onReceive(Context context, Intent intent) {
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
		// 同一状态的重复广播不处理；不带号码（隐藏号码或无权读取号码）的通话不记
		if (state.equals(lastState) || number == null && TelephonyManager.EXTRA_STATE_IDLE.equals(lastState)) {
			return;
		}
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
			CallManager.getInstance().startCall(1, number);
			// true 表示关闭来电窗口
			if (!SkuaidiSpf.getIsShowWindow(context)) {
				PhoneOperationWindowManager.createPhoneOperationView(context);
			}
		} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
			// 没有响铃就接通的是去电
			if (TelephonyManager.EXTRA_STATE_IDLE.equals(lastState)) {
				CallManager.getInstance().startCall(0, number);
			}
			PhoneOperationWindowManager.recording();
		} else if (TelephonyManager.EXTRA_STATE_RINGING.equals(lastState)) {
			PhoneOperationWindowManager.removeWindow();
		} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(lastState)) {
			PhoneOperationWindowManager.stopRecording("");
		}
		lastState = state;
	}
}
