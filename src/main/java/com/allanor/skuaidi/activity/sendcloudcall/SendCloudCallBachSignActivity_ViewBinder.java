/*
 * Butter Knife entry point for SendCloudCallBachSignActivity: bind builds a
 * SendCloudCallBachSignActivity_ViewBinding from finder, target and source and returns it as the
 * Unbinder.
 */
package com.allanor.skuaidi.activity.sendcloudcall;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SendCloudCallBachSignActivity_ViewBinder implements ViewBinder<SendCloudCallBachSignActivity> {
  @Override
  public Unbinder bind(Finder finder, SendCloudCallBachSignActivity target, Object source) {
    return new SendCloudCallBachSignActivity_ViewBinding<>(target, finder, source);
  }
}
