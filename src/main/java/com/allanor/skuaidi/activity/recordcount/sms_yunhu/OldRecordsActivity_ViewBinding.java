/*
 * Keeps the bound activity until unbind clears it. A second unbind throws IllegalStateException,
 * because target is already null.
 */
package com.allanor.skuaidi.activity.recordcount.sms_yunhu;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class OldRecordsActivity_ViewBinding<T extends OldRecordsActivity> implements Unbinder {
  protected T target;

  public OldRecordsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
