/*
 * Converts dp to pixels with the display density. Adding 0.5 before truncating rounds to the
 * nearest pixel.
 */
package com.allanor.skuaidi.util;

import android.content.Context;

public class DensityUtil {

	/** dp 转为像素 */
	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
