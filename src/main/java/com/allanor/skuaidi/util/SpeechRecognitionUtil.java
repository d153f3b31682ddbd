/*
 * Wraps an iFlytek SpeechRecognizer for continuous cloud dictation in Mandarin. startRecognition
 * sets the listening flag and creates the recognizer on first use; the init callback or a later
 * call then runs startListening, which sets parameters and opens a session. Each onResult parses
 * the JSON result, hands non-empty text to onText, and on the last result opens a new session
 * while listening is still true. stopRecognition clears the flag so no further session starts.
 * Subclasses change what happens to text by overriding onText.
 */
package com.allanor.skuaidi.util;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

/**
 * iFlytek dictation: each recognized text goes to the listener, and listening goes on, session
 * after session, until stopRecognition.
 */
public class SpeechRecognitionUtil implements RecognizerListener {

	private final Context context;
	private SpeechRecognizer recognizer;
	private SpeechRecognitionListener listener;
	private boolean listening;
	/**
	 * Runs when recognizer creation finishes; code 0 means success. Checking listening means a
	 * stop requested during creation prevents the first session.
	 */
	private final InitListener initListener = code -> {
		if (code == 0 && listening) {
			startListening();
		}
	};

	public SpeechRecognitionUtil(Context context) {
		this.context = context;
	}

	public void setSpeechRecognitionListener(SpeechRecognitionListener listener) {
		this.listener = listener;
	}

	/**
	 * The first start makes the recognizer, which starts listening once it is ready.
	 */
	public void startRecognition() {
		listening = true;
		if (recognizer == null) {
			recognizer = SpeechRecognizer.createRecognizer(context, initListener);
		} else {
			startListening();
		}
	}

	public void stopRecognition() {
		listening = false;
		if (recognizer != null) {
			recognizer.stopListening();
		}
	}

	protected void startListening() {
		// Setting params to null first drops earlier settings before the fixed ones are applied.
		recognizer.setParameter("params", null);
		recognizer.setParameter("engine_type", "cloud");
		recognizer.setParameter("result_type", "json");
		recognizer.setParameter("language", "zh_cn");
		recognizer.setParameter("accent", "mandarin");
		recognizer.setParameter("asr_ptt", "0");
		int ret = recognizer.startListening(this);
		// A non-zero return means the session did not start; it is only reported as a toast and is
		// not retried.
		if (ret != 0) {
			ToastMaker.makeToast("听写失败,错误码：" + ret, 3.0);
		}
	}

	/**
	 * The text of a result; by default handed to the listener.
	 */
	protected void onText(String text) {
		listener.RecResult(text);
	}

	@Override
	public void onResult(RecognizerResult result, boolean isLast) {
		String text = IatResultParser.parseIatResult(result.getResultString());
		if (!text.isEmpty()) {
			onText(text);
		}
		if (isLast && listening) {
			startListening();
		}
	}

	@Override
	public void onVolumeChanged(int volume, byte[] data) {
		listener.onVolumeChanged(volume, data);
	}

	@Override
	public void onBeginOfSpeech() {
		listener.onBeginOfSpeech();
	}

	@Override
	public void onEndOfSpeech() {
	}

	@Override
	public void onError(SpeechError error) {
		listener.onError(error);
	}

	@Override
	public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
	}
}
