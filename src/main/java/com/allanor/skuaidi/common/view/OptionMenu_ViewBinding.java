/*
 * Holds the OptionMenu bound to it without binding any views. unbind drops the reference once, and
 * calling it again throws IllegalStateException.
 */
package com.allanor.skuaidi.common.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class OptionMenu_ViewBinding implements Unbinder {
  private OptionMenu target;

  public OptionMenu_ViewBinding(OptionMenu target, Finder finder, Object source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
