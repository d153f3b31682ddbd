/*
 * Butter Knife entry point for OldRecordsActivity: bind passes the finder, target and view source
 * to OldRecordsActivity_ViewBinding, whose Unbinder later releases the bindings.
 */
package com.allanor.skuaidi.activity.recordcount.sms_yunhu;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OldRecordsActivity_ViewBinder implements ViewBinder<OldRecordsActivity> {
  @Override
  public Unbinder bind(Finder finder, OldRecordsActivity target, Object source) {
    return new OldRecordsActivity_ViewBinding<>(target, finder, source);
  }
}
