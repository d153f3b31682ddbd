package com.allanor.skuaidi.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.allanor.skuaidi.R;

/**
 * 主界面：底部四个标签，标签 1 为快递圈（CircleExpressActivity），标签 3 为更多（MoreActivity）。
 * 启动时的 tabid 和广播 back_to_main_with_tab 的 tabid 选中对应标签。
 */
public class MainActivity extends TabActivity {

	public static boolean isActive = false;

	private static final String[] TAB_CLASSES = {null, "com.allanor.skuaidi.activity.CircleExpressActivity", null,
			"com.allanor.skuaidi.activity.MoreActivity"};

	private RadioGroup tabGroup;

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
		final TabHost tabHost = getTabHost();
		tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
		for (int i = 0; i < tabGroup.getChildCount(); i++) {
			String title = ((RadioButton) tabGroup.getChildAt(i)).getText().toString();
			TabHost.TabSpec spec = tabHost.newTabSpec(title).setIndicator(title);
			Class<?> cls = findClass(TAB_CLASSES[i]);
			if (cls != null) {
				spec.setContent(new Intent(this, cls));
			} else {
				spec.setContent(new TabHost.TabContentFactory() {
					@Override
					public View createTabContent(String tag) {
						return new View(MainActivity.this);
					}
				});
			}
			tabHost.addTab(spec);
		}
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				tabHost.setCurrentTab(group.indexOfChild(group.findViewById(checkedId)));
			}
		});
		selectTab(getIntent());
		registerReceiver(tabReceiver, new IntentFilter("back_to_main_with_tab"));
		isActive = true;
	}

	private static Class<?> findClass(String name) {
		try {
			return name == null ? null : Class.forName(name);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private void selectTab(Intent intent) {
		((RadioButton) tabGroup.getChildAt(intent.getIntExtra("tabid", getTabHost().getCurrentTab()))).setChecked(true);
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
		super.onDestroy();
	}
}
