/*
 * EditText subclass with only the XML-inflation constructor, adding no behaviour of its own.
 */
package com.allanor.skuaidi.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ClearEditText extends EditText {
	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
