/*
 * Callback interface with a single no-argument onLayout method.
 */
package com.allanor.skuaidi.react.views.msgtemplate.watcher;

public interface ContentSizeWatcher {
    void onLayout();
}
