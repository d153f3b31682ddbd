/*
 * Unbinder holding the DispatchActivity from construction. unbind releases it, and a repeated
 * unbind throws IllegalStateException since target is already null.
 */
package com.allanor.skuaidi.dispatch.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class DispatchActivity_ViewBinding implements Unbinder {
  private DispatchActivity target;

  public DispatchActivity_ViewBinding(DispatchActivity target, Finder finder, Object source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
