/*
 * Shows scanned NotifyInfo entries as rows with a check image, the number, and a second line that
 * falls back from the station name to the remarks when the station name is null or empty. The
 * checked state is stored on each NotifyInfo, so it survives view recycling and getCheckedInfos
 * only has to scan the list in order.
 */
package com.allanor.skuaidi.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.entry.NotifyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 巴枪扫描的单号列表：点一行选中或取消，选中的单号可以批量操作
 */
public class EthreeInfoScanAdapter extends BaseAdapter {

	private Context context;
	private List<NotifyInfo> list;

	public EthreeInfoScanAdapter(Context context, List<NotifyInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public NotifyInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 选中的单号 */
	public List<NotifyInfo> getCheckedInfos() {
		List<NotifyInfo> checked = new ArrayList<NotifyInfo>();
		for (NotifyInfo info : list) {
			if (info.isChecked()) {
				checked.add(info);
			}
		}
		return checked;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_ethree_info_scan, parent, false);
		}
		final NotifyInfo info = list.get(position);
		((ImageView) convertView.findViewById(R.id.iv_check)).setSelected(info.isChecked());
		((TextView) convertView.findViewById(R.id.tv_number)).setText(info.getExpress_number());
		((TextView) convertView.findViewById(R.id.tv_info))
				.setText(TextUtils.isEmpty(info.getStation_name()) ? info.getRemarks() : info.getStation_name());
		// Toggles the entry's own flag and redraws the list so the check image, drawn through its
		// selected state, updates. The listener is replaced on every bind, so it always refers to
		// the entry at this position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				info.setChecked(!info.isChecked());
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
