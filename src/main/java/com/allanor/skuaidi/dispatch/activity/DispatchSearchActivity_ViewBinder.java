/*
 * Binds a DispatchSearchActivity by passing the target, finder and source to
 * DispatchSearchActivity_ViewBinding and returning it as the Unbinder.
 */
package com.allanor.skuaidi.dispatch.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DispatchSearchActivity_ViewBinder implements ViewBinder<DispatchSearchActivity> {
  @Override public Unbinder bind(Finder finder, DispatchSearchActivity target, Object source) {
    return new DispatchSearchActivity_ViewBinding(target, finder, source);
  }
}
