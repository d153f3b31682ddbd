/*
 * Lets ButterKnife bind an AddAccountActivity by building an AddAccountActivity_ViewBinding for
 * the target and source, returned as the caller's Unbinder.
 */
package com.allanor.skuaidi.activity.accountmanager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddAccountActivity_ViewBinder implements ViewBinder<AddAccountActivity> {
  @Override
  public Unbinder bind(Finder finder, AddAccountActivity target, Object source) {
    return new AddAccountActivity_ViewBinding<>(target, finder, source);
  }
}
