/*
 * Butter Knife view binder for DataScanSettingActivity, which hands the finder, target and view
 * source to DataScanSettingActivity_ViewBinding and returns it as the Unbinder.
 */
package com.allanor.skuaidi.sto.etrhee.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * DataScanSettingActivity 的 ViewBinder 模板
 *
 */
public final class DataScanSettingActivity_ViewBinder implements ViewBinder<DataScanSettingActivity> {
    @Override
    public Unbinder bind(Finder finder, DataScanSettingActivity target, Object source) {
        return new DataScanSettingActivity_ViewBinding<>(target, finder, source);
    }
}
