/*
 * An EditText subclass that only supplies the XML-inflation constructor and adds no behaviour of
 * its own.
 */
package com.allanor.skuaidi.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class SkuaidiEditText extends EditText {
	public SkuaidiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
