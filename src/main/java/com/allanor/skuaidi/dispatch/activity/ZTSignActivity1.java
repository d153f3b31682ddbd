/*
 * Activity whose onCreate calls super, then binds through ZTSignActivity1_ViewBinder with the
 * ACTIVITY finder, using itself as both target and source.
 */
package com.allanor.skuaidi.dispatch.activity;

import android.app.Activity;
import android.os.Bundle;

import butterknife.internal.Finder;

public class ZTSignActivity1 extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    new ZTSignActivity1_ViewBinder().bind(Finder.ACTIVITY, this, this);
  }
}
