/*
 * Holds the AddMessageDialog bound to it and binds no views. unbind drops that reference once, and
 * a second call throws IllegalStateException.
 */
package com.allanor.skuaidi.common.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class AddMessageDialog_ViewBinding implements Unbinder {
  private AddMessageDialog target;

  public AddMessageDialog_ViewBinding(AddMessageDialog target, Finder finder, Object source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
