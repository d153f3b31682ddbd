/*
 * An activity that adds no behavior of its own to Activity.
 */
package com.allanor.skuaidi.zhongbao.onlinelearn.activity;

import android.app.Activity;

public class OnlineLearningActivity extends Activity {
}
