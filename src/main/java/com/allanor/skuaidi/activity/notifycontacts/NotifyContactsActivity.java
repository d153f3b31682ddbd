/*
 * Counts sent-result broadcasts for a batch of locally sent SMS parts. When the count reaches the
 * batch total, it calls onSendFailed if any part failed and onSendSuccess otherwise. The receiver
 * lives from onCreate to onDestroy.
 */
package com.allanor.skuaidi.activity.notifycontacts;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.allanor.skuaidi.activity.notifycontacts.sender.LocalSmsSender;
import com.allanor.skuaidi.retrofit.base.RxRetrofitBaseActivity;

/**
 * 通知客户的界面基类：把本机发送短信的结果交给 onSendSuccess / onSendFailed
 */
public class NotifyContactsActivity extends RxRetrofitBaseActivity {
    private int sentParts, failedParts;

    private final BroadcastReceiver smsSentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            sentParts++;
            if (getResultCode() != Activity.RESULT_OK) {
                failedParts++;
            }
            // total comes with each broadcast and defaults to 1. For 3 parts, the third broadcast
            // ends the batch, and one non-OK result makes it a failure.
            if (sentParts >= intent.getIntExtra("total", 1)) {
                boolean failed = failedParts > 0;
                // The counters are reset before the callback, so a batch started from inside the
                // callback counts from zero.
                sentParts = failedParts = 0;
                if (failed) {
                    onSendFailed();
                } else {
                    onSendSuccess();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(smsSentReceiver, new IntentFilter(LocalSmsSender.ACTION_SMS_SENT));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(smsSentReceiver);
        super.onDestroy();
    }

    protected void onSendSuccess() {
    }

    protected void onSendFailed() {
    }
}
