// Stand-in for Alibaba's feedback service: no service here. It keeps the settings it is given;
// opening the chat and counting unread replies report the service as unavailable.
package com.alibaba.sdk.android.feedback.impl;

import android.content.Context;

import com.alibaba.sdk.android.feedback.util.IWxCallback;

import org.json.JSONObject;

import java.util.Map;

public class FeedbackAPI {
    private static final String UNAVAILABLE = "反馈服务不可用";
    public static String Chat_Url;
    public static Map<String, String> uiCustomInfo;
    public static JSONObject appExtInfo;
    public static String customContact;

    public static void setUICustomInfo(Map<String, String> map) {
        uiCustomInfo = map;
    }

    public static void setAppExtInfo(JSONObject extInfo) {
        appExtInfo = extInfo;
    }

    public static void setCustomContact(String contact, boolean hide) {
        customContact = contact;
    }

    // Returns the error message, or null once the chat opened.
    public static String openFeedbackActivity(Context context) {
        return UNAVAILABLE;
    }

    public static void getFeedbackUnreadCount(Context context, String userId, IWxCallback callback) {
        callback.onError(-1, UNAVAILABLE);
    }
}
