/*
 * Plain dialog that, once created, runs the generated AddMessageDialog_ViewBinder with the dialog
 * as both binding target and view source.
 */
package com.allanor.skuaidi.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import butterknife.internal.Finder;

public class AddMessageDialog extends Dialog {
  public AddMessageDialog(Context context) {
    super(context);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    new AddMessageDialog_ViewBinder().bind(Finder.DIALOG, this, this);
  }
}
