/*
 * Unbinder that keeps the AddSinglePhoneNumberActivity given at construction until unbind clears
 * it. Calling unbind again throws IllegalStateException because target is already null.
 */
package com.allanor.skuaidi.dispatch.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class AddSinglePhoneNumberActivity_ViewBinding implements Unbinder {
  private AddSinglePhoneNumberActivity target;

  public AddSinglePhoneNumberActivity_ViewBinding(AddSinglePhoneNumberActivity target, Finder finder, Object source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
