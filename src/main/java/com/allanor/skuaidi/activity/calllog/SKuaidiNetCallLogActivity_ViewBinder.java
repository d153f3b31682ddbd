/*
 * Binds the call log activity by building its view binding, which finds the views and attaches
 * their click handlers.
 */
package com.allanor.skuaidi.activity.calllog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SKuaidiNetCallLogActivity_ViewBinder implements ViewBinder<SKuaidiNetCallLogActivity> {
    @Override
    public Unbinder bind(Finder finder, SKuaidiNetCallLogActivity target, Object source) {
        return new SKuaidiNetCallLogActivity_ViewBinding<>(target, finder, source);
    }
}
