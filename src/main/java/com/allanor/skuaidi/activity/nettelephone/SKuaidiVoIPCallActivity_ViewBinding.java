/*
 * Finds the call header, the call control and the parent layout views in source and stores them on
 * a SKuaidiVoIPCallActivity. unbind later nulls all three fields and drops the target. Each lookup
 * is required, so a layout that lacks one of these ids fails in the constructor instead of leaving
 * a field null.
 */
package com.allanor.skuaidi.activity.nettelephone;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.nettelephone.ui.ECCallControlUILayout;
import com.allanor.skuaidi.activity.nettelephone.ui.ECCallHeadUILayout;

public class SKuaidiVoIPCallActivity_ViewBinding<T extends SKuaidiVoIPCallActivity> implements Unbinder {
  protected T target;

  public SKuaidiVoIPCallActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mCallHeaderView = finder.findRequiredViewAsType(source, R.id.call_header_ll, "field 'mCallHeaderView'", ECCallHeadUILayout.class);
    target.mCallControlUIView = finder.findRequiredViewAsType(source, R.id.call_control_ll, "field 'mCallControlUIView'", ECCallControlUILayout.class);
    target.parent = finder.findRequiredViewAsType(source, R.id.voip_layout_parent, "field 'parent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Stops a second unbind, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCallHeaderView = null;
    target.mCallControlUIView = null;
    target.parent = null;

    this.target = null;
  }
}
