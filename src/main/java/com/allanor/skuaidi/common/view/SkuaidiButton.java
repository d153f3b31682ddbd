/*
 * Button subclass that adds nothing; its only constructor is the XML-inflation one.
 */
package com.allanor.skuaidi.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SkuaidiButton extends Button {

	public SkuaidiButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
