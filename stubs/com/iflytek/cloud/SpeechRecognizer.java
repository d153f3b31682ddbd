// Stand-in for iFlytek's SpeechRecognizer: no recording and no cloud engine. It keeps its parameters
// and the listener of the session it starts; recognition events reach that listener only from whoever
// holds the recognizer (a test), never made up here.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static SpeechRecognizer recognizer;
    private final Map<String, String> params = new HashMap<>();
    private RecognizerListener listener;

    public static synchronized SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        recognizer = new SpeechRecognizer();
        // Init reports back later, as the engine does, after the caller holds the recognizer.
        if (initListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> initListener.onInit(0));
        }
        return recognizer;
    }

    public static synchronized SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        // A null value clears that key; for "params" it clears them all.
        if (value == null) {
            if ("params".equals(key)) {
                params.clear();
            }
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        return 0;
    }

    // The listener of the running session.
    public RecognizerListener getListener() {
        return listener;
    }

    public void stopListening() {
    }

    public void cancel() {
        listener = null;
    }

    public synchronized void destroy() {
        listener = null;
        if (recognizer == this) {
            recognizer = null;
        }
    }
}
