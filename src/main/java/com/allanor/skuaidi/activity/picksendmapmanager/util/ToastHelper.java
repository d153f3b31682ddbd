/*
 * Builds a Toast with the given text and duration and shows it at once. Toast needs a thread with
 * a Looper, normally the main thread.
 */
package com.allanor.skuaidi.activity.picksendmapmanager.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void showDefaultToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
