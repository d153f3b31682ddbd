package com.allanor.skuaidi.activity.notifycontacts.scan_voice;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class VoicePermissionHelper {

    /**
     * Opens the system page of this app, where the microphone permission is granted.
     */
    public static void gotoAndroidPermission(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
        }
    }
}
