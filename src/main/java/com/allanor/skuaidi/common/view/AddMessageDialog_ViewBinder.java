/*
 * Binds an AddMessageDialog by passing the target, finder and source to
 * AddMessageDialog_ViewBinding and returning it as the Unbinder.
 */
package com.allanor.skuaidi.common.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddMessageDialog_ViewBinder implements ViewBinder<AddMessageDialog> {
  @Override public Unbinder bind(Finder finder, AddMessageDialog target, Object source) {
    return new AddMessageDialog_ViewBinding(target, finder, source);
  }
}
