/*
 * Delegates to CommonUtil, which checks connectivity with the application context.
 */
package com.allanor.skuaidi.util;

public class NetworkUtil {

    public static boolean isNetworkConnected() {
        return CommonUtil.isNetworkConnected();
    }
}
