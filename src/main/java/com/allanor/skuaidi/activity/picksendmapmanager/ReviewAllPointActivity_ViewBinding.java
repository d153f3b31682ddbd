/*
 * Keeps the bound activity until unbind clears it. Calling unbind twice throws
 * IllegalStateException, since target is then null.
 */
package com.allanor.skuaidi.activity.picksendmapmanager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class ReviewAllPointActivity_ViewBinding<T extends ReviewAllPointActivity> implements Unbinder {
  protected T target;

  public ReviewAllPointActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
