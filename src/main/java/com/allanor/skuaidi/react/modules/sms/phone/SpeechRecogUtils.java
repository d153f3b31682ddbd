/*
 * React Native module for free-form dictation. On the first call, startRecognition creates the
 * recognizer, and the init callback starts listening; when a recognizer already exists, listening
 * starts at once. SpeechRecogListener appends results into sentence. stopRecognition resolves the
 * promise with that sentence, then destroys the recognizer and clears the state, so each
 * start/stop pair yields one sentence.
 */
package com.allanor.skuaidi.react.modules.sms.phone;

import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.allanor.skuaidi.util.ToastMaker;
import com.allanor.skuaidi.util.ToastUtil;
import com.socks.library.KLog;

public class SpeechRecogUtils extends ReactContextBaseJavaModule {

    public final static String ModuleName = "SpeechRecogUtils";
    /**
     * Raised on each stopRecognition and passed to recResult as id, then set back to 0 by
     * stopDistinguish.
     */
    private int count;
    /**
     * Written by SpeechRecogListener: word holds the latest segment, and sentence holds all
     * segments since the last stop.
     */
    String word = "";
    String sentence = "";
    /**
     * Milliseconds of trailing silence for vad_eos, kept as a string; replaced on every
     * startRecognition and empty when the map lacks the key.
     */
    private String endTime = "3000";
    private SpeechRecognizer mIat;//讯飞语音识别
    /**
     * Built in a field initializer with this, so the listener shares this module's fields.
     */
    private RecognizerListener mRecognizerListener = new SpeechRecogListener(this);
    private InitListener mInitListener = code -> onInitResult(this, code);

    @Override
    public String getName() {
        return ModuleName;
    }

    public SpeechRecogUtils(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void startRecognition(ReadableMap map) {
        endTime = getString(map, "endTime");
        //讯飞语音相关
        if (mIat == null) {
            //初始化识别对象
            mIat = SpeechRecognizer.createRecognizer(getCurrentActivity(), mInitListener);
        } else {
            // An existing recognizer gets no init callback, so listening has to start here
            // directly.
            startDistinguish();
        }
    }

    private void startDistinguish() {
        if (mIat != null) {
            try {
                setParam();
                int ret = mIat.startListening(mRecognizerListener);
                // A non-zero return is shown with its code. Exceptions from setParam, including
                // parseInt on a non-numeric endTime, go to the catch below.
                if (ret != 0) {
                    ToastMaker.makeToast("听写失败,错误码：" + ret, 3.0);
                }
            } catch (Exception e) {
                ToastUtil.showToast("听写引擎初始化失败,请退出重试");
            }
        }
    }

    //讯飞语音初始化回调，成功后开始听写
    static void onInitResult(SpeechRecogUtils module, int code) {
        // Any non-zero code leaves the recognizer created but not listening.
        if (code == 0) {
            module.startDistinguish();
        }
    }


    /**
     * Stops capture but keeps the recognizer and sentence, so a later stopRecognition still
     * returns what was heard.
     */
    final void pauseListener() {
        if (mIat != null) {
            try {
                mIat.stopListening();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void stopRecognition(Promise promise) {
        KLog.i("zjj", "sentence2=" + sentence);
        // The promise is resolved before stopDistinguish clears sentence; in the reverse order
        // React would receive an empty string.
        recResult(sentence, count++, promise);
        stopDistinguish();
    }

    public void recResult(String sentence, int id, Promise promise) {
        JSONObject obj = new JSONObject();

        obj.put("sentence", sentence);
        // Resolves with a JSON string such as {"sentence":"..."}; id is not put into it.
        promise.resolve(obj.toString());
    }

    private void stopDistinguish() {
        count = 0;
        sentence = "";
        if (mIat != null) {
            try {
                mIat.stopListening();
                mIat.cancel();
                mIat.destroy();
            } catch (Exception e) {
                ToastUtil.showToast("听写引擎初始化失败,请退出重试");
            }
        }
        // Set to null even if teardown threw, so the next startRecognition builds a new
        // recognizer.
        mIat = null;
    }


    /**
     * 参数设置
     */
    private void setParam() {
        // 清空参数
        mIat.setParameter("params", null);
        // 设置听写引擎
        mIat.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");
        // 设置语言
        mIat.setParameter("language", "zh_cn");
        // 设置语言区域
        mIat.setParameter("accent", "mandarin");

        // 设置听写超时
        mIat.setParameter("vad_bos", "5000");
        // 设置停止录音
        if (!TextUtils.isEmpty(endTime) && Integer.parseInt(endTime) > 0) {
            // An empty, zero or negative endTime leaves vad_eos unset. Example: "3000" sets it,
            // while "" skips it.
            mIat.setParameter("vad_eos", endTime);
        }
        // 设置标点
        mIat.setParameter("asr_ptt", "0");
        // 设置音频保存格式
        mIat.setParameter("audio_format", "wav");
        // 设置音频保存路径
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
        // 设置听写结果是否结果动态修正
        mIat.setParameter("asr_dwa", "0");
    }

    //读取字符串参数，不存在时返回空串
    private String getString(ReadableMap readableMap, String key) {
        return (readableMap != null && readableMap.hasKey(key) ? readableMap.getString(key) : "");
    }
}
