/*
 * Activity whose onCreate calls super and then binds its views through
 * AddSignTypeActivity_ViewBinder with the ACTIVITY finder, passing itself as both target and
 * source.
 */
package com.allanor.skuaidi.dispatch.activity;

import android.app.Activity;
import android.os.Bundle;

import butterknife.internal.Finder;

public class AddSignTypeActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    new AddSignTypeActivity_ViewBinder().bind(Finder.ACTIVITY, this, this);
  }
}
