/*
 * Butter Knife entry point for CountRecordsActivity: bind passes the finder, target and view
 * source to CountRecordsActivity_ViewBinding, whose Unbinder later releases the bindings.
 */
package com.allanor.skuaidi.activity.recordcount.sms_yunhu;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CountRecordsActivity_ViewBinder implements ViewBinder<CountRecordsActivity> {
  @Override
  public Unbinder bind(Finder finder, CountRecordsActivity target, Object source) {
    return new CountRecordsActivity_ViewBinding<>(target, finder, source);
  }
}
