/*
 * Unbinder that holds the SignWithScanActivity given at construction and releases it in unbind. A
 * second unbind throws IllegalStateException because target is already null.
 */
package com.allanor.skuaidi.dispatch.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class SignWithScanActivity_ViewBinding implements Unbinder {
  private SignWithScanActivity target;

  public SignWithScanActivity_ViewBinding(SignWithScanActivity target, Finder finder, Object source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
