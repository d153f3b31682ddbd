/*
 * Turns null into an empty string; other strings come back unchanged.
 */
package com.allanor.skuaidi.util;

public class StringUtils {

    /**
     * null 转为空串
     */
    public static String isEmpty(String str) {
        return str == null ? "" : str;
    }
}
