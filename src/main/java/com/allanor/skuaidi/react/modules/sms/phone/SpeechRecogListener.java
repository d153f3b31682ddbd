/*
 * Receives recognizer callbacks for SpeechRecogUtils and writes into that module's package-private
 * word and sentence fields, which stopRecognition later hands back to React. Volume updates are
 * forwarded as events. Two error codes are handled: one stops listening and shows a toast, the
 * other stops listening and offers a dialog that leads to the permission settings. Begin, end and
 * generic events are ignored.
 */
package com.allanor.skuaidi.react.modules.sms.phone;

import android.content.DialogInterface;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.allanor.skuaidi.activity.notifycontacts.scan_voice.VoicePermissionHelper;
import com.allanor.skuaidi.dialog.RejectReasonDialog;
import com.allanor.skuaidi.react.activity.NewReactViewActivity;
import com.allanor.skuaidi.util.ToastUtil;
import com.allanor.skuaidi.util.CommonUtil;
import com.allanor.skuaidi.util.IatResultParser;
import com.socks.library.KLog;

class SpeechRecogListener implements RecognizerListener {
    final SpeechRecogUtils module;

    SpeechRecogListener(SpeechRecogUtils module) {
        this.module = module;
    }

    @Override
    public void onVolumeChanged(int i, byte[] bytes) {
        // The payload carries the volume level and the raw buffer, under the same event name that
        // SpeechRecognitionPhoneNoUtils uses.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("volume", i);
        jsonObject.put("data", bytes);
        NewReactViewActivity.emitEvent("SpeechRecognitionPhone_volume", jsonObject.toString());
    }

    @Override
    public void onBeginOfSpeech() {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onResult(RecognizerResult recognizerResult, boolean b) {
        // Each result segment is parsed and appended, so sentence gathers every segment until
        // stopDistinguish clears it; the flag b is not checked.
        module.word = IatResultParser.parseIatResult(recognizerResult.getResultString());
        if (!CommonUtil.isEmpty(module.sentence))
            module.sentence += module.word;
        else
            module.sentence = module.word;
        KLog.i("zjj", "sentence1=" + module.sentence);
    }

    @Override
    public void onError(SpeechError speechError) {
        // The toast reports 20001 as a network error; any code other than the two handled here is
        // ignored and listening goes on.
        if (speechError.getErrorCode() == 20001) {
            ToastUtil.showToast("网络连接错误，请稍候再试");
            module.pauseListener();
        } else if (speechError.getErrorCode() == 20006) {//无录音权限
            module.pauseListener();
            RejectReasonDialog.AlertDialogBuilder builder = new RejectReasonDialog.AlertDialogBuilder();
            builder.setTitle("温馨提示");
            builder.setMessage("此功能需要开启语音权限");
            builder.setPositiveButton("去设置", (dialog, which) -> gotoPermissionSettings(this, dialog, which));
            builder.setNegativeButton("取消", (dialog, which) -> dismissDialog(dialog, which));
            // The dialog is built on the module's current activity, so it needs a React activity
            // in the foreground.
            builder.create(module.getCurrentActivity()).show();
        }
    }

    static void gotoPermissionSettings(SpeechRecogListener listener, DialogInterface dialog, int id) {
        VoicePermissionHelper.gotoAndroidPermission(listener.module.getCurrentActivity());
        dialog.dismiss();
    }

    static void dismissDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {
    }

}
