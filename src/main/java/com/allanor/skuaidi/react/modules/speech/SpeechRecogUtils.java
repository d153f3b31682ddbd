/*
 * React Native module that drives a BaiduSpeechRecognizer in one of three start modes and gathers
 * the recognized fragments into one sentence, which stopRecognition hands back through a promise.
 * The recognizer is built lazily by whichever start method runs first, with this module as its
 * listener, and is dropped on stop so the next start builds a fresh one. Each RecResult callback
 * appends to the shared sentence field. stopRecognition resolves that text as JSON, resets it,
 * requests the recording upload and then stops the recognizer. Volume changes are forwarded to JS
 * as events, and errors are handed back to the recognizer.
 */
package com.allanor.skuaidi.react.modules.speech;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.common.nativepackage.modules.baidu.SpeechException;
import com.common.nativepackage.modules.baidu.SpeechRecognitionListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.react.activity.NewReactViewActivity;
import com.allanor.skuaidi.react.modules.speech.baidu.BaiduSpeechRecognizer;
import com.allanor.skuaidi.react.modules.speech.baidu.service.UploadService;
import com.socks.library.KLog;

/**
 * Description: 语音识别工具类
 */
public class SpeechRecogUtils extends ReactContextBaseJavaModule implements SpeechRecognitionListener {

    /**
     * This is null until a start method runs and again after stopRecognition. Each start method
     * creates it only when it is null.
     */
    private BaiduSpeechRecognizer mSpeechRecognitionUtil;
    /**
     * This value is handed to recResult, which leaves it out of the result, and is reset to 0 on
     * each stop.
     */
    private int count;
    public static final String ModuleName = "SpeechRecogUtils";
    private String word = "";
    /**
     * Text gathered from RecResult callbacks since the last stop. It starts empty, and
     * stopRecognition resets it to empty.
     */
    private String sentence = "";
    private String endTime = "3000";

    public SpeechRecogUtils(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 开始识别
     */
    @ReactMethod
    public void startRecognition(ReadableMap options) {
        if (mSpeechRecognitionUtil == null) {
            mSpeechRecognitionUtil = new BaiduSpeechRecognizer(SKuaidiApplication.getContext(), false, this);
        }
        // The options go to the static startSaveVoice before recognition starts. startVoiceService
        // later reads the upload flag, file name and voice type through static getters of the same
        // class.
        BaiduSpeechRecognizer.startSaveVoice(options);
        mSpeechRecognitionUtil.startRecognition();

    }

    @ReactMethod
    public void startLongSpeech(ReadableMap options) {
        if (mSpeechRecognitionUtil == null) {
            mSpeechRecognitionUtil = new BaiduSpeechRecognizer(SKuaidiApplication.getContext(), false, this);
        }
        BaiduSpeechRecognizer.startSaveVoice(options);
        mSpeechRecognitionUtil.startLongSpeech();
    }

    @ReactMethod
    public void startVadTouch(ReadableMap options) {
        if (mSpeechRecognitionUtil == null) {
            mSpeechRecognitionUtil = new BaiduSpeechRecognizer(SKuaidiApplication.getContext(), false, this);
        }
        BaiduSpeechRecognizer.startSaveVoice(options);
        mSpeechRecognitionUtil.startVadTouch();
    }

    /**
     * 重启识别
     */
    private void restartRecognition() {
        if (mSpeechRecognitionUtil != null) {
            mSpeechRecognitionUtil.startRecognition();
        }
    }

    /**
     * 停止识别
     */
    @ReactMethod
    public void stopRecognition(Promise promise) {
        KLog.i("zjj", "sentence2=" + sentence);
        // The gathered sentence is resolved before it is cleared, so the next session starts from
        // an empty string. The post-incremented count is discarded by the reset that follows.
        recResult(sentence, count++, promise);
        count = 0;
        sentence = "";
        // 上传录音
        startVoiceService();
        // Nulling the recognizer after stopping it makes the next start call build a new one.
        if (mSpeechRecognitionUtil != null) {
            mSpeechRecognitionUtil.stopRecognition();
            mSpeechRecognitionUtil = null;
        }
    }

    /**
     * The promise resolves with a JSON string holding only the sentence, e.g. {"sentence":"abc"},
     * and count is ignored. An empty sentence still resolves, as {"sentence":""}.
     */
    public void recResult(String sentence, int count, Promise promise) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sentence", sentence);
        promise.resolve(jsonObject.toJSONString());
    }

    @Override
    public String getName() {
        return ModuleName;
    }

    @Override
    public void onBeginOfSpeech() {

    }

    @Override
    public void RecResult(String sentence, int count) {
        // Fragments are concatenated with no separator: "ab" followed by "cd" leaves "abcd". When
        // the field is empty, the fragment replaces it.
        if (!TextUtils.isEmpty(this.sentence)) {
            this.sentence = this.sentence + sentence;
        } else {
            this.sentence = sentence;
        }
    }

    @Override
    public void onError(SpeechException ex) {
        // The error is passed back to the recognizer along with the current activity. If no
        // recognizer exists, the error is dropped.
        if (mSpeechRecognitionUtil != null) {
            mSpeechRecognitionUtil.baiduSpeechError(ex, getCurrentActivity());
        }

    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
        // The event name is the same one the phone-number module emits, so JS volume listeners
        // receive volume from either module.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("volume", volume);
        jsonObject.put("data", data);
        Log.d("rn", "onVolumeChanged: SpeechRecogUtils" + volume);
        NewReactViewActivity.emitEvent("SpeechRecognitionPhone_volume", jsonObject.toString());
    }

    @Override
    public void onAsrExitIdle() {

    }

    /**
     * 上传录音
     */
    private void startVoiceService() {
        // The upload service starts only when the upload flag is non-empty, the file name and type
        // are non-null, and an activity exists to start it. Otherwise nothing happens.
        String isUploadVoice = BaiduSpeechRecognizer.getUploadVoice();
        String voiceName = BaiduSpeechRecognizer.getFileName();
        String voiceType = BaiduSpeechRecognizer.getVoiceType();
        if (!TextUtils.isEmpty(isUploadVoice)
                && voiceName != null
                && voiceType != null) {
            Activity activity = getCurrentActivity();
            if (activity != null) {
                Intent uploadIntent = new Intent(activity, UploadService.class);
                uploadIntent.putExtra("voiceType", voiceType);
                uploadIntent.putExtra("isUploadVoice", isUploadVoice);
                uploadIntent.putExtra("filename", voiceName);
                activity.startService(uploadIntent);
            }
        }
    }
}
