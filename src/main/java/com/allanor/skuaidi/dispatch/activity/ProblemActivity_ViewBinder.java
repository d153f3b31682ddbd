/*
 * Binds a ProblemActivity by passing the target, finder and source to ProblemActivity_ViewBinding
 * and returning it as the Unbinder.
 */
package com.allanor.skuaidi.dispatch.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProblemActivity_ViewBinder implements ViewBinder<ProblemActivity> {
  @Override public Unbinder bind(Finder finder, ProblemActivity target, Object source) {
    return new ProblemActivity_ViewBinding(target, finder, source);
  }
}
