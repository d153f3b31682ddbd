/*
 * Unbinder holding the ZTSignActivity1 from construction. unbind releases it, and a repeated
 * unbind throws IllegalStateException since target is already null.
 */
package com.allanor.skuaidi.dispatch.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class ZTSignActivity1_ViewBinding implements Unbinder {
  private ZTSignActivity1 target;

  public ZTSignActivity1_ViewBinding(ZTSignActivity1 target, Finder finder, Object source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
