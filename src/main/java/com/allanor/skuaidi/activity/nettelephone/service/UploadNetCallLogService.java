/*
 * Started service that reads the serializable "callInfo" extra from each start intent and hands it
 * to an AsyncTask. The task's background step takes the first parameter and returns null, and its
 * post-execute step does nothing. Binding is not offered, since onBind returns null.
 */
package com.allanor.skuaidi.activity.nettelephone.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.allanor.skuaidi.activity.model.SKuaidiNetCallInfo;

/**
 * 上传网络电话通话记录的服务
 *
 */
public class UploadNetCallLogService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Android may restart a service with a null intent, so it returns before reading extras.
        if (intent == null) {
            return;
        }
        // A missing extra yields null, which is passed on unchanged; an extra of another type
        // fails this cast with ClassCastException.
        final SKuaidiNetCallInfo callInfo = (SKuaidiNetCallInfo) intent
                .getSerializableExtra("callInfo");
        uploadCallInfo(callInfo);
    }

    private void uploadCallInfo(SKuaidiNetCallInfo callInfo) {

        new AsyncTask<SKuaidiNetCallInfo, String, String>() {

            @Override
            protected String doInBackground(SKuaidiNetCallInfo... params) {
                SKuaidiNetCallInfo callInfo = params[0];
                return null;
            }

            protected void onPostExecute(String result) {
            }

        }.execute(callInfo);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
