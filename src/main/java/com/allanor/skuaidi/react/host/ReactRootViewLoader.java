package com.allanor.skuaidi.react.host;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.allanor.skuaidi.react.activity.ReactViewActivity;
import com.allanor.skuaidi.react.views.react.CoreReactRootView;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the root view last started for each JS component.
 */
public class ReactRootViewLoader {

    private static final Map<String, CoreReactRootView> rootViews = new HashMap<>();

    /**
     * A new root view for the screen, started on the host's instance with the screen's navigation
     * params as prop "params".
     */
    public static CoreReactRootView loadReactRootView(Activity activity, String componentName) {
        ReactInstanceManager manager = ((ReactApplication) activity.getApplication()).getReactNativeHost()
                .getReactInstanceManager();
        CoreReactRootView rootView = new CoreReactRootView(activity);
        Bundle props = new Bundle();
        props.putString("params", ReactViewActivity.getNavParams());
        rootView.startReactApplication(manager, componentName, props);
        rootViews.put(componentName, rootView);
        return rootView;
    }

    /**
     * Takes the component's root view out of the layout that holds it.
     */
    public static void detachView(String componentName) {
        CoreReactRootView rootView = rootViews.get(componentName);
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
