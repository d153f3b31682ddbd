/*
 * Binds an AddSignTypeActivity by passing the target, finder and source to
 * AddSignTypeActivity_ViewBinding and returning it as the Unbinder.
 */
package com.allanor.skuaidi.dispatch.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddSignTypeActivity_ViewBinder implements ViewBinder<AddSignTypeActivity> {
  @Override public Unbinder bind(Finder finder, AddSignTypeActivity target, Object source) {
    return new AddSignTypeActivity_ViewBinding(target, finder, source);
  }
}
