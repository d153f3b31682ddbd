/*
 * Injects the title text view and the web view into a RealNameInputActivity, and sends clicks on
 * the title back icon to the activity's onClick. The constructor does every lookup against source
 * and keeps the back view so that unbind can detach its listener. unbind then nulls each reference
 * and may run only once.
 */
package com.allanor.skuaidi.activity.make.collections;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.allanor.skuaidi.R;

public class RealNameInputActivity_ViewBinding<T extends RealNameInputActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click listener it set.
   */
  private View titleBackView;

  public RealNameInputActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitleDes = finder.findRequiredViewAsType(source, R.id.tv_title_des, "field 'tvTitleDes'", TextView.class);
    target.webview = finder.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'onClick'");
    titleBackView = view;
    // The debouncing listener ignores a click that arrives before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first unbind set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitleDes = null;
    target.webview = null;

    titleBackView.setOnClickListener(null);
    titleBackView = null;

    this.target = null;
  }
}
