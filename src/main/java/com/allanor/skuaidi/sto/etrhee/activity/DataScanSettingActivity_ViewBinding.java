/*
 * Unbinder that only holds the target activity. unbind clears it, and a second unbind throws
 * IllegalStateException, so each binding can be unbound just once.
 */
package com.allanor.skuaidi.sto.etrhee.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class DataScanSettingActivity_ViewBinding<T extends DataScanSettingActivity> implements Unbinder {
    protected T target;

    public DataScanSettingActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
    }
}
