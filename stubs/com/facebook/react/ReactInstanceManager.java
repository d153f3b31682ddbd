// Stand-in for React Native's ReactInstanceManager: no JS engine runs. It keeps one context, makes the
// packages' modules on it and passes the host activity's lifecycle, results and back presses on.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.List;

public class ReactInstanceManager {
    private final ReactApplicationContext reactContext;
    private DefaultHardwareBackBtnHandler backBtnHandler;

    public ReactInstanceManager(Context context, List<ReactPackage> packages) {
        reactContext = new ReactApplicationContext(context);
        // Modules register their listeners on the context as they are made.
        for (ReactPackage reactPackage : packages) {
            reactPackage.createNativeModules(reactContext);
        }
    }

    public ReactContext getCurrentReactContext() {
        return reactContext;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        backBtnHandler = defaultBackButtonImpl;
        reactContext.onHostResume(activity);
    }

    public void onHostPause(Activity activity) {
    }

    public void onHostDestroy(Activity activity) {
        if (reactContext.getCurrentActivity() == activity) {
            backBtnHandler = null;
            reactContext.onHostDestroy();
        }
    }

    // No JS handles the press, so it goes back to the activity's default handling.
    public void onBackPressed() {
        if (backBtnHandler != null) {
            backBtnHandler.invokeDefaultOnBackPressed();
        }
    }

    // There is no developer support without a JS engine.
    public void showDevOptionsDialog() {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        reactContext.onActivityResult(activity, requestCode, resultCode, data);
    }
}
