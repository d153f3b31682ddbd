/*
 * A recognizer whose plain start call always begins a long speech.
 */
package com.allanor.skuaidi.react.modules.speech;

import android.content.Context;

import com.allanor.skuaidi.react.modules.speech.baidu.BaiduSpeechRecognizer;
import com.common.nativepackage.modules.baidu.SpeechRecognitionListener;

/**
 * Dictation that goes on, result after result, until stopRecognition.
 */
public class SpeechRecognitionHelper extends BaiduSpeechRecognizer {

    public SpeechRecognitionHelper(Context context, boolean preferOffline, SpeechRecognitionListener listener) {
        super(context, preferOffline, listener);
    }

    @Override
    public void startRecognition() {
        // The base class's single-result mode is not reachable through startRecognition here.
        startLongSpeech();
    }
}
