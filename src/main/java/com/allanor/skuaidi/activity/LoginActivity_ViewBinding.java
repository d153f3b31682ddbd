/*
 * Binds LoginActivity's two EditText fields and its three clickable views from the layout. Each
 * click goes to the activity's single onClick, which switches on the view id. The three views are
 * kept so that unbind can detach their listeners. unbind then nulls the fields and the target, and
 * throws if it is called again.
 */
package com.allanor.skuaidi.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.allanor.skuaidi.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View loginView;

  private View registView;

  private View forgetView;

  public LoginActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The required lookups fail with the given description if an id is missing or has another
    // type, so the layout must contain all these ids.
    target.etPhone = finder.findRequiredViewAsType(source, R.id.et_login_phone, "field 'etPhone'", EditText.class);
    target.etPwd = finder.findRequiredViewAsType(source, R.id.et_login_pwd, "field 'etPwd'", EditText.class);
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    loginView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a quick double
    // tap on login sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_regist, "method 'onClick'");
    registView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_forget, "method 'onClick'");
    forgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied into a local so that the null check and the clearing use one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPhone = null;
    target.etPwd = null;

    loginView.setOnClickListener(null);
    loginView = null;
    registView.setOnClickListener(null);
    registView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;

    this.target = null;
  }
}
