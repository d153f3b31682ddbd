/*
 * Binds an OptionMenu by passing the target, finder and source to OptionMenu_ViewBinding, which is
 * returned as the Unbinder.
 */
package com.allanor.skuaidi.common.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OptionMenu_ViewBinder implements ViewBinder<OptionMenu> {
  @Override public Unbinder bind(Finder finder, OptionMenu target, Object source) {
    return new OptionMenu_ViewBinding(target, finder, source);
  }
}
