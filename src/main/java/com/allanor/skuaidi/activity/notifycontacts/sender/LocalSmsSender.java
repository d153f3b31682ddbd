/*
 * Sends SMS through the default SmsManager in two passes. First it splits the numbers, picks each
 * number's text, divides long texts into parts and counts all parts. Then it sends each number's
 * parts as one multipart message. Each part gets its own sent PendingIntent that carries the
 * batch-wide total, so a receiver can tell when the whole batch has reported.
 */
package com.allanor.skuaidi.activity.notifycontacts.sender;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 用本机 SIM 卡发送短信。每一段短信的发送结果以 ACTION_SMS_SENT 广播回来，附带这一批的总段数 total
 */
public class LocalSmsSender {
    public static final String ACTION_SMS_SENT = "com.allanor.skuaidi.LOCAL_SMS_SENT";
    private Context context;

    public LocalSmsSender(Context context) {
        this.context = context;
    }

    /**
     * @param phones  以";"分隔的号码
     * @param content params 中没有该号码时发送的内容
     * @param params  号码 -> 内容
     */
    public void sendSMS(String phones, String content, Map<String, String> params) {
        SmsManager smsManager = SmsManager.getDefault();
        List<String> numbers = new ArrayList<>();
        List<ArrayList<String>> parts = new ArrayList<>();
        int total = 0;
        // Empty entries from leading, trailing or doubled separators are skipped; "a;;b;" yields
        // two numbers.
        for (String phone : phones.split(";")) {
            if (TextUtils.isEmpty(phone)) continue;
            // content must be non-null whenever a number has no entry in params, because
            // text.length() is called next.
            String text = params != null && params.containsKey(phone) ? params.get(phone) : content;
            // 一条短信最多 70 个汉字，超出的分成几条
            ArrayList<String> divided = text.length() > 70 ? smsManager.divideMessage(text) : new ArrayList<>(Collections.singletonList(text));
            numbers.add(phone);
            parts.add(divided);
            total += divided.size();
        }
        // requestCode keeps rising across all numbers, so every PendingIntent is distinct. With
        // the same code and an equal intent, FLAG_UPDATE_CURRENT would hand back one shared
        // PendingIntent instead of one per part.
        int requestCode = 0;
        for (int i = 0; i < numbers.size(); i++) {
            ArrayList<PendingIntent> sentIntents = new ArrayList<>();
            for (int j = 0; j < parts.get(i).size(); j++) {
                // setPackage limits delivery to this app. For 2 numbers with 1 and 3 parts, all
                // four intents carry total 4.
                Intent intent = new Intent(ACTION_SMS_SENT).setPackage(context.getPackageName()).putExtra("total", total);
                sentIntents.add(PendingIntent.getBroadcast(context, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
            smsManager.sendMultipartTextMessage(numbers.get(i), null, parts.get(i), sentIntents, null);
        }
    }
}
