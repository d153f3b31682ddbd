/*
 * Butter Knife entry point for HistoryCloudCallDetailActivity: bind builds a
 * HistoryCloudCallDetailActivity_ViewBinding from the finder, target and source, and returns it as
 * the Unbinder.
 */
package com.allanor.skuaidi.activity.recordcount.sms_yunhu;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryCloudCallDetailActivity_ViewBinder implements ViewBinder<HistoryCloudCallDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, HistoryCloudCallDetailActivity target, Object source) {
    return new HistoryCloudCallDetailActivity_ViewBinding<>(target, finder, source);
  }
}
