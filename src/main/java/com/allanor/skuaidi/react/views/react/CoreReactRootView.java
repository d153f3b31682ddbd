/*
 * ReactRootView subclass whose only addition is a context constructor that passes straight to the
 * parent.
 */
package com.allanor.skuaidi.react.views.react;

import android.content.Context;

import com.facebook.react.ReactRootView;

public class CoreReactRootView extends ReactRootView {

    public CoreReactRootView(Context context) {
        super(context);
    }
}
