/*
 * Backs a list view with a List<Object>. Count and items come straight from that list. getView
 * creates a row only when none is recycled, then always lets the subclass fill it.
 */
package com.allanor.skuaidi.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：子类给出行视图（initViewHolder）并填充每一行（initConvertView）
 */
public abstract class SkuaidiBaseAdapter extends BaseAdapter {

	protected Context context;
	protected List<Object> list;

	public SkuaidiBaseAdapter(Context context, List<Object> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids aren't stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Called only when there is no recycled view. initConvertView must therefore reset
			// every field, since rows are reused.
			convertView = initViewHolder();
		}
		initConvertView(position, convertView, parent);
		return convertView;
	}

	protected abstract View initViewHolder();

	protected abstract void initConvertView(int position, View holder, ViewGroup viewGroup);
}
