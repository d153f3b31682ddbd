/*
 * Binds a ZTSignPicPreviewActivity by passing the target, finder and source to
 * ZTSignPicPreviewActivity_ViewBinding and returning that object as the Unbinder.
 */
package com.allanor.skuaidi.dispatch.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZTSignPicPreviewActivity_ViewBinder implements ViewBinder<ZTSignPicPreviewActivity> {
  @Override public Unbinder bind(Finder finder, ZTSignPicPreviewActivity target, Object source) {
    return new ZTSignPicPreviewActivity_ViewBinding(target, finder, source);
  }
}
