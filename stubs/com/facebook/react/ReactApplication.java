// Stand-in for React Native's ReactApplication: the application hands out its host; no JS engine.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
