/*
 * Unbinder that keeps the SignActivity from construction until unbind clears it. A second unbind
 * throws IllegalStateException.
 */
package com.allanor.skuaidi.dispatch.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class SignActivity_ViewBinding implements Unbinder {
  private SignActivity target;

  public SignActivity_ViewBinding(SignActivity target, Finder finder, Object source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
