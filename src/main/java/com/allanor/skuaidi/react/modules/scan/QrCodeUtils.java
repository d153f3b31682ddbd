/*
 * Exposes a React Native method that opens QrCodeScanActivity and settles a JavaScript promise
 * with the outcome. scanQrCode stores the promise, and onActivityResult settles it; this module
 * receives activity results because the constructor registers it as a listener.
 */
package com.allanor.skuaidi.react.modules.scan;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.allanor.skuaidi.react.activity.QrCodeScanActivity;

/**
 * 扫描二维码
 */

public class QrCodeUtils extends ReactContextBaseJavaModule implements ActivityEventListener {

    public static final String ModuleName = "QrCodeUtils";
    private Promise promise;

    public QrCodeUtils(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(this);
    }

    @ReactMethod
    public void scanQrCode(Promise promise) {
        // Only the latest promise is kept. Request code 0 is what onActivityResult matches on.
        this.promise = promise;
        Intent intent = new Intent(getCurrentActivity(), QrCodeScanActivity.class);
        getCurrentActivity().startActivityForResult(intent, 0);
    }

    @Override
    public String getName() {
        // JavaScript looks up this module by this name.
        return ModuleName;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != 0) return;
        // Only RESULT_OK resolves the promise; any other result code rejects it.
        if (resultCode == Activity.RESULT_OK) {
            // The key must match the one QrCodeScanActivity puts its result under.
            String msg = data.getStringExtra("resultString");
            if (promise != null) {
                promise.resolve(msg);
                // Clearing the promise after settling it stops a later result with request code 0
                // from settling it again.
                promise = null;
            }
        } else if (promise != null) {
            promise.reject("取消扫描");
            promise = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

}
