/*
 * React Native module for phone-number dictation that drives SpeechRecognitionPhoneUtil. Every
 * React method only posts a message to a Handler on the main looper, so creating the recognizer,
 * changing the window flags and switching speech output all run on the main thread in the order
 * they were posted. The same handler is passed to SpeechRecognitionPhoneUtil. Recognized numbers,
 * volume and the missing-permission error come back through the listener interface and are sent as
 * events or shown in a dialog.
 */
package com.allanor.skuaidi.react.modules.sms.phone;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.iflytek.cloud.SpeechError;
import com.allanor.skuaidi.activity.notifycontacts.scan_voice.VoicePermissionHelper;
import com.allanor.skuaidi.dialog.RejectReasonDialog;
import com.allanor.skuaidi.react.activity.NewReactViewActivity;
import com.allanor.skuaidi.util.SpeechRecognitionPhoneUtil;

public class SpeechRecognitionPhoneNoUtils extends ReactContextBaseJavaModule implements SpeechRecognitionPhoneUtil.PhoneNoRecognitionListener {
    public final static String ModuleName = "SpeechRecognitionPhoneNoUtils";
    /**
     * Public, unlike the other message codes; its value must stay different from codes 2 to 5
     * because all of them share one handler.
     */
    public static final int SEND_SPEAK = 1;

    @Override
    public String getName() {
        return ModuleName;
    }

    public SpeechRecognitionPhoneNoUtils(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    private SpeechRecognitionPhoneUtil mSpeechRecognitionPhoneNoUtil;
    /**
     * Message codes for the handler below, alongside SEND_SPEAK.
     */
    private final int START_RECOGNITION = 2;
    private final int STOP_RECOGNITION = 3;
    private final int START_TTS = 4;
    private final int STOP_TTS = 5;
    /**
     * The activity captured at the last START_RECOGNITION; stopping and the permission dialog use
     * this one rather than the current activity.
     */
    private Activity mActivity;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_RECOGNITION:
                    // Assumes an activity is in front. STOP_RECOGNITION clears the flag on this
                    // same activity.
                    mActivity = getCurrentActivity();
                    //识别期间保持屏幕常亮
                    mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                    // Created only on the first start and reused afterwards, so the listener is
                    // registered once.
                    if (mSpeechRecognitionPhoneNoUtil == null) {
                        mSpeechRecognitionPhoneNoUtil = new SpeechRecognitionPhoneUtil(getCurrentActivity(), handler, false);
                        mSpeechRecognitionPhoneNoUtil.setSpeechRecognitionListener(SpeechRecognitionPhoneNoUtils.this);
                    }
                    // Unboxes the Boolean that startRecognition put into msg.obj.
                    boolean checkTelphone = (boolean) msg.obj;
                    mSpeechRecognitionPhoneNoUtil.startRecognition(checkTelphone);
                    break;
                case STOP_RECOGNITION:
                    // The null checks let stop and speech-output messages arrive before any start.
                    if (mSpeechRecognitionPhoneNoUtil != null) {
                        mSpeechRecognitionPhoneNoUtil.stopRecognition();
                    }
                    if (mActivity != null) {
                        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                    break;
                case START_TTS:
                    if (mSpeechRecognitionPhoneNoUtil != null) {
                        mSpeechRecognitionPhoneNoUtil.setWhetherTextToSpeech(true);
                    }
                    break;
                case STOP_TTS:
                    if (mSpeechRecognitionPhoneNoUtil != null) {
                        mSpeechRecognitionPhoneNoUtil.setWhetherTextToSpeech(false);
                    }
                    break;
                case SEND_SPEAK:
                    if (mSpeechRecognitionPhoneNoUtil != null) {
                        // msg.obj must be non-null; its toString is the text to speak.
                        mSpeechRecognitionPhoneNoUtil.speakVoice(msg.obj.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @ReactMethod
    public void startRecognition(ReadableMap readableMap) {
        // When checkTelphone is missing, it defaults to false.
        boolean checkTelphone = readableMap.hasKey("checkTelphone")? readableMap.getBoolean("checkTelphone"):false;
        Message message = Message.obtain();
        message.what = START_RECOGNITION;
        message.obj = checkTelphone;
        // Posting instead of acting here moves the work from the thread that runs React calls onto
        // the main thread.
        handler.sendMessage(message);
    }

    @ReactMethod
    public void stopRecognition() {
        handler.sendEmptyMessage(STOP_RECOGNITION);
    }

    //恢复语音提示
    @ReactMethod
    public void startVoiceAnnouncements() {
        handler.sendEmptyMessage(START_TTS);
    }

    //暂停语音提示
    @ReactMethod
    public void stopVoiceAnnouncements() {
        handler.sendEmptyMessage(STOP_TTS);
    }

    /**
     * 讯飞语音识别手机号回调
     * @param phone
     * @param id
     */
    @Override
    public void RecResult(String phone,int id) {
        // Sends {"phoneNo":...,"id":...} as a string under SpeechRecognitionPhone_phone_no.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phoneNo",phone);
        jsonObject.put("id",id);
        NewReactViewActivity.emitEvent("SpeechRecognitionPhone_phone_no", jsonObject.toString());
    }

    /**
     * 讯飞语音听写校验权限
     */
    @Override
    public void onError(SpeechError speechError) {
        // Only this code is handled, and any other is dropped; unlike SpeechRecogListener,
        // recognition is not paused here.
        if (speechError.getErrorCode() == 20006) {//无录音权限
            RejectReasonDialog.AlertDialogBuilder builder = new RejectReasonDialog.AlertDialogBuilder();
            builder.setTitle("温馨提示");
            builder.setMessage("此功能需要开启语音权限");
            builder.setPositiveButton("去设置", (dialog, which) -> gotoPermissionSettings(this, dialog, which));
            builder.setNegativeButton("取消", (dialog, which) -> dismissDialog(dialog, which));
            // Uses the activity saved at the last start.
            builder.create(mActivity).show();
        }
    }
    static void gotoPermissionSettings(SpeechRecognitionPhoneNoUtils utils, DialogInterface dialog, int id) {
        VoicePermissionHelper.gotoAndroidPermission(utils.mActivity);
        dialog.dismiss();
    }

    static void dismissDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    @Override
    public void onVolumeChanged(int i, byte[] bytes) {
        // Same event name and payload shape as SpeechRecogListener, so React can use one volume
        // handler for both.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("volume", i);
        jsonObject.put("data", bytes);
        NewReactViewActivity.emitEvent("SpeechRecognitionPhone_volume", jsonObject.toString());

    }
}
