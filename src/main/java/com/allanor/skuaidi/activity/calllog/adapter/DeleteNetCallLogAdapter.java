/*
 * Binds each SKuaidiNetCallInfo to a delete_net_call_log_item row through a ViewHolder kept in the
 * view's tag, with the check box mirroring the item's flag. getAllItem returns the backing list
 * itself, so changes made through it show at the next redraw.
 */
package com.allanor.skuaidi.activity.calllog.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.model.SKuaidiNetCallInfo;
import com.allanor.skuaidi.util.Utility;
import com.allanor.skuaidi.util.UtilityTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 可勾选的网络电话通话记录列表
 */
@SuppressLint("SimpleDateFormat")
public class DeleteNetCallLogAdapter extends BaseAdapter {
	private Activity activity;
	private List<SKuaidiNetCallInfo> callLogs;
	/**
	 * Turns the call date, read as epoch milliseconds, into year-month-day hour:minute:second text
	 * for Utility.setTimeDate2.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public DeleteNetCallLogAdapter(Activity activity, List<SKuaidiNetCallInfo> callLogs) {
		this.activity = activity;
		this.callLogs = callLogs;
	}

	@Override
	public int getCount() {
		return callLogs.size();
	}

	@Override
	public SKuaidiNetCallInfo getItem(int position) {
		return callLogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<SKuaidiNetCallInfo> getAllItem() {
		return callLogs;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the layout params declared on the row's root element
			// are not applied.
			convertView = LayoutInflater.from(activity).inflate(R.layout.delete_net_call_log_item, null);
			holder = new ViewHolder();
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb_net_call_log);
			holder.callerName = (TextView) convertView.findViewById(R.id.caller_name);
			holder.callTime = (TextView) convertView.findViewById(R.id.call_time);
			holder.callDate = (TextView) convertView.findViewById(R.id.call_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SKuaidiNetCallInfo info = getItem(position);
		// The box only mirrors the flag; no listener is attached to it here.
		holder.cb.setChecked(info.isFlag());
		// With a name, the line reads name, space, number; for example, name "A" and number "123"
		// gives "A 123". With a null or empty name, only the number is shown.
		holder.callerName.setText(TextUtils.isEmpty(info.getCallerName()) ? info.getPhoneNumber() : info.getCallerName() + " " + info.getPhoneNumber());
		holder.callTime.setText(UtilityTime.formatTime(info.getCallDuration()));
		Utility.setTimeDate2(format.format(new Date(info.getCallDate())), holder.callDate);
		return convertView;
	}

	public static class ViewHolder {
		public CheckBox cb;
		public TextView callerName;
		public TextView callTime;
		public TextView callDate;
	}
}
