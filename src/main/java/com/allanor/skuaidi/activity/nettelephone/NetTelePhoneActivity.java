/*
 * onCreate only runs the superclass setup and then binds through NetTelePhoneActivity_ViewBinder,
 * passing itself as both target and source.
 */
package com.allanor.skuaidi.activity.nettelephone;

import android.app.Activity;
import android.os.Bundle;

import butterknife.internal.Finder;

public class NetTelePhoneActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    new NetTelePhoneActivity_ViewBinder().bind(Finder.ACTIVITY, this, this);
  }
}
