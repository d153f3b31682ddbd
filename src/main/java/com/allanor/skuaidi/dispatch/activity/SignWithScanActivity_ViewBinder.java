/*
 * Binds a SignWithScanActivity by passing the target, finder and source to
 * SignWithScanActivity_ViewBinding and returning it as the Unbinder.
 */
package com.allanor.skuaidi.dispatch.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SignWithScanActivity_ViewBinder implements ViewBinder<SignWithScanActivity> {
  @Override public Unbinder bind(Finder finder, SignWithScanActivity target, Object source) {
    return new SignWithScanActivity_ViewBinding(target, finder, source);
  }
}
