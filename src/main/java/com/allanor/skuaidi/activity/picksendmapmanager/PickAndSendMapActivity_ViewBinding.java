/*
 * Keeps the bound activity until unbind clears it. A second unbind throws IllegalStateException,
 * because target is already null.
 */
package com.allanor.skuaidi.activity.picksendmapmanager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class PickAndSendMapActivity_ViewBinding<T extends PickAndSendMapActivity> implements Unbinder {
  protected T target;

  public PickAndSendMapActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
