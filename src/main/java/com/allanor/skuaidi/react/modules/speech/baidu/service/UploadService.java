/*
 * Started service that sends one saved recording to the server and then stops itself.
 * onStartCommand finds the file named in the intent in the app's files directory. It builds a JSON
 * request with sname voice.upload and the file body in Base64, then posts it through
 * HttpHelper.getPartV3. Every outcome ends in stopSelf(startId): server success, server failure,
 * or a local read or JSON error. That way the service stops only after its latest start request
 * has been handled.
 */
package com.allanor.skuaidi.react.modules.speech.baidu.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.allanor.skuaidi.api.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Uploads a saved recording (extras "voiceType", "isUploadVoice", "filename") with sname
 * voice.upload, then stops.
 */
public class UploadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // String.valueOf turns a missing extra into the literal name "null" instead of throwing.
        File file = new File(getFilesDir(), String.valueOf(intent.getStringExtra("filename")));
        try {
            JSONObject data = new JSONObject();
            data.put("sname", "voice.upload");
            data.put("voice_type", intent.getStringExtra("voiceType"));
            data.put("is_upload_voice", intent.getStringExtra("isUploadVoice"));
            data.put("file_name", file.getName());
            // A missing file is still uploaded, with an empty voice field; NO_WRAP keeps the
            // Base64 text on one line.
            data.put("voice", file.exists() ? Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP) : "");
            new HttpHelper(new HttpHelper.OnResultListener() {
                @Override
                public void onSuccess(String result, String sname) {
                    // The local file is deleted only when the reply code is 0, so a rejected
                    // upload leaves it on disk.
                    if (JSON.parseObject(result).getIntValue("code") == 0) {
                        file.delete();
                    }
                    stopSelf(startId);
                }

                @Override
                public void onFail(String result, JSONObject data, String code) {
                    stopSelf(startId);
                }
            }, null).getPartV3(data);
        } catch (IOException | JSONException e) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
