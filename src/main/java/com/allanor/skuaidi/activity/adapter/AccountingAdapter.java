/*
 * Lists NotifyInfo entries in the platform's one-line item layout, whose root is a TextView.
 * ArrayAdapter builds or recycles each row and fills it with toString text, which is then replaced
 * with the express number.
 */
package com.allanor.skuaidi.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.allanor.skuaidi.entry.NotifyInfo;

import java.util.List;

/**
 * 记账单号列表
 */
public class AccountingAdapter extends ArrayAdapter<NotifyInfo> {

	public AccountingAdapter(Context context, List<NotifyInfo> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getExpress_number());
		return view;
	}
}
