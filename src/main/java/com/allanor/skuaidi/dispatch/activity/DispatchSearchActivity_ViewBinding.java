/*
 * Unbinder that holds the DispatchSearchActivity given at construction and releases it in unbind.
 * A second unbind throws IllegalStateException because target is already null.
 */
package com.allanor.skuaidi.dispatch.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class DispatchSearchActivity_ViewBinding implements Unbinder {
  private DispatchSearchActivity target;

  public DispatchSearchActivity_ViewBinding(DispatchSearchActivity target, Finder finder, Object source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
