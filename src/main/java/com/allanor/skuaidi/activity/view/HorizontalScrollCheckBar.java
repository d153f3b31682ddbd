/*
 * A strip of equal-width tab labels inside a horizontal scroll view. setItems rebuilds the labels,
 * and showIcons repaints every right-hand icon from the shared state. That state is the selected
 * index, the sets of per-index flags, and the map of the option last chosen per tab. A tap goes
 * through onItemClick. It marks the tab, calls the item listener and then builds a fresh dropdown
 * of popTitles under the tab. Choosing an option records it and calls the option listener. The
 * flag setters hold plain tab indexes, so they keep their meaning across setItems.
 */
package com.allanor.skuaidi.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 横向的一排标签。点击标签时选中它、回调 OnItemClickListener，再在标签下弹出选项列表
 * （setCheckListPopItemTitles 设的选项，notUseCheckListPop 的标签不弹）；选中选项回调 OnCheckListPopItemClickListener。
 * addCheckMark 的标签在列表里给上次选的选项打勾，addNullCheckMarkIcon 的标签不显示下拉图标。
 */
public class HorizontalScrollCheckBar extends HorizontalScrollView {

	private final LinearLayout container;
	private final List<TextView> items = new ArrayList<TextView>();
	/**
	 * Tab indexes whose dropdown marks the previously chosen option. Adding one does not redraw,
	 * so it only affects the next dropdown opened.
	 */
	private final Set<Integer> checkMarks = new HashSet<Integer>();
	/**
	 * Tab indexes that never show a right-hand icon, whatever their selection.
	 */
	private final Set<Integer> nullIcons = new HashSet<Integer>();
	/**
	 * Tab indexes that fire only the item listener and open no dropdown.
	 */
	private final Set<Integer> noPops = new HashSet<Integer>();
	/**
	 * Maps tab index to the option position last picked in its dropdown. A tab with no entry has
	 * no marked option.
	 */
	private final SparseIntArray checked = new SparseIntArray();
	private int defaultImage, pressedImage;
	/**
	 * -1 means no tab selected yet, so every tab shows defaultImage until the first tap.
	 */
	private int selected = -1;
	private List<String> popTitles;
	private OnItemClickListener onItemClickListener;
	private OnCheckListPopItemClickListener onCheckListPopItemClickListener;

	public HorizontalScrollCheckBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill-viewport lets the inner row stretch to the scroll view's width, so the weighted
		// tabs split the full width instead of collapsing.
		setFillViewport(true);
		container = new LinearLayout(context);
		addView(container);
	}

	/**
	 * Replaces all tabs with one TextView per title, and uses drawable as the unselected icon.
	 * Each click handler captures its own index in a final copy, because the loop variable cannot
	 * be captured.
	 */
	public void setItems(List<String> titles, int drawable) {
		defaultImage = drawable;
		container.removeAllViews();
		items.clear();
		for (int i = 0; i < titles.size(); i++) {
			final int index = i;
			TextView item = new TextView(getContext());
			item.setText(titles.get(i));
			item.setGravity(Gravity.CENTER);
			item.setPadding(20, 24, 20, 24);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClick(v, index);
				}
			});
			items.add(item);
			// Width 0 with weight 1 gives each tab an equal share. For example, 4 titles on a 1080
			// px bar get 270 px each.
			container.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		showIcons();
	}

	public void setDefaultImage(int resId) {
		defaultImage = resId;
		showIcons();
	}

	public void setPressedImage(int resId) {
		pressedImage = resId;
		showIcons();
	}

	public void addCheckMark(int index) {
		checkMarks.add(index);
	}

	public void addNullCheckMarkIcon(int index) {
		nullIcons.add(index);
		showIcons();
	}

	public void setCheckListPopItemTitles(List<String> titles) {
		popTitles = titles;
	}

	public void notUseCheckListPop(int index) {
		noPops.add(index);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void setOnCheckListPopItemClickListener(OnCheckListPopItemClickListener listener) {
		onCheckListPopItemClickListener = listener;
	}

	/**
	 * Recomputes every tab's icon from scratch. Each setter that changes icon state calls it, so
	 * the display never lags the fields.
	 */
	private void showIcons() {
		for (int i = 0; i < items.size(); i++) {
			// nullIcons wins over selection. With selected 2 and nullIcons {0}, tab 0 gets no
			// icon, tab 2 gets pressedImage and the rest get defaultImage. An image id still at 0
			// means no drawable.
			int icon = nullIcons.contains(i) ? 0 : i == selected ? pressedImage : defaultImage;
			items.get(i).setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
		}
	}

	/**
	 * The listener runs before any dropdown appears. This happens even for tabs in noPops or when
	 * no option titles were set.
	 */
	private void onItemClick(View v, final int index) {
		selected = index;
		showIcons();
		if (onItemClickListener != null) {
			onItemClickListener.onClick(v, index);
		}
		if (noPops.contains(index) || popTitles == null) {
			return;
		}
		// A new popup is built on each tap, so option checkmarks always reflect the current
		// checked map.
		final PopupWindow pop = new PopupWindow(getContext());
		LinearLayout list = new LinearLayout(getContext());
		list.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < popTitles.size(); i++) {
			final int position = i;
			TextView item = new TextView(getContext());
			item.setText(popTitles.get(i));
			item.setTextColor(Color.WHITE);
			item.setPadding(40, 24, 40, 24);
			// Only tabs registered through addCheckMark get a mark, and only on the option stored
			// for this tab. checked.get(index, -1) returning -1 means nothing matches.
			if (checkMarks.contains(index) && checked.get(index, -1) == i) {
				item.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.checkbox_on_background, 0);
			}
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					pop.dismiss();
					// The choice is stored per tab before the listener runs, so a listener that
					// reopens the dropdown already sees the new checkmark.
					checked.put(index, position);
					if (onCheckListPopItemClickListener != null) {
						onCheckListPopItemClickListener.onClick(position);
					}
				}
			});
			list.addView(item);
		}
		pop.setContentView(list);
		// Matches the tab's width once it has been laid out. A tab reporting width 0 falls back to
		// wrap-content.
		pop.setWidth(v.getWidth() > 0 ? v.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
		pop.setFocusable(true);
		pop.showAsDropDown(v);
	}

	public interface OnItemClickListener {
		void onClick(View v, int index);
	}

	public interface OnCheckListPopItemClickListener {
		void onClick(int position);
	}
}
