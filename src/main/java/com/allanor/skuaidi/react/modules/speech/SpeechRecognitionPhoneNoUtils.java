/*
 * React Native module that listens for spoken phone numbers through PhoneNoRecognizer, turns
 * recognized Chinese numerals into digits and joins them across fragments. When a number is
 * complete it emits an event, plays a sound and reads the number back. Every recognizer operation
 * requested from JS (start, stop, TTS toggle, speak) is posted to a Handler on the main looper, so
 * the recognizer and the window flags are touched on the UI thread. Start remembers the
 * checkTelphone flag and keeps the screen on, and stop discards the recognizer and clears that
 * flag. In RecResult, mobile numbers need exactly 11 spliced digits. With checkTelphone set,
 * digits that do not start with 1 are checked against the landline regex from UserPrefs.
 */
package com.allanor.skuaidi.react.modules.speech;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.common.util.WordChecker;
import com.common.nativepackage.modules.baidu.SpeechException;
import com.common.nativepackage.modules.baidu.SpeechRecognitionListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.react.activity.NewReactViewActivity;
import com.allanor.skuaidi.react.modules.speech.baidu.BaiduSpeechRecognizer;
import com.allanor.skuaidi.react.modules.speech.baidu.service.UploadService;
import com.allanor.skuaidi.util.ChineseTextUtils;
import com.allanor.skuaidi.util.UserPrefs;
import com.allanor.skuaidi.activity.picksendmapmanager.util.ToastHelper;
import com.allanor.skuaidi.activity.notifycontacts.scan_voice.VoicePermissionHelper;
import com.allanor.skuaidi.dialog.common.MessageDialog;
import com.allanor.skuaidi.getui.SoundPlayer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description: 识别手机号
 */
public class SpeechRecognitionPhoneNoUtils extends ReactContextBaseJavaModule implements SpeechRecognitionListener {

    /**
     * Created on the main thread by START_RECOGNITION and nulled by STOP_RECOGNITION. Every other
     * handler case checks it for null before use.
     */
    private PhoneNoRecognizer mSpeechRecognitionPhoneNoUtil;
    public static final String ModuleName = "SpeechRecognitionPhoneNoUtils";
    /**
     * Message codes for the main-thread handler. SEND_SPEAK (11), declared at the end of the
     * class, is the sixth code and must stay distinct from these.
     */
    private final int START_RECOGNITION = 12;
    private final int STOP_RECOGNITION = 13;
    private final int START_TTS = 14;
    private final int STOP_TTS = 15;
    private final int RESTART_RECOGNITION = 16;
    /**
     * Set from msg.obj when START_RECOGNITION runs and reused by RESTART_RECOGNITION and
     * RecResult. When false, only the 11-digit mobile path in handleMobile is used.
     */
    private boolean checkTelphone;
    private int mCount = 0;
    private Handler handler;
    /**
     * Captured when START_RECOGNITION runs and used for toasts, the permission dialog and clearing
     * the screen-on flag. It stays null until the first start is handled.
     */
    private Activity mActivity;

    public SpeechRecognitionPhoneNoUtils(ReactApplicationContext reactContext) {
        super(reactContext);
        // The handler is bound to the main looper so that recognizer creation and Window flag
        // changes run on the UI thread, whichever thread the bridge calls from.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case START_RECOGNITION:
                        mActivity = getCurrentActivity();
                        if (mActivity != null) {
                            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            if (mSpeechRecognitionPhoneNoUtil == null) {
                                mSpeechRecognitionPhoneNoUtil = new PhoneNoRecognizer(getCurrentActivity(), false, false, SpeechRecognitionPhoneNoUtils.this);
                            }
                            // msg.obj holds the Boolean boxed by startRecognition, and the cast
                            // unboxes it.
                            checkTelphone = (boolean) msg.obj;
                            mSpeechRecognitionPhoneNoUtil.startRecognition(checkTelphone);
                        }
                        break;
                    case RESTART_RECOGNITION:
                        if (mSpeechRecognitionPhoneNoUtil != null) {
                            mSpeechRecognitionPhoneNoUtil.startRecognition(checkTelphone);
                        }
                        break;
                    case STOP_RECOGNITION:
                        if (mSpeechRecognitionPhoneNoUtil != null) {
                            mSpeechRecognitionPhoneNoUtil.stopRecognition();
                            mSpeechRecognitionPhoneNoUtil = null;
                        }
                        // The flag is cleared on the activity captured at start, even if it is no
                        // longer the current one.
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
                            // msg.obj is the committed number string posted by commitRecResult.
                            mSpeechRecognitionPhoneNoUtil.speakVoice(msg.obj.toString());
                        }
                        break;
                }
            }
        };
    }

    /**
     * 开始识别
     *
     * @param options 录音参数
     */
    @ReactMethod
    public void startRecognition(ReadableMap options) {
        // PhoneNoRecognizer's static phone state is reset before the options are stored and the
        // start message is posted.
        PhoneNoRecognizer.clearSentencePhone("startRecognition");
        BaiduSpeechRecognizer.startSaveVoice(options);
        // The flag defaults to false when the key is absent, so only mobile-number matching
        // applies unless the caller sets checkTelphone.
        boolean checkTelphone = false;
        if (options.hasKey("checkTelphone")) {
            checkTelphone = options.getBoolean("checkTelphone");
        }
        // The flag travels in msg.obj so that the handler, on the main thread, sets the field
        // rather than this bridge call.
        Message msg = Message.obtain();
        msg.what = START_RECOGNITION;
        msg.obj = checkTelphone;
        handler.sendMessage(msg);

    }

    /**
     * 重启识别
     */
    private void restartRecognition() {
        handler.sendEmptyMessage(RESTART_RECOGNITION);
    }

    /**
     * 停止识别
     */
    @ReactMethod
    public void stopRecognition() {
        // 上传录音
        startVoiceService();
        // The upload is requested right away, while the recognizer is stopped later when the
        // handler runs.
        handler.sendEmptyMessage(STOP_RECOGNITION);
    }

    /**
     * 开启语音播报
     */
    @ReactMethod
    public void startVoiceAnnouncements() {
        handler.sendEmptyMessage(START_TTS);
    }

    /**
     * 停止语音播报
     */
    @ReactMethod
    public void stopVoiceAnnouncements() {
        handler.sendEmptyMessage(STOP_TTS);
    }

    @Override
    public String getName() {
        return ModuleName;
    }

    @Override
    public void onBeginOfSpeech() {

    }

    /**
     * Removes every character that is not an ASCII digit, so "1a3-8" becomes "138". Input with no
     * digits gives an empty string.
     */
    public String filterCN(String data) {
        String regex = "[^0-9]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(data);
        return m.replaceAll("");
    }


    @Override
    public void RecResult(String sentence, int count) {
        String result = ChineseTextUtils.chineseToNumber(sentence, false);
        // If the conversion yields "138 0013", filtering leaves "1380013".
        result = filterCN(result);
        // A result with no digits only shows a prompt. Nothing is spliced or emitted.
        if (TextUtils.isEmpty(result)) {
            ToastHelper.showDefaultToast(mActivity, "未监听到语音内容，请开始说话", Toast.LENGTH_SHORT);
        } else {
            // Results that fail WordChecker.wordIsZeroToNine are dropped with no feedback.
            if (WordChecker.wordIsZeroToNine(result)) {
                if (!checkTelphone) {
                    handleMobile(result, count);
                } else {
                    // 识别电话号
                    if (result.startsWith("1") || PhoneNoRecognizer.getSentencePhone().startsWith("1")) {
                        handleMobile(result, count);
                    } else {
                        // On a regex match the spliced number is committed and the stored state is
                        // cleared. On a miss a toast shows the spliced number, and nothing is
                        // cleared here.
                        result = PhoneNoRecognizer.telphoneSplicing(result);
                        if (Pattern.matches(UserPrefs.getTelRegex(), result)) {
                            commitRecResult(result, count);
                            PhoneNoRecognizer.clearSentencePhone(result);
                        } else {
                            ToastHelper.showDefaultToast(mActivity, "错误的电话号码：" + result, Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        }
    }

    /**
     * The result is spliced into the accumulated digits. Exactly 11 digits are emitted and then
     * cleared. Fewer wait for more speech with no feedback. More than 11 show a toast.
     */
    private void handleMobile(String result, int count) {
        result = PhoneNoRecognizer.phoneSplicing(result);
        // Only the length of the spliced string is tested, so an 11-digit result is committed
        // whatever its first digit. A result over 11 digits only shows a toast, and the stored
        // state is not cleared here.
        if (result.length() == 11) {
            commitRecResult(result, count);
            PhoneNoRecognizer.clearSentencePhone(result);
        } else if (result.length() > 11) {
            ToastHelper.showDefaultToast(mActivity, "错误的手机号：" + result, Toast.LENGTH_SHORT);
        }
    }

    /**
     * The sound plays before the event is sent, and the number is then read back. id is the count
     * passed in by the recognizer.
     */
    private void commitRecResult(String phone_no, int count) {
        // playDing turns the raw resource id into an android.resource URI.
        playDing(R.raw.ding);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phoneNo", phone_no);
        jsonObject.put("id", count);

        NewReactViewActivity.emitEvent("SpeechRecognitionPhone_phone_no", jsonObject.toString());
        // The read-back is posted to the main-thread handler, so it runs after this method
        // returns.
        handler.obtainMessage(SEND_SPEAK, phone_no).sendToTarget();
    }

    @Override
    public void onError(SpeechException ex) {
        // 错误码 9：没有录音权限
        if (ex != null && ex.getErrorCode() == SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS) {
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
        // The volume and raw bytes go out under the event name the other speech modules also use.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("volume", volume);
        jsonObject.put("data", data);
        Log.d("rn", "onVolumeChanged: SpeechRecognitionPhoneNoUtils" + volume);
        NewReactViewActivity.emitEvent("SpeechRecognitionPhone_volume", jsonObject.toString());
    }

    @Override
    public void onAsrExitIdle() {

    }

    private void startVoiceService() {
        // The upload service starts only when the upload flag is non-empty, the file name and type
        // are non-null, and a current activity exists. Otherwise nothing happens.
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


    private void playDing(int ding) { // 播放提示音
        Uri uri = Uri.parse("android.resource://" + SKuaidiApplication.getContext().getPackageName() + "/" + ding);
        SoundPlayer.getInstance(true).playSound(uri);
    }

    /**
     * Message code handled by the constructor's handler to speak msg.obj. It must stay distinct
     * from the codes 12 to 16.
     */
    public static final int SEND_SPEAK = 11;
}
