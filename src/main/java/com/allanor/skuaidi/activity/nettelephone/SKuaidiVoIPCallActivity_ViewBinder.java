/*
 * Factory through which Butter Knife binds a SKuaidiVoIPCallActivity; it returns a new
 * SKuaidiVoIPCallActivity_ViewBinding as the Unbinder.
 */
package com.allanor.skuaidi.activity.nettelephone;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SKuaidiVoIPCallActivity_ViewBinder implements ViewBinder<SKuaidiVoIPCallActivity> {
  @Override
  public Unbinder bind(Finder finder, SKuaidiVoIPCallActivity target, Object source) {
    return new SKuaidiVoIPCallActivity_ViewBinding<>(target, finder, source);
  }
}
