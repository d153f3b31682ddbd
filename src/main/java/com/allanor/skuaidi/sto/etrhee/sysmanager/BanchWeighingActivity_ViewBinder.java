/*
 * Butter Knife view binder for BanchWeighingActivity; bind hands the finder, target and source to
 * BanchWeighingActivity_ViewBinding and returns it as the Unbinder.
 */
package com.allanor.skuaidi.sto.etrhee.sysmanager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 批量称重activity binder 模板
 *
 */
public final class BanchWeighingActivity_ViewBinder implements ViewBinder<BanchWeighingActivity> {
    @Override
    public Unbinder bind(Finder finder, BanchWeighingActivity target, Object source) {
        return new BanchWeighingActivity_ViewBinding<>(target, finder, source);
    }
}
