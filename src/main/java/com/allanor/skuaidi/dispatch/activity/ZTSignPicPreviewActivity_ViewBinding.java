/*
 * Unbinder that holds the ZTSignPicPreviewActivity given at construction and releases it in
 * unbind. A second unbind throws IllegalStateException because target is already null.
 */
package com.allanor.skuaidi.dispatch.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class ZTSignPicPreviewActivity_ViewBinding implements Unbinder {
  private ZTSignPicPreviewActivity target;

  public ZTSignPicPreviewActivity_ViewBinding(ZTSignPicPreviewActivity target, Finder finder, Object source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
