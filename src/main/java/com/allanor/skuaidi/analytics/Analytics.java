/*
 * A static helper that forwards an analytics event id, key and description unchanged to
 * UMShareManager.onEvent.
 */
package com.allanor.skuaidi.analytics;

import android.content.Context;

import com.allanor.skuaidi.manager.UMShareManager;

public class Analytics {

    public static void onEvent(Context context, String eventId, String key, String desc) {
        UMShareManager.onEvent(context, eventId, key, desc);
    }
}
