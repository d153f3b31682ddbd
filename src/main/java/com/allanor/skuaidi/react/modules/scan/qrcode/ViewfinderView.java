/*
 * Makes the shared viewfinder view available under this package, passing layout attributes
 * straight through.
 */
package com.allanor.skuaidi.react.modules.scan.qrcode;

import android.content.Context;
import android.util.AttributeSet;

public class ViewfinderView extends com.allanor.skuaidi.activity.view.ViewfinderView {

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
