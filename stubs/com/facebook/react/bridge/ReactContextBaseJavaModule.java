// Stand-in for React Native's ReactContextBaseJavaModule: a module bound to its context.
package com.facebook.react.bridge;

import android.app.Activity;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    // Public: listeners outside the module's class ask it for the current activity.
    public Activity getCurrentActivity() {
        return reactContext.getCurrentActivity();
    }
}
