// Stand-in for React Native's DefaultHardwareBackBtnHandler: the host's own back handling.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
