/*
 * Activity with no behaviour whose only members are two public static lists.
 */
package com.allanor.skuaidi.activity;

import android.app.Activity;

import com.allanor.skuaidi.entry.NotifyInfo;

import java.util.List;

public class MakeCollectionsActivity extends Activity {

	public static List<NotifyInfo> cachedData;
	public static List<Activity> activityList;
}
