/*
 * TextView subclass adding no behavior; it can only be built with layout attributes.
 */
package com.allanor.skuaidi.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SkuaidiTextView extends TextView {

	public SkuaidiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
