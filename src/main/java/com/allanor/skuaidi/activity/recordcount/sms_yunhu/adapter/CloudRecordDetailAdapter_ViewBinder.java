/*
 * Butter Knife entry point for the CloudRecordDetailAdapter: bind builds a
 * CloudRecordDetailAdapter_ViewBinding from finder, target and source and returns it for later
 * unbinding.
 */
package com.allanor.skuaidi.activity.recordcount.sms_yunhu.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CloudRecordDetailAdapter_ViewBinder implements ViewBinder<CloudRecordDetailAdapter> {
  @Override
  public Unbinder bind(Finder finder, CloudRecordDetailAdapter target, Object source) {
    return new CloudRecordDetailAdapter_ViewBinding<>(target, finder, source);
  }
}
