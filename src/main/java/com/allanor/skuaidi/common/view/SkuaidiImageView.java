/*
 * ImageView subclass with no added behavior, built only from XML layout attributes.
 */
package com.allanor.skuaidi.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SkuaidiImageView extends ImageView {

	public SkuaidiImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
