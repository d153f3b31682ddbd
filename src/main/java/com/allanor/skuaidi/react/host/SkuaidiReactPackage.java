/*
 * Registers seven native modules and two view managers with React Native. The host builds both
 * lists by calling createNativeModules and createViewManagers.
 */
package com.allanor.skuaidi.react.host;

import com.allanor.skuaidi.react.eventEmitter.LifeCycleEmitter;
import com.allanor.skuaidi.react.modules.scan.QrCodeUtils;
import com.allanor.skuaidi.react.modules.setting.OrderSettingToNativeUtils;
import com.allanor.skuaidi.react.modules.signApi.SignHelpUtils;
import com.allanor.skuaidi.react.modules.speech.SpeechRecogUtils;
import com.allanor.skuaidi.react.modules.speech.SpeechRecognitionPhoneNoUtils;
import com.allanor.skuaidi.react.modules.speech.SpeechRecognitionUtils;
import com.allanor.skuaidi.react.views.msgtemplate.MsgEditTextManager;
import com.allanor.skuaidi.react.views.msgtemplate.MsgTextViewManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

/**
 * The native modules and views JS reaches. The speech modules are the Baidu set; the iFlytek set in
 * sms/phone answers to the same names and so cannot be registered beside it.
 */
public class SkuaidiReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Every module gets the same React context, and fresh instances are made on each call.
        // Each module name must differ from the others, since React Native rejects two modules
        // with one name.
        return Arrays.<NativeModule>asList(new LifeCycleEmitter(reactContext), new QrCodeUtils(reactContext),
                new OrderSettingToNativeUtils(reactContext), new SignHelpUtils(reactContext),
                new SpeechRecogUtils(reactContext), new SpeechRecognitionUtils(reactContext),
                new SpeechRecognitionPhoneNoUtils(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // View managers are listed apart from modules, and a new list is built on each call.
        return Arrays.<ViewManager>asList(new MsgEditTextManager(), new MsgTextViewManager());
    }
}
