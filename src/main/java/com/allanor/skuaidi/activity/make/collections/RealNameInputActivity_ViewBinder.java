/*
 * Gives Butter Knife the factory for RealNameInputActivity: each bind call builds a
 * RealNameInputActivity_ViewBinding, and that object is the Unbinder which later clears the
 * injected views.
 */
package com.allanor.skuaidi.activity.make.collections;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RealNameInputActivity_ViewBinder implements ViewBinder<RealNameInputActivity> {
  @Override
  public Unbinder bind(Finder finder, RealNameInputActivity target, Object source) {
    return new RealNameInputActivity_ViewBinding<>(target, finder, source);
  }
}
