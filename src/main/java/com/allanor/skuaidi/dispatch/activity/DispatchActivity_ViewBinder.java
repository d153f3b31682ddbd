/*
 * Binds a DispatchActivity by passing the target, finder and source to
 * DispatchActivity_ViewBinding and returning it as the Unbinder.
 */
package com.allanor.skuaidi.dispatch.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DispatchActivity_ViewBinder implements ViewBinder<DispatchActivity> {
  @Override public Unbinder bind(Finder finder, DispatchActivity target, Object source) {
    return new DispatchActivity_ViewBinding(target, finder, source);
  }
}
