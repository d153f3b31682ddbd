/*
 * Formats a double to exactly six decimals with at least one integer digit, e.g. 120.1234567 gives
 * "120.123457".
 */
package com.allanor.skuaidi.activity.picksendmapmanager.utils;

import java.text.DecimalFormat;

public class MapUtils {

    public static String formatLatLngRound(double src){
        DecimalFormat formatter = new DecimalFormat("#0.000000");
        return formatter.format(src);
    }

}
