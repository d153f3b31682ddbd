/*
 * Binds the delete activity by creating its view binding, which looks up the five annotated views
 * when constructed.
 */
package com.allanor.skuaidi.activity.calllog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SKuaidiDeleteNetCallLogActivity_ViewBinder implements ViewBinder<SKuaidiDeleteNetCallLogActivity> {
    @Override
    public Unbinder bind(Finder finder, SKuaidiDeleteNetCallLogActivity target, Object source) {
        return new SKuaidiDeleteNetCallLogActivity_ViewBinding<>(target, finder, source);
    }
}
