/*
 * Configures the React Native host: developer support follows the build type, and one package
 * supplies the native modules and views.
 */
package com.allanor.skuaidi.react.host;

import android.app.Application;

import com.allanor.skuaidi.BuildConfig;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.Collections;
import java.util.List;

/**
 * The app's React Native host, with the app's native modules and views.
 */
public class SkuaidiReactApplication extends ReactNativeHost {

    public SkuaidiReactApplication(Application application) {
        super(application);
    }

    public boolean isUseDeveloperSupport() {
        // True in debug builds and false in release builds.
        return BuildConfig.DEBUG;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        return Collections.singletonList(new SkuaidiReactPackage());
    }
}
