/*
 * Looks up the activity's layout views in the constructor, stores ten of them in the activity's
 * fields, and routes clicks on five views to the activity's one onClick method. The constructor
 * must run before the activity touches these fields; unbind reverses every step exactly once,
 * nulling the fields and detaching the listeners.
 */
package com.allanor.skuaidi.activity.sendcloudcall;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.common.view.SkuaidiTextView;

public class SendCloudCallBachSignActivity_ViewBinding<T extends SendCloudCallBachSignActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind, so a null value means the bindings are
   * already released.
   */
  protected T target;

  /**
   * Views that got a click listener are kept here so unbind can detach it, including the back and
   * play views, which have no field on the target.
   */
  private View viewTvMore;

  private View viewBtnAddCloudVoice;

  private View viewLlVoiceModel;

  private View viewIvTitleBack;

  private View viewLlPlayIcon;

  public SendCloudCallBachSignActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each findRequired call throws if the id is missing from source or the view is not of the
    // given type, so the layout and the fields must match.
    target.list = finder.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.tvTitleDes = finder.findRequiredViewAsType(source, R.id.tv_title_des, "field 'tvTitleDes'", TextView.class);
    View view;
    // The view is looked up once, cast into the field, then given a listener; the description
    // string only feeds the error message.
    view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onClick'");
    target.tvMore = finder.castView(view, R.id.tv_more, "field 'tvMore'", SkuaidiTextView.class);
    viewTvMore = view;
    // Debouncing listener ignores a rapid repeat click; it passes the clicked view on, so the
    // shared onClick can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_add_cloud_voice, "field 'btnAddCloudVoice' and method 'onClick'");
    target.btnAddCloudVoice = finder.castView(view, R.id.btn_add_cloud_voice, "field 'btnAddCloudVoice'", RelativeLayout.class);
    viewBtnAddCloudVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_voice_model, "field 'llVoiceModel' and method 'onClick'");
    target.llVoiceModel = finder.castView(view, R.id.ll_voice_model, "field 'llVoiceModel'", LinearLayout.class);
    viewLlVoiceModel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvVoiceTitle = finder.findRequiredViewAsType(source, R.id.tv_vocie_title, "field 'tvVoiceTitle'", TextView.class);
    target.tvRecTotalTime = finder.findRequiredViewAsType(source, R.id.tv_rec_total_time, "field 'tvRecTotalTime'", TextView.class);
    target.tvRecTime = finder.findRequiredViewAsType(source, R.id.tv_rec_time, "field 'tvRecTime'", TextView.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.voice_record_progressbar, "field 'progressBar'", ProgressBar.class);
    target.ivPlayIcon = finder.findRequiredViewAsType(source, R.id.iv_play_icon, "field 'ivPlayIcon'", ImageView.class);
    // Click-only view: found and given a listener but not stored on the target.
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'onClick'");
    viewIvTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_play_icon, "method 'onClick'");
    viewLlPlayIcon = view;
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
    // A second call to unbind reaches this throw, because this.target is nulled at the end of the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list = null;
    target.tvTitleDes = null;
    target.tvMore = null;
    target.btnAddCloudVoice = null;
    target.llVoiceModel = null;
    target.tvVoiceTitle = null;
    target.tvRecTotalTime = null;
    target.tvRecTime = null;
    target.progressBar = null;
    target.ivPlayIcon = null;

    // Removing each listener drops the anonymous class's captured target, so the views no longer
    // keep the activity reachable.
    viewTvMore.setOnClickListener(null);
    viewTvMore = null;
    viewBtnAddCloudVoice.setOnClickListener(null);
    viewBtnAddCloudVoice = null;
    viewLlVoiceModel.setOnClickListener(null);
    viewLlVoiceModel = null;
    viewIvTitleBack.setOnClickListener(null);
    viewIvTitleBack = null;
    viewLlPlayIcon.setOnClickListener(null);
    viewLlPlayIcon = null;

    this.target = null;
  }
}
