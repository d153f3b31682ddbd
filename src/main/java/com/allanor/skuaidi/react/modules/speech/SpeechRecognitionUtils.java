/*
 * React Native module that streams speech recognition text to JS as events instead of returning it
 * through a promise. Each RecResult converts numerals, strips Chinese characters and emits
 * onSpeechRecognitionText. Start of speech and volume changes are emitted as well. The
 * SpeechRecognitionHelper is created lazily on start with this module as listener and dropped on
 * stop, which also requests the recording upload. A missing recording permission opens a dialog,
 * built on the activity captured at start, that leads to the settings.
 */
package com.allanor.skuaidi.react.modules.speech;

import android.app.Activity;
import android.content.Intent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.common.nativepackage.modules.baidu.SpeechException;
import com.common.nativepackage.modules.baidu.SpeechRecognitionListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.react.activity.NewReactViewActivity;
import com.allanor.skuaidi.react.modules.speech.baidu.BaiduSpeechRecognizer;
import com.allanor.skuaidi.react.modules.speech.baidu.service.UploadService;
import com.allanor.skuaidi.util.ChineseTextUtils;
import com.allanor.skuaidi.activity.notifycontacts.scan_voice.VoicePermissionHelper;
import com.allanor.skuaidi.dialog.common.MessageDialog;

/**
 * Description: 语音识别工具类
 */
public class SpeechRecognitionUtils extends ReactContextBaseJavaModule implements SpeechRecognitionListener {

    /**
     * Null until startRecognition runs and again after stopRecognition. A new helper is built only
     * when this is null.
     */
    private SpeechRecognitionHelper mSpeechRecognitionUtil;
    public static final String ModuleName = "SpeechRecognitionUtils";
    /**
     * Refreshed on every start and used only by the permission dialog, so it is null before the
     * first start.
     */
    private Activity mActivity;

    public SpeechRecognitionUtils(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 开始识别
     */
    @ReactMethod
    public void startRecognition(ReadableMap options) {
        // The options reach the static startSaveVoice before recognition starts. The upload
        // getters read later in startVoiceService belong to the same class.
        BaiduSpeechRecognizer.startSaveVoice(options);

        mActivity = getCurrentActivity();
        if (mSpeechRecognitionUtil == null) {
            mSpeechRecognitionUtil = new SpeechRecognitionHelper(SKuaidiApplication.getContext(), false, this);
        }

        mSpeechRecognitionUtil.startRecognition();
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
    public void stopRecognition() {
        // 上传录音
        startVoiceService();
        // Nulling the helper after stopping it makes the next start build a new one.
        if (mSpeechRecognitionUtil != null) {
            mSpeechRecognitionUtil.stopRecognition();
            mSpeechRecognitionUtil = null;
        }
    }

    @Override
    public String getName() {
        return ModuleName;
    }

    @Override
    public void RecResult(String sentence, int count) {

        JSONObject jsonObject = new JSONObject();
        // Numerals are converted with chineseToNumber(sentence, true), and then removeHanzi strips
        // Chinese characters. Each callback emits its own event, and nothing is gathered across
        // fragments here.
        jsonObject.put("text", ChineseTextUtils.removeHanzi(ChineseTextUtils.chineseToNumber(sentence, true)));
        NewReactViewActivity.emitEvent("onSpeechRecognitionText", jsonObject.toJSONString());
    }

    @Override
    public void onBeginOfSpeech() {
        // The payload is always {"beginOfSpeech":"yes"}.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("beginOfSpeech", "yes");
        NewReactViewActivity.emitEvent("onBeginOfSpeech", jsonObject.toJSONString());
    }

    @Override
    public void onError(SpeechException ex) {
        // 错误码 9：没有录音权限
        if (ex.getErrorCode() == SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS) {
            MessageDialog dialog = new MessageDialog();
            dialog.setTitle("温馨提示");
            dialog.setMessage("此功能需要开启语音权限");
            dialog.setPositiveButton("去设置", (dialog2, which) -> {
                VoicePermissionHelper.gotoAndroidPermission(mActivity);
                dialog2.dismiss();
            });
            dialog.setNegativeButton("取消", (dialog1, which) -> dialog1.dismiss());
            dialog.create(mActivity).show();
        }
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
        // The volume and raw bytes use the event name the other speech modules also emit.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("volume", volume);
        jsonObject.put("data", data);
        Log.d("rn", "onVolumeChanged: SpeechRecognitionUtils" + volume);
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
        // are non-null, and a current activity exists to start it. Otherwise nothing happens.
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
