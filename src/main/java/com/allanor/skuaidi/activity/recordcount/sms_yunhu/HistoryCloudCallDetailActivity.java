/*
 * onCreate runs the superclass setup, then binds through HistoryCloudCallDetailActivity_ViewBinder
 * with itself as target and source.
 */
package com.allanor.skuaidi.activity.recordcount.sms_yunhu;

import android.app.Activity;
import android.os.Bundle;

import butterknife.internal.Finder;

public class HistoryCloudCallDetailActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    new HistoryCloudCallDetailActivity_ViewBinder().bind(Finder.ACTIVITY, this, this);
  }
}
