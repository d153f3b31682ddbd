/*
 * Binds OrderCenterNewActivity to its view hierarchy. Six views are looked up and stored in the
 * activity's fields. The iv_title_back, tv_more and rl_order_search views get debounced listeners
 * that all call the same onClick(View), passing the clicked view so that the one handler can serve
 * all three. Only the listener views are remembered here, because unbind() needs them to detach
 * the listeners. Bind once on the UI thread and unbind at most once.
 */
package com.allanor.skuaidi.business.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.view.PullToRefreshView;

public class OrderCenterNewActivity_ViewBinding implements Unbinder {
  private OrderCenterNewActivity target;

  private View viewTitleBack;

  private View viewMore;

  private View viewOrderSearch;

  @UiThread
  public OrderCenterNewActivity_ViewBinding(OrderCenterNewActivity target) {
    // Binding against the decor view lets lookups see every view in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderCenterNewActivity_ViewBinding(final OrderCenterNewActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, or a listener alone.
    View view;
    target.tv_title_des = Utils.findRequiredViewAsType(source, R.id.tv_title_des, "field 'tv_title_des'", TextView.class);
    target.lv_order_center = Utils.findRequiredViewAsType(source, R.id.lv_order_center, "field 'lv_order_center'", ListView.class);
    // Stored as a plain View with no cast, so any view type at this id is accepted.
    target.ll_order_center_title = Utils.findRequiredView(source, R.id.ll_order_center_title, "field 'll_order_center_title'");
    target.rl_order_list_empty = Utils.findRequiredViewAsType(source, R.id.rl_order_list_empty, "field 'rl_order_list_empty'", RelativeLayout.class);
    target.tv_order_list_empty = Utils.findRequiredViewAsType(source, R.id.tv_order_list_empty, "field 'tv_order_list_empty'", TextView.class);
    target.order_center_pull_refresh = Utils.findRequiredViewAsType(source, R.id.order_center_pull_refresh, "field 'order_center_pull_refresh'", PullToRefreshView.class);
    // These three views get a listener only; the activity has no field for them, so their
    // references live solely in this binding.
    view = Utils.findRequiredView(source, R.id.iv_title_back, "method 'onClick'");
    viewTitleBack = view;
    // If a lookup throws partway through, the views bound before it keep their listeners, and no
    // binding object exists to unbind them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onClick'");
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_order_search, "method 'onClick'");
    viewOrderSearch = view;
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
    OrderCenterNewActivity target = this.target;
    // A second unbind() finds target already null and fails here instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_des = null;
    target.lv_order_center = null;
    target.ll_order_center_title = null;
    target.rl_order_list_empty = null;
    target.tv_order_list_empty = null;
    target.order_center_pull_refresh = null;

    // The views stay in the hierarchy; only the listeners that hold the activity are cut.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewOrderSearch.setOnClickListener(null);
    viewOrderSearch = null;
  }
}
