/*
 * Unbinder that holds the AddSignTypeActivity passed at construction and drops it in unbind. A
 * second unbind throws IllegalStateException because target is already null.
 */
package com.allanor.skuaidi.dispatch.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class AddSignTypeActivity_ViewBinding implements Unbinder {
  private AddSignTypeActivity target;

  public AddSignTypeActivity_ViewBinding(AddSignTypeActivity target, Finder finder, Object source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
