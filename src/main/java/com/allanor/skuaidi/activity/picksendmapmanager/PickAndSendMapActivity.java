/*
 * onCreate runs the superclass setup, then binds through PickAndSendMapActivity_ViewBinder with
 * itself as target and source.
 */
package com.allanor.skuaidi.activity.picksendmapmanager;

import android.app.Activity;
import android.os.Bundle;

import butterknife.internal.Finder;

public class PickAndSendMapActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    new PickAndSendMapActivity_ViewBinder().bind(Finder.ACTIVITY, this, this);
  }
}
