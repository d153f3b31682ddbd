package com.allanor.skuaidi.activity;

import android.app.Activity;

/**
 * Declares an activity with no members of its own.
 */
public class ToolActivity extends Activity {
}
