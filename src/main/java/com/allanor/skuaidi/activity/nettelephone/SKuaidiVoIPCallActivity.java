/*
 * Call screen that inflates its layout and then binds the header layout, the control layout and
 * the parent LinearLayout by resource id.
 */
package com.allanor.skuaidi.activity.nettelephone;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.internal.Finder;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.nettelephone.ui.ECCallControlUILayout;
import com.allanor.skuaidi.activity.nettelephone.ui.ECCallHeadUILayout;

public class SKuaidiVoIPCallActivity extends Activity {
  @BindView(R.id.call_header_ll) ECCallHeadUILayout mCallHeaderView;
  @BindView(R.id.call_control_ll) ECCallControlUILayout mCallControlUIView;
  @BindView(R.id.voip_layout_parent) LinearLayout parent;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_skuaidi_voip_call);
    // Binding comes after setContentView because each @BindView id is looked up in the inflated
    // layout. In the other order, the views would not be found.
    new SKuaidiVoIPCallActivity_ViewBinder().bind(Finder.ACTIVITY, this, this);
  }
}
