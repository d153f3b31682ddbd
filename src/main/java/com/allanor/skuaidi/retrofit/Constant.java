/*
 * Static constants shared by the app: the V3 app key and app id, an OK value of zero and the
 * version string "v1".
 */
package com.allanor.skuaidi.retrofit;

/**
 * @Description: 静态常量
 */

public class Constant {
    public final static String APP_KEY_V3 = "YOUR_APP_KEY";
    public final static String APP_ID_V3 = "YOUR_APP_ID";

    public static final int OK = 0;
    public static final String VERSION = "v1";
}
