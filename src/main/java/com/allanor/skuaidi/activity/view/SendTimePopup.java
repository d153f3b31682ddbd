/*
 * A bottom-anchored popup with a date picker and a 24-hour time picker. The caller's listener
 * handles its action views. The caller reads the choice through getTimeStamp, and the validation
 * and formatting helpers all start from it.
 */
package com.allanor.skuaidi.activity.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import com.allanor.skuaidi.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 选择定时发送时间的弹窗；ll_ok、ll_cancel、llSendTiming 交给调用者的监听处理
 */
public class SendTimePopup extends PopupWindow {
	private DatePicker dp_send_date;
	private TimePicker tp_send_time;

	public SendTimePopup(Activity context, View.OnClickListener listener, String from) {
		super(View.inflate(context, R.layout.pop_send_time, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		View view = getContentView();
		dp_send_date = (DatePicker) view.findViewById(R.id.dp_send_date);
		tp_send_time = (TimePicker) view.findViewById(R.id.tp_send_time);
		tp_send_time.setIs24HourView(true);
		view.findViewById(R.id.ll_ok).setOnClickListener(listener);
		view.findViewById(R.id.ll_cancel).setOnClickListener(listener);
		view.findViewById(R.id.llSendTiming).setOnClickListener(listener);
		// An opaque white background drawable, used together with setFocusable so the pickers can
		// take input.
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setFocusable(true);
	}

	public void showPopupWindow(View parent) {
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public long getTimeStamp() {
		Calendar c = Calendar.getInstance();
		// DatePicker months are zero-based like Calendar's, so they pass through unchanged.
		// Seconds are fixed at 0, so the time is a whole minute in the device's default time zone.
		c.set(dp_send_date.getYear(), dp_send_date.getMonth(), dp_send_date.getDayOfMonth(), tp_send_time.getCurrentHour(), tp_send_time.getCurrentMinute(), 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/**
	 * 定时发送的时间至少在10分钟以后
	 */
	public boolean isMoreThanTheCurrent10Minutes() {
		// For example, if 10:15 is picked at 10:05:30, the gap is 9.5 minutes and the check fails.
		// If 10:16 is picked, the gap is 10.5 minutes and it passes.
		return getTimeStamp() - System.currentTimeMillis() >= 10 * 60 * 1000;
	}

	/**
	 * yyyy-MM-dd HH:mm
	 */
	public String getSendTime_ymd_hm() {
		// Formatted with the default time zone, which matches the one getTimeStamp used to build
		// the value.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(getTimeStamp());
	}

	/**
	 * yyyy-MM-dd HH:mm:ss
	 */
	public String getSendTimeStr() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(getTimeStamp());
	}
}
