/*
 * Shows customer name and phone pairs in notify_show_phone_item rows. freshData swaps in a whole
 * new list, which may be null, and getCount reports 0 for null, so the list stays empty until data
 * arrives.
 */
package com.allanor.skuaidi.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.entry.MyCustom;

import java.util.List;

/**
 * 搜索手机号时匹配到的客户：姓名、手机号
 */
public class NotifyShowPhoneAdapter extends BaseAdapter {
	private Context context;
	private List<MyCustom> list;

	public NotifyShowPhoneAdapter(Context context, List<MyCustom> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Keeps the given list reference itself, so later changes to that list appear at the next
	 * redraw.
	 */
	public void freshData(List<MyCustom> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public MyCustom getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.notify_show_phone_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(getItem(position).getName());
		((TextView) convertView.findViewById(R.id.tv_phone)).setText(getItem(position).getPhone());
		return convertView;
	}
}
