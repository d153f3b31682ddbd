/*
 * Binds a ZTSignActivity1 by passing the target, finder and source to ZTSignActivity1_ViewBinding
 * and returning it as the Unbinder.
 */
package com.allanor.skuaidi.dispatch.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZTSignActivity1_ViewBinder implements ViewBinder<ZTSignActivity1> {
  @Override public Unbinder bind(Finder finder, ZTSignActivity1 target, Object source) {
    return new ZTSignActivity1_ViewBinding(target, finder, source);
  }
}
