/*
 * On creation this activity only runs the generated AddAccountActivity_ViewBinder against itself
 * and discards the returned Unbinder.
 */
package com.allanor.skuaidi.activity.accountmanager;

import android.app.Activity;
import android.os.Bundle;

import butterknife.internal.Finder;

public class AddAccountActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    new AddAccountActivity_ViewBinder().bind(Finder.ACTIVITY, this, this);
  }
}
