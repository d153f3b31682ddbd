/*
 * Turns dictated speech into phone numbers on top of the base dictation loop. onText converts
 * numerals to digits, splices them into PhoneNoRecognizer's shared sentence buffer, and stops once
 * a complete number forms. It then clears the buffer, reports the number with a running count, and
 * posts it to the handler. startRecognition(boolean) resets that buffer and chooses whether
 * landlines are checked. Errors and volume go to this class's own PhoneNoRecognitionListener,
 * which must be set before results arrive.
 */
package com.allanor.skuaidi.util;

import android.app.Activity;
import android.os.Handler;
import android.speech.tts.TextToSpeech;

import com.allanor.skuaidi.react.modules.sms.phone.SpeechRecognitionPhoneNoUtils;
import com.allanor.skuaidi.react.modules.speech.PhoneNoRecognizer;
import com.iflytek.cloud.SpeechError;

import java.util.regex.Pattern;

/**
 * iFlytek dictation of phone numbers: digits heard are gathered until they make an 11-digit mobile
 * number or, when landlines are checked, a number matching the landline rule; each number goes to
 * the listener and to the handler to be read back.
 */
public class SpeechRecognitionPhoneUtil extends SpeechRecognitionUtil {

	private final Handler handler;
	private final TextToSpeech textToSpeech;
	private boolean whetherTextToSpeech;
	private boolean checkTelphone;
	private int count;
	private PhoneNoRecognitionListener listener;

	public SpeechRecognitionPhoneUtil(Activity activity, Handler handler, boolean whetherTextToSpeech) {
		super(activity);
		this.handler = handler;
		this.whetherTextToSpeech = whetherTextToSpeech;
		textToSpeech = new TextToSpeech(activity, status -> {
		});
	}

	public void setSpeechRecognitionListener(PhoneNoRecognitionListener listener) {
		this.listener = listener;
	}

	public void startRecognition(boolean checkTelphone) {
		this.checkTelphone = checkTelphone;
		// Empties the shared digit buffer so that digits left from an earlier session are not
		// spliced onto the new number.
		PhoneNoRecognizer.clearSentencePhone("startRecognition");
		startRecognition();
	}

	public void setWhetherTextToSpeech(boolean whetherTextToSpeech) {
		this.whetherTextToSpeech = whetherTextToSpeech;
	}

	public void speakVoice(String text) {
		if (whetherTextToSpeech) {
			// QUEUE_FLUSH drops any phrase still being read, so only the latest text is spoken;
			// the text also serves as the utterance id.
			textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
		}
	}

	@Override
	protected void onText(String text) {
		// After numeral conversion, every character other than 0-9 is removed, so only plain
		// digits reach the splicing step.
		String digits = ChineseTextUtils.chineseToNumber(text, false).replaceAll("[^0-9]", "");
		if (digits.isEmpty()) {
			return;
		}
		// Digits count as mobile when landlines are not checked, or when this fragment or the
		// digits already buffered begin with 1. Otherwise they are spliced and checked as a
		// landline.
		boolean mobile = !checkTelphone || digits.startsWith("1") || PhoneNoRecognizer.getSentencePhone().startsWith("1");
		String phone = mobile ? PhoneNoRecognizer.phoneSplicing(digits) : PhoneNoRecognizer.telphoneSplicing(digits);
		// A mobile number is complete at exactly 11 digits. A landline must match the stored tel
		// regex, which by default is 0, two or three digits, an optional dash, then seven or eight
		// digits.
		if (mobile ? phone.length() == 11 : Pattern.matches(UserPrefs.getTelRegex(), phone)) {
			// Clearing the buffer lets the next dictated digits start a new number. count is never
			// reset by startRecognition, so ids keep rising for the life of this instance.
			PhoneNoRecognizer.clearSentencePhone(phone);
			listener.RecResult(phone, ++count);
			handler.obtainMessage(SpeechRecognitionPhoneNoUtils.SEND_SPEAK, phone).sendToTarget();
		}
	}

	@Override
	public void onVolumeChanged(int volume, byte[] data) {
		listener.onVolumeChanged(volume, data);
	}

	@Override
	public void onBeginOfSpeech() {
	}

	@Override
	public void onError(SpeechError error) {
		listener.onError(error);
	}

	/**
	 * Receives each finished phone number with its sequence id, plus errors and volume forwarded
	 * from the recognizer.
	 */
	public interface PhoneNoRecognitionListener {
		void RecResult(String phone, int id);

		void onError(SpeechError error);

		void onVolumeChanged(int volume, byte[] data);
	}
}
