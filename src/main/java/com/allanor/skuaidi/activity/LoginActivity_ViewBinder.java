/*
 * Butter Knife binder whose bind method only builds a LoginActivity_ViewBinding from the given
 * target, finder and source.
 */
package com.allanor.skuaidi.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginActivity_ViewBinder implements ViewBinder<LoginActivity> {
  @Override public Unbinder bind(Finder finder, LoginActivity target, Object source) {
    return new LoginActivity_ViewBinding<>(target, finder, source);
  }
}
