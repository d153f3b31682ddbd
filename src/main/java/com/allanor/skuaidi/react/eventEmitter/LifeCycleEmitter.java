/*
 * Bridges native navigation to React Native: each static method sends one named lifecycle event
 * with an empty payload through NewReactViewActivity.emitEvent, so callers need no instance.
 */
package com.allanor.skuaidi.react.eventEmitter;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.allanor.skuaidi.react.activity.NewReactViewActivity;

public class LifeCycleEmitter extends ReactContextBaseJavaModule {
    public final static String ModuleName = "LifeCycleEmitter";
    @Override
    public String getName() {
        return ModuleName;
    }
    public LifeCycleEmitter(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }
    /**
     * Set by each constructed instance, so it holds the most recently created context.
     */
    static ReactApplicationContext context;


    //跳转到原生界面前调用
    public static void componentWillGoToNative() {
        NewReactViewActivity.emitEvent("componentWillGoToNative", "");
    }

    //从原生界面返回时调用
    public static void componentWillComeBackFromNative() {
        NewReactViewActivity.emitEvent("componentWillComeBackFromNative", "");
    }

}
