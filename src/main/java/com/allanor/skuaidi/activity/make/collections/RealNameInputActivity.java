/*
 * Shows the activity_real_name_input layout and binds its title text and web view through the
 * generated binder; nothing is loaded into the web view here. Any view wired to onClick closes the
 * screen.
 */
package com.allanor.skuaidi.activity.make.collections;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.Finder;

import com.allanor.skuaidi.R;

public class RealNameInputActivity extends Activity {
  @BindView(R.id.tv_title_des) TextView tvTitleDes;
  @BindView(R.id.webview) WebView webview;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_real_name_input);
    new RealNameInputActivity_ViewBinder().bind(Finder.ACTIVITY, this, this);
  }

  public void onClick(View v) {
    finish();
  }
}
