/*
 * Returns the device model string taken from Build.MODEL.
 */
package com.allanor.skuaidi.util;

import android.os.Build;

public class PhoneManager {
    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
