/*
 * Shows fund records in the platform's two-line item layout: the first line holds the record's
 * label and signed amount, the second its time and description.
 */
package com.allanor.skuaidi.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allanor.skuaidi.entry.MyfundsAccountDetail;

import java.util.List;

/**
 * 资金流水列表
 */
public class MyAccountAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MyfundsAccountDetail> list;

	public MyAccountAdapter(Context context, List<MyfundsAccountDetail> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MyfundsAccountDetail getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		MyfundsAccountDetail detail = getItem(position);
		// Only the exact type "in" counts as income, showing "+" with the available money and the
		// avail time. Any other type, including null, shows "-" with the money and the success
		// time; for example, type "out" with money 5 gives the label, two spaces, then "-5".
		boolean in = "in".equals(detail.getType());
		((TextView) convertView.findViewById(android.R.id.text1)).setText(detail.getResultTypeStr() + "  "
				+ (in ? "+" + detail.getAvailable_money() : "-" + detail.getMoney()));
		((TextView) convertView.findViewById(android.R.id.text2)).setText((in ? detail.getAvail_time() : detail.getSuccess_time())
				+ "  " + detail.getDesc());
		return convertView;
	}
}
