/*
 * onCreate runs the superclass setup, then binds through CountRecordsActivity_ViewBinder with
 * itself as target and source.
 */
package com.allanor.skuaidi.activity.recordcount.sms_yunhu;

import android.app.Activity;
import android.os.Bundle;

import butterknife.internal.Finder;

public class CountRecordsActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    new CountRecordsActivity_ViewBinder().bind(Finder.ACTIVITY, this, this);
  }
}
