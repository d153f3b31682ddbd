/*
 * Binds no views: it only holds the activity between bind and unbind, and unbind clears it,
 * throwing IllegalStateException if called a second time.
 */
package com.allanor.skuaidi.activity.accountmanager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class AddAccountActivity_ViewBinding<T extends AddAccountActivity> implements Unbinder {
  protected T target;

  public AddAccountActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
