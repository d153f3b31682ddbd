/*
 * Keeps the activity it was bound to and drops it on unbind. A second unbind throws
 * IllegalStateException because target is already null, so a binding can be cleared once.
 */
package com.allanor.skuaidi.activity.nettelephone;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class NetTelePhoneActivity_ViewBinding<T extends NetTelePhoneActivity> implements Unbinder {
  protected T target;

  public NetTelePhoneActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
