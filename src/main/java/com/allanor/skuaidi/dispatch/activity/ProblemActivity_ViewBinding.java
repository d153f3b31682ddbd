/*
 * Unbinder holding the ProblemActivity from construction. unbind releases it, and a repeated
 * unbind throws IllegalStateException since target is already null.
 */
package com.allanor.skuaidi.dispatch.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class ProblemActivity_ViewBinding implements Unbinder {
  private ProblemActivity target;

  public ProblemActivity_ViewBinding(ProblemActivity target, Finder finder, Object source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
