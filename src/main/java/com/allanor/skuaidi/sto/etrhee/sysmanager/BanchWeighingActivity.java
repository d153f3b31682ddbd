/*
 * Activity whose creation only runs a generated view binder against itself. No content view is set
 * before the binding.
 */
package com.allanor.skuaidi.sto.etrhee.sysmanager;

import android.app.Activity;
import android.os.Bundle;

import butterknife.internal.Finder;

public class BanchWeighingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new BanchWeighingActivity_ViewBinder().bind(Finder.ACTIVITY, this, this);
    }
}
