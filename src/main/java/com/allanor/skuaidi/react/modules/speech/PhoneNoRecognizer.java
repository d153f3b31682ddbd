package com.allanor.skuaidi.react.modules.speech;

import android.app.Activity;
import android.speech.tts.TextToSpeech;

import com.allanor.skuaidi.react.modules.speech.baidu.BaiduSpeechRecognizer;
import com.common.nativepackage.modules.baidu.SpeechRecognitionListener;

/**
 * Dictation of phone numbers, result after result until stopped; the digits heard so far are
 * kept across results until a number is complete. Numbers can be read back aloud.
 */
public class PhoneNoRecognizer extends BaiduSpeechRecognizer {

    private static String sentencePhone = "";
    private final TextToSpeech textToSpeech;
    private boolean whetherTextToSpeech;

    public PhoneNoRecognizer(Activity activity, boolean preferOffline, boolean whetherTextToSpeech, SpeechRecognitionListener listener) {
        super(activity, preferOffline, listener);
        this.whetherTextToSpeech = whetherTextToSpeech;
        textToSpeech = new TextToSpeech(activity, status -> {
        });
    }

    /**
     * Listening is the same for both; the caller applies the landline rule to the results.
     */
    public void startRecognition(boolean checkTelphone) {
        startLongSpeech();
    }

    @Override
    public void stopRecognition() {
        super.stopRecognition();
        textToSpeech.shutdown();
    }

    public void setWhetherTextToSpeech(boolean whetherTextToSpeech) {
        this.whetherTextToSpeech = whetherTextToSpeech;
    }

    public void speakVoice(String text) {
        if (whetherTextToSpeech) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
        }
    }

    /**
     * Forgets the digits heard; the argument only tells why.
     */
    public static synchronized void clearSentencePhone(String reason) {
        sentencePhone = "";
    }

    public static synchronized String getSentencePhone() {
        return sentencePhone;
    }

    /**
     * Adds the digits to those heard and returns them all; once 11 or more were reached (a whole
     * or a wrong mobile number) it starts over with these digits.
     */
    public static String phoneSplicing(String digits) {
        return splice(digits, 11);
    }

    /**
     * As phoneSplicing for a landline number, which has up to 12 digits.
     */
    public static String telphoneSplicing(String digits) {
        return splice(digits, 12);
    }

    private static synchronized String splice(String digits, int maxLength) {
        if (sentencePhone.length() >= maxLength) {
            sentencePhone = "";
        }
        sentencePhone += digits;
        return sentencePhone;
    }
}
