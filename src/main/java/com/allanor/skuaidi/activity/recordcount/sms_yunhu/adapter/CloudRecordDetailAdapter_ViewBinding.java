/*
 * Keeps the bound adapter until unbind sets it to null. Unbinding a second time throws
 * IllegalStateException, so each binding is cleared only once.
 */
package com.allanor.skuaidi.activity.recordcount.sms_yunhu.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class CloudRecordDetailAdapter_ViewBinding<T extends CloudRecordDetailAdapter> implements Unbinder {
  protected T target;

  public CloudRecordDetailAdapter_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
