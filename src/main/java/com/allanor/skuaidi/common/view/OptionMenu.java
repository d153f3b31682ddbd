/*
 * Plain dialog whose onCreate runs the generated OptionMenu_ViewBinder, using the dialog as both
 * binding target and view source.
 */
package com.allanor.skuaidi.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import butterknife.internal.Finder;

public class OptionMenu extends Dialog {
  public OptionMenu(Context context) {
    super(context);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    new OptionMenu_ViewBinder().bind(Finder.DIALOG, this, this);
  }
}
