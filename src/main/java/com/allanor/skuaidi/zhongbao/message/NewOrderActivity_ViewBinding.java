/*
 * Connects NewOrderActivity's view fields and its onClick method to the views of a layout, and
 * detaches them again. The constructor looks up each id in the source view, casts it to the
 * field's type and stores it on the target. Four views also get a click listener that forwards to
 * target.onClick, and this class keeps those views so unbind can remove the listeners. unbind
 * clears the target's fields and these references, and may run only once.
 */
package com.allanor.skuaidi.zhongbao.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.common.view.SkuaidiButton;
import com.allanor.skuaidi.common.view.SkuaidiTextView;

public class NewOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private NewOrderActivity target;

  /**
   * Held only so unbind can remove the click listener set in the constructor.
   */
  private View viewSenderCall;

  private View viewShouCall;

  private View viewOverareaQuery;

  private View viewTitleBack;

  @UiThread
  public NewOrderActivity_ViewBinding(NewOrderActivity target) {
    // Uses the window's decor view as the root, so setContentView must have run first;
    // NewOrderActivity calls it before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewOrderActivity_ViewBinding(final NewOrderActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view has a different type, with a message
    // naming the field, so a layout mismatch fails at bind time.
    target.tv_title_des = Utils.findRequiredViewAsType(source, R.id.tv_title_des, "field 'tv_title_des'", TextView.class);
    target.tv_more = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tv_more'", SkuaidiTextView.class);
    target.tv_sender_name = Utils.findRequiredViewAsType(source, R.id.tv_sender_name, "field 'tv_sender_name'", TextView.class);
    target.tv_sender_address = Utils.findRequiredViewAsType(source, R.id.tv_sender_address, "field 'tv_sender_address'", TextView.class);
    target.tv_sender_phone = Utils.findRequiredViewAsType(source, R.id.tv_sender_phone, "field 'tv_sender_phone'", TextView.class);
    target.tv_shou_name = Utils.findRequiredViewAsType(source, R.id.tv_shou_name, "field 'tv_shou_name'", TextView.class);
    target.tv_shou_address = Utils.findRequiredViewAsType(source, R.id.tv_shou_address, "field 'tv_shou_address'", TextView.class);
    target.tv_shou_phone = Utils.findRequiredViewAsType(source, R.id.tv_shou_phone, "field 'tv_shou_phone'", TextView.class);
    target.tv_fajian_date = Utils.findRequiredViewAsType(source, R.id.tv_fajian_date, "field 'tv_fajian_date'", TextView.class);
    target.tv_thing = Utils.findRequiredViewAsType(source, R.id.tv_thing, "field 'tv_thing'", TextView.class);
    // When a view needs both a field and a click handler, it is looked up once, cast for the
    // field, and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_sender_call, "field 'iv_sender_call' and method 'onClick'");
    target.iv_sender_call = Utils.castView(view, R.id.iv_sender_call, "field 'iv_sender_call'", ImageView.class);
    viewSenderCall = view;
    // The debouncing listener ignores further clicks until its re-enable runnable runs on the main
    // thread, which limits rapid double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shou_call, "field 'iv_shou_call' and method 'onClick'");
    target.iv_shou_call = Utils.castView(view, R.id.iv_shou_call, "field 'iv_shou_call'", ImageView.class);
    viewShouCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_overarea_query, "field 'bt_overarea_query' and method 'onClick'");
    target.bt_overarea_query = Utils.castView(view, R.id.bt_overarea_query, "field 'bt_overarea_query'", SkuaidiButton.class);
    viewOverareaQuery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back icon has no field, so it only gets the listener, and the view is kept for unbind.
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
    NewOrderActivity target = this.target;
    // A repeated unbind throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_des = null;
    target.tv_more = null;
    target.tv_sender_name = null;
    target.tv_sender_address = null;
    target.tv_sender_phone = null;
    target.tv_shou_name = null;
    target.tv_shou_address = null;
    target.tv_shou_phone = null;
    target.tv_fajian_date = null;
    target.tv_thing = null;
    target.iv_sender_call = null;
    target.iv_shou_call = null;
    target.bt_overarea_query = null;

    // Removing the listeners drops each view's reference back to the activity held by the
    // anonymous listener.
    viewSenderCall.setOnClickListener(null);
    viewSenderCall = null;
    viewShouCall.setOnClickListener(null);
    viewShouCall = null;
    viewOverareaQuery.setOnClickListener(null);
    viewOverareaQuery = null;
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
