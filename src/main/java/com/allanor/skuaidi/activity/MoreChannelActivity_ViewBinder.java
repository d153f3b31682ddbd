package com.allanor.skuaidi.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MoreChannelActivity_ViewBinder implements ViewBinder<MoreChannelActivity> {
  @Override public Unbinder bind(Finder finder, MoreChannelActivity target, Object source) {
    return new MoreChannelActivity_ViewBinding<>(target, finder, source);
  }
}
