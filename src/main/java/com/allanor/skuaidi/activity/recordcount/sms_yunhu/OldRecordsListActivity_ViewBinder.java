/*
 * Butter Knife entry point for OldRecordsListActivity: bind passes the finder, target and view
 * source to OldRecordsListActivity_ViewBinding, whose Unbinder later releases the bindings.
 */
package com.allanor.skuaidi.activity.recordcount.sms_yunhu;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OldRecordsListActivity_ViewBinder implements ViewBinder<OldRecordsListActivity> {
  @Override
  public Unbinder bind(Finder finder, OldRecordsListActivity target, Object source) {
    return new OldRecordsListActivity_ViewBinding<>(target, finder, source);
  }
}
