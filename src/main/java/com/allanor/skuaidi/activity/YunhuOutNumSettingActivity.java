/*
 * Declares an activity with no members of its own.
 */
package com.allanor.skuaidi.activity;

import android.app.Activity;

public class YunhuOutNumSettingActivity extends Activity {
}
