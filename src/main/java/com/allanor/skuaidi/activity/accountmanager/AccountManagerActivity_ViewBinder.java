/*
 * Lets ButterKnife bind an AccountManagerActivity: bind passes the finder, target and source to a
 * new AccountManagerActivity_ViewBinding and returns it as the Unbinder.
 */
package com.allanor.skuaidi.activity.accountmanager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AccountManagerActivity_ViewBinder implements ViewBinder<AccountManagerActivity> {
  @Override
  public Unbinder bind(Finder finder, AccountManagerActivity target, Object source) {
    return new AccountManagerActivity_ViewBinding<>(target, finder, source);
  }
}
