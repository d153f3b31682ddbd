/*
 * Activity whose onCreate calls super, then binds through SignActivity_ViewBinder with the
 * ACTIVITY finder, using itself as both target and source.
 */
package com.allanor.skuaidi.dispatch.activity;

import android.app.Activity;
import android.os.Bundle;

import butterknife.internal.Finder;

public class SignActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    new SignActivity_ViewBinder().bind(Finder.ACTIVITY, this, this);
  }
}
