/*
 * React Native module for general dictation through SpeechRecognitionUtil, which is built once on
 * the application context and then reused. The module registers itself as the listener. Recognized
 * text, start of speech and volume come back as the events onSpeechRecognitionText,
 * onBeginOfSpeech and onSysVolumeChange. The missing-permission error shows a settings dialog on
 * the activity captured at the last start.
 */
package com.allanor.skuaidi.react.modules.sms.phone;

import android.app.Activity;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.iflytek.cloud.SpeechError;
import com.allanor.skuaidi.activity.notifycontacts.scan_voice.VoicePermissionHelper;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.dialog.RejectReasonDialog;
import com.allanor.skuaidi.react.activity.NewReactViewActivity;
import com.allanor.skuaidi.util.SpeechRecognitionListener;
import com.allanor.skuaidi.util.SpeechRecognitionUtil;

public class SpeechRecognitionUtils extends ReactContextBaseJavaModule implements SpeechRecognitionListener {
    public final static String ModuleName = "SpeechRecognitionUtils";

    @Override
    public String getName() {
        return ModuleName;
    }

    public SpeechRecognitionUtils(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    private SpeechRecognitionUtil mSpeechRecognitionUtil;
    /**
     * Refreshed on every startRecognition; the dialog and the jump to settings use it.
     */
    private Activity mActivity;

    @ReactMethod
    public void startRecognition() {
        mActivity = getCurrentActivity();
        if (mSpeechRecognitionUtil == null) {
            // Built on the application context, so the activity is kept separately, only for the
            // dialog.
            mSpeechRecognitionUtil = new SpeechRecognitionUtil(SKuaidiApplication.getContext());
            mSpeechRecognitionUtil.setSpeechRecognitionListener(this);
        }
        mSpeechRecognitionUtil.startRecognition();
    }

    @ReactMethod
    public void stopRecognition() {
        if (mSpeechRecognitionUtil != null) {
            // Does nothing before the first start.
            mSpeechRecognitionUtil.stopRecognition();
        }
    }

    @Override
    public void RecResult(String result) {
        JSONObject jsonObject = new JSONObject();
        // The payload {"text": result} is sent as a serialized string.
        jsonObject.put("text",result);
        NewReactViewActivity.emitEvent("onSpeechRecognitionText", jsonObject.toJSONString());
    }

    @Override
    public void onBeginOfSpeech() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("beginOfSpeech","yes");
        // The fixed payload only marks that speech has begun.
        NewReactViewActivity.emitEvent("onBeginOfSpeech", jsonObject.toJSONString());
    }

    @Override
    public void onError(SpeechError speechError) {
        // Other error codes are ignored.
        if (speechError.getErrorCode() == 20006) {//无录音权限
            RejectReasonDialog.AlertDialogBuilder builder = new RejectReasonDialog.AlertDialogBuilder();
            builder.setTitle("温馨提示");
            builder.setMessage("此功能需要开启语音权限");
            builder.setPositiveButton("去设置", (dialog, which) -> gotoPermissionSettings(this, dialog, which));
            builder.setNegativeButton("取消", (dialog, which) -> dismissDialog(dialog, which));
            builder.create(mActivity).show();
        }
    }
    static void gotoPermissionSettings(SpeechRecognitionUtils utils, DialogInterface dialog, int id) {
        VoicePermissionHelper.gotoAndroidPermission(utils.mActivity);
        dialog.dismiss();
    }

    static void dismissDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    @Override
    public void onVolumeChanged(int i, byte[] bytes) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("volume",i);
        jsonObject.put("data",bytes);
        // Uses a different event name from the phone modules' SpeechRecognitionPhone_volume, but
        // the same volume/data shape.
        NewReactViewActivity.emitEvent("onSysVolumeChange", jsonObject.toString());

    }

}
