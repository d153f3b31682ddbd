/*
 * Connects AboutReceiverOrderActivity to its layout. The constructor looks up each view by id,
 * stores it in the activity's field and attaches a debouncing listener that forwards clicks to the
 * activity's onClick. unbind reverses this: it nulls the fields, detaches the listeners and may be
 * called only once.
 */
package com.allanor.skuaidi.zhongbao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.common.view.SkuaidiTextView;

public class AboutReceiverOrderActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null as its "already cleared" marker.
   */
  private AboutReceiverOrderActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners even after the activity
   * fields are nulled.
   */
  private View viewTvMore;

  private View viewTvOpenSwitch;

  private View viewTvCloseSwitch;

  private View viewIvAgreeNote;

  private View viewTvAgreeNote;

  private View viewIvTitleBack;

  @UiThread
  public AboutReceiverOrderActivity_ViewBinding(AboutReceiverOrderActivity target) {
    // With no explicit root, views are looked up under the window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutReceiverOrderActivity_ViewBinding(final AboutReceiverOrderActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the message string names the
    // field and method in that error.
    target.tv_title_des = Utils.findRequiredViewAsType(source, R.id.tv_title_des, "field 'tv_title_des'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tv_more' and method 'onClick'");
    target.tv_more = Utils.castView(view, R.id.tv_more, "field 'tv_more'", SkuaidiTextView.class);
    viewTvMore = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables them, so a
    // fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_agree_note = Utils.findRequiredViewAsType(source, R.id.ll_agree_note, "field 'll_agree_note'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_open_switch, "field 'tv_open_switch' and method 'onClick'");
    target.tv_open_switch = Utils.castView(view, R.id.tv_open_switch, "field 'tv_open_switch'", TextView.class);
    viewTvOpenSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close_switch, "field 'tv_close_switch' and method 'onClick'");
    target.tv_close_switch = Utils.castView(view, R.id.tv_close_switch, "field 'tv_close_switch'", TextView.class);
    viewTvCloseSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_agree_note, "field 'iv_agree_note' and method 'onClick'");
    target.iv_agree_note = Utils.castView(view, R.id.iv_agree_note, "field 'iv_agree_note'", ImageView.class);
    viewIvAgreeNote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agree_note, "field 'tv_agree_note' and method 'onClick'");
    target.tv_agree_note = Utils.castView(view, R.id.tv_agree_note, "field 'tv_agree_note'", TextView.class);
    viewTvAgreeNote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The title back button gets only a listener; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.iv_title_back, "method 'onClick'");
    viewIvTitleBack = view;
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
    AboutReceiverOrderActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_des = null;
    target.tv_more = null;
    target.ll_agree_note = null;
    target.tv_open_switch = null;
    target.tv_close_switch = null;
    target.iv_agree_note = null;
    target.tv_agree_note = null;

    // Removing each listener drops the anonymous class's reference to the activity.
    viewTvMore.setOnClickListener(null);
    viewTvMore = null;
    viewTvOpenSwitch.setOnClickListener(null);
    viewTvOpenSwitch = null;
    viewTvCloseSwitch.setOnClickListener(null);
    viewTvCloseSwitch = null;
    viewIvAgreeNote.setOnClickListener(null);
    viewIvAgreeNote = null;
    viewTvAgreeNote.setOnClickListener(null);
    viewTvAgreeNote = null;
    viewIvTitleBack.setOnClickListener(null);
    viewIvTitleBack = null;
  }
}
