/*
 * Lists scanned express numbers from a list shared with the caller, reusing recycled row views. A
 * row click goes to the optional callback with its position. The delete button removes the entry
 * from the shared list itself and tells the handler which number was removed.
 */
package com.allanor.skuaidi.react.modules.scan.barcode;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.entry.NotifyInfo;

import java.util.List;

/**
 * Scanned numbers; deleting a row removes it from the list and posts message 477 with the number.
 */
public class BarCodeScanAdapter extends BaseAdapter {

	private final Context context;
	private final Handler handler;
	private final List<NotifyInfo> list;
	private OnClickListenerCallback callback;

	public BarCodeScanAdapter(Context context, Handler handler, List<NotifyInfo> list, int type) {
		this.context = context;
		this.handler = handler;
		// The list reference is kept as given, so deletions here change the caller's list.
		this.list = list;
	}

	public void setOnClickListenerCallbackListener(OnClickListenerCallback callback) {
		this.callback = callback;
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
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when there is no recycled row to reuse.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bar_code_scan, parent, false);
		}
		// Read before any deletion, so the message names the number that was removed.
		final String number = getItem(position).getExpress_number();
		((TextView) convertView.findViewById(R.id.tv_express_number)).setText(number);
		// Listeners are set on every bind, so they capture the row's current position. The adapter
		// calls no notifyDataSetChanged itself after removing.
		convertView.findViewById(R.id.tv_delete).setOnClickListener(v -> {
			list.remove(position);
			handler.obtainMessage(477, number).sendToTarget();
		});
		convertView.setOnClickListener(v -> {
			if (callback != null) {
				callback.onClick(position);
			}
		});
		return convertView;
	}

	public interface OnClickListenerCallback {
		void onClick(int position);
	}
}
