/*
 * Binds each ComplainInfo to a complain_item row, labelled unprocessed when its deal time is null
 * or empty and processed otherwise. The selection lives in checkedIds rather than in the rows, so
 * a recycled view has its box set again from the set on every bind. show_checkbox and
 * hide_checkbox switch the mode; leaving it also empties the selection. getCheckedIds turns the
 * set into one string.
 */
package com.allanor.skuaidi.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.entry.ComplainInfo;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 投诉列表。显示勾选框时可多选，选中数以消息 401（arg1）发给 handler
 */
public class ComplainAdapter extends BaseAdapter {

	private Context context;
	private List<ComplainInfo> complains;
	private Handler handler;
	private boolean showCheckbox = false;
	/**
	 * A LinkedHashSet keeps ids in the order they were first checked and ignores repeats, so the
	 * joined string has no duplicates.
	 */
	private Set<String> checkedIds = new LinkedHashSet<String>();

	public ComplainAdapter(Context context, List<ComplainInfo> complains, Handler handler) {
		this.context = context;
		this.complains = complains;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return complains.size();
	}

	@Override
	public Object getItem(int position) {
		return complains.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void show_checkbox() {
		showCheckbox = true;
		notifyDataSetChanged();
	}

	public void hide_checkbox() {
		showCheckbox = false;
		checkedIds.clear();
	}

	/** 选中的投诉 id，以逗号分隔 */
	public String getCheckedIds() {
		// The comma is added only once something is already written. Checking 7 and then 3 gives
		// "7,3", and an empty set gives "".
		StringBuilder ids = new StringBuilder();
		for (String id : checkedIds) {
			ids.append(ids.length() == 0 ? "" : ",").append(id);
		}
		return ids.toString();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.complain_item, parent, false);
		}
		final ComplainInfo complain = complains.get(position);
		((TextView) convertView.findViewById(R.id.tv_complain_deliverno)).setText("运单号：" + complain.getDeliverNo());
		((TextView) convertView.findViewById(R.id.tv_complain_content)).setText(complain.getContent());
		((TextView) convertView.findViewById(R.id.tv_complain_time)).setText(complain.getCreatTime());
		((TextView) convertView.findViewById(R.id.tv_complain_state))
				.setText(complain.getDealTime() == null || complain.getDealTime().equals("") ? "未处理" : "已处理");
		final CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_complain);
		cb.setVisibility(showCheckbox ? View.VISIBLE : View.GONE);
		// The box is set before the listener is attached, and an OnClickListener is used rather
		// than a checked-change listener, so this programmatic update neither changes the set nor
		// sends a message.
		cb.setChecked(checkedIds.contains(complain.getComplainId()));
		cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cb.isChecked()) {
					checkedIds.add(complain.getComplainId());
				} else {
					checkedIds.remove(complain.getComplainId());
				}
				handler.sendMessage(handler.obtainMessage(401, checkedIds.size(), 0));
			}
		});
		return convertView;
	}
}
