/*
 * Butter Knife binder for PickAndSendMapActivity: bind builds a PickAndSendMapActivity_ViewBinding
 * from the target, finder and source and returns it as the Unbinder.
 */
package com.allanor.skuaidi.activity.picksendmapmanager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PickAndSendMapActivity_ViewBinder implements ViewBinder<PickAndSendMapActivity> {
  @Override public Unbinder bind(Finder finder, PickAndSendMapActivity target, Object source) {
    return new PickAndSendMapActivity_ViewBinding<>(target, finder, source);
  }
}
