/*
 * Hosts the tab bar and swaps the embedded tab screen whenever the checked radio button changes.
 * The start intent, onNewIntent and the broadcast receiver all go through selectTab, which only
 * checks a button; the checked-change listener then calls showTab. The receiver and the EventBus
 * registration made in onCreate are removed in onDestroy, and isActive follows that same lifetime.
 */
package com.allanor.skuaidi.activity;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.entry.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主界面：底部四个标签，标签 1 为快递圈（CircleExpressActivity），标签 3 为更多（MoreActivity）。
 * 启动时的 tabid 和广播 back_to_main_with_tab、back_to_circle_with_tab 的 tabid 选中对应标签，
 * 选中标签的界面由 LocalActivityManager 启动并显示在 tabcontent 中。退出登录（MessageEvent 9999）时关闭。
 */
public class MainActivity extends ActivityGroup {

	public static boolean isActive = false;

	/**
	 * Indexed by a button's position in the group. A null entry leaves the content area empty, and
	 * the array needs as many entries as the group has buttons.
	 */
	private static final String[] TAB_CLASSES = {null, "com.allanor.skuaidi.activity.CircleExpressActivity", null,
			"com.allanor.skuaidi.activity.MoreActivity"};

	private RadioGroup tabGroup;
	private int currentTab;

	private final BroadcastReceiver tabReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			selectTab(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked id is turned back into a child position, so the order of the buttons
				// in the layout decides which TAB_CLASSES entry is shown.
				showTab(group.indexOfChild(group.findViewById(checkedId)));
			}
		});
		selectTab(getIntent());
		IntentFilter filter = new IntentFilter("back_to_main_with_tab");
		filter.addAction("back_to_circle_with_tab");
		registerReceiver(tabReceiver, filter);
		EventBus.getDefault().register(this);
		isActive = true;
	}

	/** 选中标签的界面放入 tabcontent，标签 0、2 为空 */
	private void showTab(int index) {
		currentTab = index;
		ViewGroup content = (ViewGroup) findViewById(android.R.id.tabcontent);
		content.removeAllViews();
		Class<?> cls = findClass(TAB_CLASSES[index]);
		if (cls != null) {
			// The class name doubles as the LocalActivityManager id, so returning to a tab can
			// reuse that embedded activity instead of creating a new one.
			content.addView(getLocalActivityManager().startActivity(TAB_CLASSES[index], new Intent(this, cls))
					.getDecorView());
		}
	}

	@Subscribe
	public void onLogout(MessageEvent event) {
		if (event.type == 9999) {
			finish();
		}
	}

	private static Class<?> findClass(String name) {
		try {
			return name == null ? null : Class.forName(name);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/**
	 * Without a tabid extra the current tab is checked again; currentTab starts at 0. If that
	 * button is already checked, the listener does not fire and showTab does not rerun.
	 */
	private void selectTab(Intent intent) {
		((RadioButton) tabGroup.getChildAt(intent.getIntExtra("tabid", currentTab))).setChecked(true);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		selectTab(intent);
	}

	@Override
	protected void onDestroy() {
		isActive = false;
		unregisterReceiver(tabReceiver);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
