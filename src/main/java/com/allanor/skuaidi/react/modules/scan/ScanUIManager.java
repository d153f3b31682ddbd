/*
 * Declares a view manager for ReactImageView, identified to React Native by the class name
 * "RCTImageView", which getName returns.
 */
package com.allanor.skuaidi.react.modules.scan;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.image.ReactImageView;

public class ScanUIManager extends SimpleViewManager<ReactImageView> {

    public static final String REACT_CLASS = "RCTImageView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected ReactImageView createViewInstance(ThemedReactContext reactContext) {

        return null;
    }

}
