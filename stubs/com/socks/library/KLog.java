// Stand-in for KLog: writes to android.util.Log.
package com.socks.library;

import android.text.TextUtils;
import android.util.Log;

public class KLog {
    private static final String TAG = "KLog";

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, Object... objects) {
        Log.i(tag, TextUtils.join(" ", objects));
    }

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String tag, Object... objects) {
        Log.e(tag, TextUtils.join(" ", objects));
    }

    /**
     * Logs the string as it comes; KLog's own json() pretty-prints the JSON first.
     */
    public static void json(String tag, String json) {
        Log.d(tag, String.valueOf(json));
    }
}
