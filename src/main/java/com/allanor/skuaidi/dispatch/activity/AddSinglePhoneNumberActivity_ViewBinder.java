/*
 * Binds an AddSinglePhoneNumberActivity by passing the target, finder and source to
 * AddSinglePhoneNumberActivity_ViewBinding and returning that object as the Unbinder.
 */
package com.allanor.skuaidi.dispatch.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddSinglePhoneNumberActivity_ViewBinder implements ViewBinder<AddSinglePhoneNumberActivity> {
  @Override public Unbinder bind(Finder finder, AddSinglePhoneNumberActivity target, Object source) {
    return new AddSinglePhoneNumberActivity_ViewBinding(target, finder, source);
  }
}
