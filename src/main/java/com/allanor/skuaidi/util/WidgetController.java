/*
 * Converts dip to pixels by screen density, rounding to nearest; for example, 3 dip at density 1.5
 * gives 5.
 */
package com.allanor.skuaidi.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class WidgetController {
    public static int dip2px(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
