/*
 * Gives Butter Knife the factory that builds a NetTelePhoneActivity_ViewBinding each time a
 * NetTelePhoneActivity is bound.
 */
package com.allanor.skuaidi.activity.nettelephone;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NetTelePhoneActivity_ViewBinder implements ViewBinder<NetTelePhoneActivity> {
  @Override
  public Unbinder bind(Finder finder, NetTelePhoneActivity target, Object source) {
    return new NetTelePhoneActivity_ViewBinding<>(target, finder, source);
  }
}
