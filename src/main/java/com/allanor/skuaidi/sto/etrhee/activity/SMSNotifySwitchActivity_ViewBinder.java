/*
 * Butter Knife view binder for SMSNotifySwitchActivity; bind builds a
 * SMSNotifySwitchActivity_ViewBinding, which looks up the activity's views and wires its click
 * handlers.
 */
package com.allanor.skuaidi.sto.etrhee.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 短信通知开关 ViewBinder 模板
 *
 */
public final class SMSNotifySwitchActivity_ViewBinder implements ViewBinder<SMSNotifySwitchActivity> {
    @Override
    public Unbinder bind(Finder finder, SMSNotifySwitchActivity target, Object source) {
        return new SMSNotifySwitchActivity_ViewBinding<>(target, finder, source);
    }
}
