/*
 * Drop-down popup that shows one white text row per title in a vertical layout on a dark gray
 * background, placed under the anchor view. Each row keeps its index. Tapping a row dismisses the
 * popup and reports that index to the listener. Rows read the listener field only at click time,
 * so it may be set any time before the tap.
 */
package com.allanor.skuaidi.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 标题栏“更多”下拉的选项列表
 */
public class SkuaidiPopAboutCheckList extends PopupWindow {

	private View anchor;
	private ItemOnclickListener itemOnclickListener;

	public SkuaidiPopAboutCheckList(Context context, View anchor, List<String> titles) {
		super(context);
		this.anchor = anchor;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < titles.size(); i++) {
			// Each row captures its own final copy of i, so the third title reports position 2. An
			// empty list gives an empty popup.
			final int position = i;
			TextView item = new TextView(context);
			item.setText(titles.get(i));
			item.setTextColor(Color.WHITE);
			// Text size 16 is in sp, while the padding values are raw pixels, not dp.
			item.setTextSize(16);
			item.setPadding(40, 24, 40, 24);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if (itemOnclickListener != null) {
						itemOnclickListener.onClick(position);
					}
				}
			});
			layout.addView(item);
		}
		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Besides the color, a non-null background is what lets outside touches dismiss a
		// PopupWindow on older Android releases.
		setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
		// Focusable, so the popup takes key events such as back; outside touches close it as well.
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void setItemOnclickListener(ItemOnclickListener listener) {
		itemOnclickListener = listener;
	}

	public void showPop() {
		showAsDropDown(anchor);
	}

	public interface ItemOnclickListener {
		void onClick(int position);
	}
}
