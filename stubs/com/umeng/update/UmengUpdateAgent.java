// Stand-in for Umeng's update service: no server. A check finds no update unless a test has set one
// with setUpdateResponse.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;

public class UmengUpdateAgent {
    private static UpdateResponse available;
    private static boolean autoPopup = true;
    private static UmengUpdateListener listener;

    public static void setUpdateResponse(UpdateResponse response) {
        available = response;
    }

    /**
     * Does nothing here, unlike Umeng's forceUpdate, which runs an update check at once.
     */
    public static void forceUpdate(Context context) {
    }

    public static void setUpdateAutoPopup(boolean popup) {
        autoPopup = popup;
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        if (available != null && autoPopup) {
            showUpdateDialog(context, available);
        }
        if (listener != null) {
            listener.onUpdateReturned(available != null ? 0 : 1, available);
        }
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        new AlertDialog.Builder(context).setTitle(response.version).setMessage(response.updateLog).show();
    }
}
