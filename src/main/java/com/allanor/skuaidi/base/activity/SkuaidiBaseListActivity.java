/*
 * Builds its layout in code: an optional top view, then a list taking the remaining height, then
 * an optional bottom view. The adapter from initAdapter is set last. The three hooks are called in
 * that order during onCreate, after super.onCreate.
 */
package com.allanor.skuaidi.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.allanor.skuaidi.base.adapter.SkuaidiBaseAdapter;

/**
 * 列表界面基类：上方 initTopView、中间列表（initAdapter）、下方 initBottomView，视图为空时不显示
 */
public abstract class SkuaidiBaseListActivity extends SkuaiDiBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		View top = initTopView();
		if (top != null) {
			layout.addView(top);
		}
		ListView listView = new ListView(this);
		// Height 0 with weight 1 makes the list fill whatever the top and bottom views leave.
		layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		View bottom = initBottomView();
		if (bottom != null) {
			layout.addView(bottom);
		}
		setContentView(layout);
		// The adapter is set after setContentView, so initAdapter runs after both the top and
		// bottom views exist.
		listView.setAdapter(initAdapter());
	}

	protected abstract View initTopView();

	protected abstract View initBottomView();

	protected abstract SkuaidiBaseAdapter initAdapter();
}
