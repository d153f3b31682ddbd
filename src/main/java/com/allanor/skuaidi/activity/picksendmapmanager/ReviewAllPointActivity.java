/*
 * onCreate runs the superclass setup, then binds through ReviewAllPointActivity_ViewBinder with
 * itself as target and source.
 */
package com.allanor.skuaidi.activity.picksendmapmanager;

import android.app.Activity;
import android.os.Bundle;

import butterknife.internal.Finder;

public class ReviewAllPointActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    new ReviewAllPointActivity_ViewBinder().bind(Finder.ACTIVITY, this, this);
  }
}
