/*
 * LinearLayout with only the XML-inflation constructor, so it is meant to be inflated from a
 * layout.
 */
package com.allanor.skuaidi.activity.nettelephone.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ECCallHeadUILayout extends LinearLayout {
  public ECCallHeadUILayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
