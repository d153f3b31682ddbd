/*
 * Wires MoreOrderPrintActivity to its layout. The constructor finds each required view by id,
 * stores typed references in the activity's fields, and attaches debounced click listeners that
 * all forward to the activity's onClick(View). Views that got a listener are also kept in private
 * fields so that unbind() can detach those listeners later. unbind() may run only once; a second
 * call throws.
 */
package com.allanor.skuaidi.business.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.view.PullToRefreshView;
import com.allanor.skuaidi.common.view.SkuaidiImageView;

public class MoreOrderPrintActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); a null here is how a repeated unbind() is
   * detected.
   */
  private MoreOrderPrintActivity target;

  /**
   * Kept only so unbind() can remove the listener; the activity reaches the same view through
   * iv_select_all.
   */
  private View viewSelectAll;

  private View viewConfirm;

  private View viewTitleBack;

  @UiThread
  public MoreOrderPrintActivity_ViewBinding(MoreOrderPrintActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's whole window
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreOrderPrintActivity_ViewBinding(final MoreOrderPrintActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title_des = Utils.findRequiredViewAsType(source, R.id.tv_title_des, "field 'tv_title_des'", TextView.class);
    target.tv_more = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tv_more'", SkuaidiImageView.class);
    target.pull_refresh_view = Utils.findRequiredViewAsType(source, R.id.pull_refresh_view, "field 'pull_refresh_view'", PullToRefreshView.class);
    target.lv_order_list = Utils.findRequiredViewAsType(source, R.id.lv_order_list, "field 'lv_order_list'", ListView.class);
    // One lookup serves both the field and the listener. castView then checks the type, and an
    // absent id or a wrong type fails with an exception that includes the description string.
    view = Utils.findRequiredView(source, R.id.iv_select_all, "field 'iv_select_all' and method 'onClick'");
    target.iv_select_all = Utils.castView(view, R.id.iv_select_all, "field 'iv_select_all'", ImageView.class);
    viewSelectAll = view;
    // DebouncingOnClickListener drops a click that arrives while another debounced click is still
    // pending in the same main-thread frame, so a rapid double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onClick'");
    target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back button gets a listener but no activity field.
    view = Utils.findRequiredView(source, R.id.iv_title_back, "method 'onClick'");
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreOrderPrintActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_des = null;
    target.tv_more = null;
    target.pull_refresh_view = null;
    target.lv_order_list = null;
    target.iv_select_all = null;
    target.tv_confirm = null;

    // Removing the listeners drops the anonymous classes that capture target, so these views no
    // longer keep the activity reachable.
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
