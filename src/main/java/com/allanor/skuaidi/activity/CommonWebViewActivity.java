/*
 * On creation this activity only runs the generated CommonWebViewActivity_ViewBinder against
 * itself and discards the returned Unbinder.
 */
package com.allanor.skuaidi.activity;

import android.app.Activity;
import android.os.Bundle;

import butterknife.internal.Finder;

public class CommonWebViewActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new CommonWebViewActivity_ViewBinder().bind(Finder.ACTIVITY, this, this);
	}
}
