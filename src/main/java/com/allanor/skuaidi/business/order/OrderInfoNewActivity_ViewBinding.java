/*
 * Connects OrderInfoNewActivity to its screen. The constructor fills the activity's many view
 * fields by resource id. Ten views also get a debounced click listener that forwards to the
 * activity's single onClick(View), passing the clicked view so that the one handler can tell them
 * apart. Those ten views are also remembered in private fields, because unbind() nulls the
 * activity's fields first and then still needs the views to remove their listeners. The
 * constructor must run on the UI thread before the fields are used, and unbind() may be called
 * only once.
 */
package com.allanor.skuaidi.business.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.common.view.SkuaidiTextView;

public class OrderInfoNewActivity_ViewBinding implements Unbinder {
  private OrderInfoNewActivity target;

  /**
   * Each View field here holds one view that got a click listener. Nine of them mirror an activity
   * field that unbind() nulls, and iv_title_back has no activity field at all, so these are the
   * only handles left for removing the listeners.
   */
  private View viewMore;

  private View viewOrderRealName;

  private View viewRecordOrder;

  private View viewPrintOrder;

  private View viewOrderTrans;

  private View viewOrderSenderPhone;

  private View viewPrePayFee;

  private View viewPrePayBtn;

  private View viewInviteCustomer;

  /**
   * Still non-null when unbind() runs, because the constructor assigns it last; the constructor
   * has no path that skips it and still returns.
   */
  private View viewTitleBack;

  @UiThread
  public OrderInfoNewActivity_ViewBinding(OrderInfoNewActivity target) {
    // The decor view is the root of the activity's whole window, so every id below is searched
    // within it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderInfoNewActivity_ViewBinding(final OrderInfoNewActivity target, View source) {
    // Stored before any lookup so that unbind() can later find the activity; the constructor
    // itself uses the final parameter.
    this.target = target;

    View view;
    // A required lookup throws if the id is absent or the view has a different type. The quoted
    // string names the field in that exception.
    target.tv_title_des = Utils.findRequiredViewAsType(source, R.id.tv_title_des, "field 'tv_title_des'", TextView.class);
    // tv_more needs both a SkuaidiTextView field and a listener, so the raw View is found once and
    // then cast. This avoids a second lookup of the same id.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tv_more' and method 'onClick'");
    target.tv_more = Utils.castView(view, R.id.tv_more, "field 'tv_more'", SkuaidiTextView.class);
    viewMore = view;
    // The listener's anonymous class captures target, so this view keeps the activity reachable
    // until unbind() clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The four views from rl_pre_pay_info to rl_operation_order are bound for display only, with
    // no listener.
    target.rl_pre_pay_info = Utils.findRequiredViewAsType(source, R.id.rl_pre_pay_info, "field 'rl_pre_pay_info'", RelativeLayout.class);
    target.tv_pre_pay_info = Utils.findRequiredViewAsType(source, R.id.tv_pre_pay_info, "field 'tv_pre_pay_info'", TextView.class);
    target.tv_top_note_info = Utils.findRequiredViewAsType(source, R.id.tv_top_note_info, "field 'tv_top_note_info'", TextView.class);
    target.rl_operation_order = Utils.findRequiredViewAsType(source, R.id.rl_operation_order, "field 'rl_operation_order'", RelativeLayout.class);
    // tv_order_real_name, tv_record_order and tv_print_order all follow the same find, cast and
    // listen pattern. Each one clicked reaches onClick with its own view.
    view = Utils.findRequiredView(source, R.id.tv_order_real_name, "field 'tv_order_real_name' and method 'onClick'");
    target.tv_order_real_name = Utils.castView(view, R.id.tv_order_real_name, "field 'tv_order_real_name'", TextView.class);
    viewOrderRealName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_record_order, "field 'tv_record_order' and method 'onClick'");
    target.tv_record_order = Utils.castView(view, R.id.tv_record_order, "field 'tv_record_order'", TextView.class);
    viewRecordOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_print_order, "field 'tv_print_order' and method 'onClick'");
    target.tv_print_order = Utils.castView(view, R.id.tv_print_order, "field 'tv_print_order'", TextView.class);
    viewPrintOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A RelativeLayout container is clickable here, not only text views.
    view = Utils.findRequiredView(source, R.id.rl_order_trans, "field 'rl_order_trans' and method 'onClick'");
    target.rl_order_trans = Utils.castView(view, R.id.rl_order_trans, "field 'rl_order_trans'", RelativeLayout.class);
    viewOrderTrans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From tv_order_resource through tv_order_sender_name the views are plain typed lookups.
    target.tv_order_resource = Utils.findRequiredViewAsType(source, R.id.tv_order_resource, "field 'tv_order_resource'", TextView.class);
    target.tv_order_statu = Utils.findRequiredViewAsType(source, R.id.tv_order_statu, "field 'tv_order_statu'", TextView.class);
    target.tv_order_brand = Utils.findRequiredViewAsType(source, R.id.tv_order_brand, "field 'tv_order_brand'", TextView.class);
    target.tv_order_wayBill = Utils.findRequiredViewAsType(source, R.id.tv_order_wayBill, "field 'tv_order_wayBill'", TextView.class);
    target.rl_order_sender_info = Utils.findRequiredViewAsType(source, R.id.rl_order_sender_info, "field 'rl_order_sender_info'", RelativeLayout.class);
    target.tv_order_sender_name = Utils.findRequiredViewAsType(source, R.id.tv_order_sender_name, "field 'tv_order_sender_name'", TextView.class);
    // The sender phone view is clickable, but the receiver phone view bound further down is not.
    view = Utils.findRequiredView(source, R.id.tv_order_sender_phone, "field 'tv_order_sender_phone' and method 'onClick'");
    target.tv_order_sender_phone = Utils.castView(view, R.id.tv_order_sender_phone, "field 'tv_order_sender_phone'", TextView.class);
    viewOrderSenderPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The sender address and every receiver and article view after it are display-only lookups.
    target.tv_order_sender_address = Utils.findRequiredViewAsType(source, R.id.tv_order_sender_address, "field 'tv_order_sender_address'", TextView.class);
    target.rl_order_receiver_info = Utils.findRequiredViewAsType(source, R.id.rl_order_receiver_info, "field 'rl_order_receiver_info'", RelativeLayout.class);
    target.tv_order_receiver_name = Utils.findRequiredViewAsType(source, R.id.tv_order_receiver_name, "field 'tv_order_receiver_name'", TextView.class);
    target.tv_order_receiver_phone = Utils.findRequiredViewAsType(source, R.id.tv_order_receiver_phone, "field 'tv_order_receiver_phone'", TextView.class);
    target.tv_order_receiver_address = Utils.findRequiredViewAsType(source, R.id.tv_order_receiver_address, "field 'tv_order_receiver_address'", TextView.class);
    target.rl_order_article_info = Utils.findRequiredViewAsType(source, R.id.rl_order_article_info, "field 'rl_order_article_info'", RelativeLayout.class);
    target.tv_article_type = Utils.findRequiredViewAsType(source, R.id.tv_article_type, "field 'tv_article_type'", TextView.class);
    target.tv_article_weight = Utils.findRequiredViewAsType(source, R.id.tv_article_weight, "field 'tv_article_weight'", TextView.class);
    target.tv_article_number = Utils.findRequiredViewAsType(source, R.id.tv_article_number, "field 'tv_article_number'", TextView.class);
    target.tv_article_note_fee = Utils.findRequiredViewAsType(source, R.id.tv_article_note_fee, "field 'tv_article_note_fee'", TextView.class);
    // The rl_pre_pay_fee container takes the click, while tv_pre_pay_fee, bound just below, only
    // gets a field.
    view = Utils.findRequiredView(source, R.id.rl_pre_pay_fee, "field 'rl_pre_pay_fee' and method 'onClick'");
    target.rl_pre_pay_fee = Utils.castView(view, R.id.rl_pre_pay_fee, "field 'rl_pre_pay_fee'", RelativeLayout.class);
    viewPrePayFee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_pre_pay_fee = Utils.findRequiredViewAsType(source, R.id.tv_pre_pay_fee, "field 'tv_pre_pay_fee'", TextView.class);
    // tv_pre_pay_btn is a separate clickable view from the rl_pre_pay_fee container. Each reports
    // its own view to onClick.
    view = Utils.findRequiredView(source, R.id.tv_pre_pay_btn, "field 'tv_pre_pay_btn' and method 'onClick'");
    target.tv_pre_pay_btn = Utils.castView(view, R.id.tv_pre_pay_btn, "field 'tv_pre_pay_btn'", TextView.class);
    viewPrePayBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ll_order_other_info and the five indexed text views tv_order_items0 to tv_order_items4 are
    // all required. A layout missing any one of them makes binding fail.
    target.ll_order_other_info = Utils.findRequiredViewAsType(source, R.id.ll_order_other_info, "field 'll_order_other_info'", LinearLayout.class);
    target.tv_order_items0 = Utils.findRequiredViewAsType(source, R.id.tv_order_items0, "field 'tv_order_items0'", TextView.class);
    target.tv_order_items1 = Utils.findRequiredViewAsType(source, R.id.tv_order_items1, "field 'tv_order_items1'", TextView.class);
    target.tv_order_items2 = Utils.findRequiredViewAsType(source, R.id.tv_order_items2, "field 'tv_order_items2'", TextView.class);
    target.tv_order_items3 = Utils.findRequiredViewAsType(source, R.id.tv_order_items3, "field 'tv_order_items3'", TextView.class);
    target.tv_order_items4 = Utils.findRequiredViewAsType(source, R.id.tv_order_items4, "field 'tv_order_items4'", TextView.class);
    // tv_invite_tip and tv_tip are display-only. tv_invite_customer below also gets a listener.
    target.tv_invite_tip = Utils.findRequiredViewAsType(source, R.id.tv_invite_tip, "field 'tv_invite_tip'", TextView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_invite_customer, "field 'tv_invite_customer' and method 'onClick'");
    target.tv_invite_customer = Utils.castView(view, R.id.tv_invite_customer, "field 'tv_invite_customer'", TextView.class);
    viewInviteCustomer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The last two fields need no listener; after them only the back button remains.
    target.ll_invite_customer = Utils.findRequiredViewAsType(source, R.id.ll_invite_customer, "field 'll_invite_customer'", LinearLayout.class);
    target.tv_pay_fee_tip = Utils.findRequiredViewAsType(source, R.id.tv_pay_fee_tip, "field 'tv_pay_fee_tip'", TextView.class);
    // The back button is bound only for its click, so its sole reference is viewTitleBack.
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
    OrderInfoNewActivity target = this.target;
    // The check runs before any field is touched, so a repeated call fails without side effects.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a second call fails at the check above even if the rest of this method
    // throws.
    this.target = null;

    // Every field assigned in the constructor is nulled, so the activity no longer holds views
    // after unbinding. Any field left out here would keep its view referenced.
    target.tv_title_des = null;
    target.tv_more = null;
    target.rl_pre_pay_info = null;
    target.tv_pre_pay_info = null;
    target.tv_top_note_info = null;
    target.rl_operation_order = null;
    target.tv_order_real_name = null;
    target.tv_record_order = null;
    target.tv_print_order = null;
    target.rl_order_trans = null;
    target.tv_order_resource = null;
    target.tv_order_statu = null;
    target.tv_order_brand = null;
    target.tv_order_wayBill = null;
    target.rl_order_sender_info = null;
    target.tv_order_sender_name = null;
    target.tv_order_sender_phone = null;
    target.tv_order_sender_address = null;
    target.rl_order_receiver_info = null;
    target.tv_order_receiver_name = null;
    target.tv_order_receiver_phone = null;
    target.tv_order_receiver_address = null;
    target.rl_order_article_info = null;
    target.tv_article_type = null;
    target.tv_article_weight = null;
    target.tv_article_number = null;
    target.tv_article_note_fee = null;
    target.rl_pre_pay_fee = null;
    target.tv_pre_pay_fee = null;
    target.tv_pre_pay_btn = null;
    target.ll_order_other_info = null;
    target.tv_order_items0 = null;
    target.tv_order_items1 = null;
    target.tv_order_items2 = null;
    target.tv_order_items3 = null;
    target.tv_order_items4 = null;
    target.tv_invite_tip = null;
    target.tv_tip = null;
    target.tv_invite_customer = null;
    target.ll_invite_customer = null;
    target.tv_pay_fee_tip = null;

    // Each listener is removed before its handle is dropped. Once the handle is null, nothing here
    // could reach that view again.
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewOrderRealName.setOnClickListener(null);
    viewOrderRealName = null;
    viewRecordOrder.setOnClickListener(null);
    viewRecordOrder = null;
    viewPrintOrder.setOnClickListener(null);
    viewPrintOrder = null;
    viewOrderTrans.setOnClickListener(null);
    viewOrderTrans = null;
    viewOrderSenderPhone.setOnClickListener(null);
    viewOrderSenderPhone = null;
    viewPrePayFee.setOnClickListener(null);
    viewPrePayFee = null;
    viewPrePayBtn.setOnClickListener(null);
    viewPrePayBtn = null;
    viewInviteCustomer.setOnClickListener(null);
    viewInviteCustomer = null;
    // Cleared last, mirroring the order in which the constructor bound it.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
