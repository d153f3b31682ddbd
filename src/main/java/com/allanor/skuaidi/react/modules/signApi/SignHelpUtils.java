/*
 * React Native module whose promise-based sign call checks that ts, api, sessionId, appVersion and
 * appId are present. It then parses ts as a long and resolves with the string SignUtils.sign
 * computes from all five values, or rejects with a message.
 */
package com.allanor.skuaidi.react.modules.signApi;

import android.text.TextUtils;

import com.common.nativepackage.modules.BaseReactModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.allanor.sign.SignUtils;

public class SignHelpUtils extends BaseReactModule {

    public SignHelpUtils(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "SignHelpUtils";
    }

    @ReactMethod
    public void sign(ReadableMap map, Promise promise) {
        // The promise is stored first because the argument-less rejectPromise and resolvePromise
        // calls below settle it.
        setPromise(promise);
        if(!haskey(map,"ts","api","sessionId","appVersion","appId")) {
            rejectPromise("ts,api,sessionid,appVersion,appId must has value");
        } else {
            String ts = map.getString("ts");
            String api = map.getString("api");
            String sessionId = map.getString("sessionId");
            String appVersion = map.getString("appVersion");
            String appId = map.getString("appId");
            // An empty or null ts is rejected before parsing. The other four values are passed on
            // as read, even if they are empty.
            if(TextUtils.isEmpty(ts)) {
                rejectPromise("ts must be value");
            } else {
                // ts must hold decimal digits, so "12345" becomes 12345L. A non-numeric string
                // makes Long.parseLong throw NumberFormatException.
                String sign = SignUtils.sign(Long.parseLong(ts),api,appId,sessionId,appVersion);
                resolvePromise(sign);
            }
        }
    }
}
