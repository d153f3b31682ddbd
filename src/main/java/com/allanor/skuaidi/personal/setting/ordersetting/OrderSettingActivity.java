/*
 * Declares an activity that adds nothing to the platform Activity.
 */
package com.allanor.skuaidi.personal.setting.ordersetting;

import android.app.Activity;

public class OrderSettingActivity extends Activity {
}
