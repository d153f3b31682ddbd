/*
 * React Native module base that stores the pending promise from setPromise. resolvePromise or
 * rejectPromise settles it once and then drops it, so later calls do nothing. A new setPromise
 * replaces any promise not yet settled without settling it.
 */
package com.common.nativepackage.modules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReadableMap;

/**
 * A module that settles one promise at a time.
 */
public abstract class BaseReactModule extends ReactContextBaseJavaModule {

  private Promise promise;

  public BaseReactModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  public void setPromise(Promise promise) {
    this.promise = promise;
  }

  /**
   * True when the map holds every key.
   */
  public boolean haskey(ReadableMap map, String... keys) {
    for (String key : keys) {
      // A null map fails for any key, and with no keys given the result is true.
      if (map == null || !map.hasKey(key)) {
        return false;
      }
    }
    return true;
  }

  public void resolvePromise(String value) {
    if (promise != null) {
      promise.resolve(value);
      promise = null;
    }
  }

  public void rejectPromise(String message) {
    if (promise != null) {
      promise.reject(message);
      promise = null;
    }
  }
}
