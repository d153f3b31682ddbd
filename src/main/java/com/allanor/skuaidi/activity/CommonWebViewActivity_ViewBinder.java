/*
 * Creates a CommonWebViewActivity_ViewBinding for each bind call, passing the target activity, the
 * finder and the view source.
 */
package com.allanor.skuaidi.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommonWebViewActivity_ViewBinder implements ViewBinder<CommonWebViewActivity> {
  @Override public Unbinder bind(Finder finder, CommonWebViewActivity target, Object source) {
    return new CommonWebViewActivity_ViewBinding<>(target, finder, source);
  }
}
