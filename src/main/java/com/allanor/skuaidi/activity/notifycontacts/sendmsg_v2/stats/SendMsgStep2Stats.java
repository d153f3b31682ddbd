/*
 * Records one sendMsg_step2 event through UMShareManager.onEvent with a fixed category and label.
 */
package com.allanor.skuaidi.activity.notifycontacts.sendmsg_v2.stats;

import android.content.Context;

import com.allanor.skuaidi.manager.UMShareManager;

/**
 * 发短信第二步的统计
 */
public class SendMsgStep2Stats {
    public static void newSendMsgStep2(Context context) {
        UMShareManager.onEvent(context, "sendMsg_step2", "sendMsg", "发短信:第二步");
    }
}
