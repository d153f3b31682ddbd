/*
 * Wraps the platform SpeechRecognizer. listen builds one recognition intent per session, and the
 * RecognitionListener callbacks turn platform events into calls on the caller's
 * SpeechRecognitionListener. In long speech, onResults starts a new session after each result;
 * otherwise a result or an error ends with onAsrExitIdle. Recording options live in static fields
 * shared by all instances: startSaveVoice sets them and onBufferReceived reads them.
 */
package com.allanor.skuaidi.react.modules.speech.baidu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.Toast;

import com.allanor.skuaidi.activity.notifycontacts.scan_voice.VoicePermissionHelper;
import com.allanor.skuaidi.dialog.common.MessageDialog;
import com.common.nativepackage.modules.baidu.SpeechException;
import com.common.nativepackage.modules.baidu.SpeechRecognitionListener;
import com.facebook.react.bridge.ReadableMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Dictation through the system speech recognizer. A long speech listens again after each result
 * until stopRecognition; the heard audio is saved to getFileName when startSaveVoice asked for an
 * upload.
 */
public class BaiduSpeechRecognizer implements RecognitionListener {

    /**
     * Static, so one startSaveVoice call applies to every instance until the next call.
     */
    private static String uploadVoice = "";
    private static String voiceType;
    private static String fileName;

    protected final Context context;
    private final boolean preferOffline;
    private final SpeechRecognitionListener listener;
    private final SpeechRecognizer recognizer;
    /**
     * Set by each listen call and read in onResults to decide whether to listen again.
     */
    private boolean longSpeech;
    private long silenceMillis;
    /**
     * Numbers results for this instance; it only grows, so numbering continues across sessions.
     */
    private int count;

    public BaiduSpeechRecognizer(Context context, boolean preferOffline, SpeechRecognitionListener listener) {
        this.context = context;
        this.preferOffline = preferOffline;
        this.listener = listener;
        // The platform requires the recognizer to be created on the main thread.
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(this);
    }

    /**
     * Options "isUploadVoice" and "voiceType" of the next recordings; a file name is made when an
     * upload is asked for.
     */
    public static void startSaveVoice(ReadableMap options) {
        // Missing options or keys give an empty upload flag and a null voice type.
        uploadVoice = options != null && options.hasKey("isUploadVoice") ? options.getString("isUploadVoice") : "";
        voiceType = options != null && options.hasKey("voiceType") ? options.getString("voiceType") : null;
        // An empty or null flag clears the name, which turns off saving in onBufferReceived.
        fileName = uploadVoice == null || uploadVoice.isEmpty() ? null : "voice_" + System.currentTimeMillis() + ".pcm";
    }

    public static String getUploadVoice() {
        return uploadVoice;
    }

    public static String getFileName() {
        return fileName;
    }

    public static String getVoiceType() {
        return voiceType;
    }

    public void startRecognition() {
        // One session with the recognizer's default end of input; the first result ends it.
        listen(false, 0);
    }

    public void startLongSpeech() {
        listen(true, 0);
    }

    /**
     * Listens until stopRecognition, however long the speaker pauses.
     */
    public void startVadTouch() {
        // Passes 60000 ms as the silence length that completes input, without long speech.
        listen(false, 60000);
    }

    private void listen(boolean longSpeech, long silenceMillis) {
        this.longSpeech = longSpeech;
        this.silenceMillis = silenceMillis;
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Dictation is asked for in Chinese (China), with the offline preference from the
        // constructor.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        intent.putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, preferOffline);
        // Zero adds no silence extra, leaving the recognizer's default.
        if (silenceMillis > 0) {
            intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, silenceMillis);
        }
        recognizer.startListening(intent);
    }

    public void stopRecognition() {
        // Cleared first so a result arriving during teardown does not start a new session. After
        // destroy the recognizer cannot be used, so listening again needs a new object.
        longSpeech = false;
        recognizer.cancel();
        recognizer.destroy();
    }

    /**
     * No microphone permission asks to open the settings; other errors are shown with their code.
     */
    public void baiduSpeechError(SpeechException ex, Activity activity) {
        if (activity == null) {
            return;
        }
        // A missing microphone permission offers a dialog whose positive button opens the
        // permission settings; any other code shows as a short toast.
        if (ex.getErrorCode() == SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS) {
            MessageDialog dialog = new MessageDialog();
            dialog.setTitle("温馨提示");
            dialog.setMessage("此功能需要开启语音权限");
            dialog.setPositiveButton("去设置", (d, which) -> {
                VoicePermissionHelper.gotoAndroidPermission(activity);
                d.dismiss();
            });
            dialog.setNegativeButton("取消", (d, which) -> d.dismiss());
            dialog.create(activity).show();
        } else {
            Toast.makeText(activity, "语音识别失败，错误码：" + ex.getErrorCode(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
        listener.onBeginOfSpeech();
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        // The level is rounded to an int, so 3.6 becomes 4; the second argument is always null.
        listener.onVolumeChanged(Math.round(rmsdB), null);
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        if (fileName != null) {
            // The file in app storage is reopened in append mode for each buffer, so buffers add
            // up in arrival order. A failed write only prints the trace.
            try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName), true)) {
                out.write(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onError(int error) {
        // An error ends the session even in long speech, since only onResults listens again.
        listener.onError(new SpeechException(error));
        listener.onAsrExitIdle();
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // Only the top candidate is reported, and an empty result still ends or restarts the
        // session.
        if (texts != null && !texts.isEmpty()) {
            listener.RecResult(texts.get(0), ++count);
        }
        if (longSpeech) {
            // Restarts with the same silence length as the session that just ended.
            listen(true, silenceMillis);
        } else {
            listener.onAsrExitIdle();
        }
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
