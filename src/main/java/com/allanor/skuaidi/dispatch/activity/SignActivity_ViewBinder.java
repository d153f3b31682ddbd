/*
 * Binds a SignActivity by passing the target, finder and source to SignActivity_ViewBinding and
 * returning it as the Unbinder.
 */
package com.allanor.skuaidi.dispatch.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SignActivity_ViewBinder implements ViewBinder<SignActivity> {
  @Override public Unbinder bind(Finder finder, SignActivity target, Object source) {
    return new SignActivity_ViewBinding(target, finder, source);
  }
}
