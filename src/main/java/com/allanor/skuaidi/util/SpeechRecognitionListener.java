/*
 * Callbacks that SpeechRecognitionUtil forwards to: recognized text, speech start, errors, and
 * volume with its audio bytes.
 */
package com.allanor.skuaidi.util;

import com.iflytek.cloud.SpeechError;

public interface SpeechRecognitionListener {
	void RecResult(String result);

	void onBeginOfSpeech();

	void onError(SpeechError error);

	void onVolumeChanged(int volume, byte[] data);
}
