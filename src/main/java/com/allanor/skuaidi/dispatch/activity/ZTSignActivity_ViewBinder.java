/*
 * Binds a ZTSignActivity by passing the target, finder and source to ZTSignActivity_ViewBinding
 * and returning it as the Unbinder.
 */
package com.allanor.skuaidi.dispatch.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZTSignActivity_ViewBinder implements ViewBinder<ZTSignActivity> {
  @Override public Unbinder bind(Finder finder, ZTSignActivity target, Object source) {
    return new ZTSignActivity_ViewBinding(target, finder, source);
  }
}
