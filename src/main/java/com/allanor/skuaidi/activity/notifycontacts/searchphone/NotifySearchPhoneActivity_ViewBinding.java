/*
 * Connects views from the activity's layout to the activity's fields and sends clicks on eight of
 * them to one onClick(View) method on the activity. The constructor looks up each id under a root
 * view, checks its type, stores it on the activity and attaches a click listener where one is
 * needed. It keeps its own references to the clicked views so that unbind can remove their
 * listeners later. Binding must run on the UI thread after the layout is in place, and unbind may
 * run only once.
 */
package com.allanor.skuaidi.activity.notifycontacts.searchphone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.common.view.SkuaidiTextView;

public class NotifySearchPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which also uses it to tell whether unbinding has already happened.
   */
  private NotifySearchPhoneActivity target;

  /**
   * Kept only so unbind can remove this view's click listener without looking the view up again.
   */
  private View viewTvSend;

  private View viewNext;

  private View viewIvTitleBack;

  private View viewImvNotifyClose;

  /**
   * This view and the next three have no field on the activity, so these references are the only
   * way unbind can reach them.
   */
  private View viewTvVoiceDistinguish;

  private View viewTvScanPhone;

  private View viewIvCloseAnim;

  private View viewTvMore;

  @UiThread
  public NotifySearchPhoneActivity_ViewBinding(NotifySearchPhoneActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups below will fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotifySearchPhoneActivity_ViewBinding(final NotifySearchPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is not under source; the description
    // string is used only in that error message.
    view = Utils.findRequiredView(source, R.id.tvSend, "field 'tvSend' and method 'onClick'");
    // castView throws if the view found is not a SkuaidiTextView, so the layout and the field type
    // must agree.
    target.tvSend = Utils.castView(view, R.id.tvSend, "field 'tvSend'", SkuaidiTextView.class);
    viewTvSend = view;
    // Every listener calls the same target.onClick, so the activity must tell the views apart by
    // v.getId(); DebouncingOnClickListener drops a click that arrives before the previous one has
    // been handled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", TextView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_back, "field 'iv_title_back' and method 'onClick'");
    target.iv_title_back = Utils.castView(view, R.id.iv_title_back, "field 'iv_title_back'", ImageView.class);
    viewIvTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_notify_close, "field 'imv_notify_close' and method 'onClick'");
    target.imv_notify_close = Utils.castView(view, R.id.imv_notify_close, "field 'imv_notify_close'", ImageView.class);
    viewImvNotifyClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are looked up and type-checked in one call and need no reference
    // here, since unbind only has to null the activity's field.
    target.tv_notify_num = Utils.findRequiredViewAsType(source, R.id.tv_notify_num, "field 'tv_notify_num'", TextView.class);
    target.tv_title_des = Utils.findRequiredViewAsType(source, R.id.tv_title_des, "field 'tv_title_des'", TextView.class);
    target.et_phone_number = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'et_phone_number'", EditText.class);
    target.ll_scan_btn = Utils.findRequiredViewAsType(source, R.id.ll_scan_btn, "field 'll_scan_btn'", LinearLayout.class);
    target.ll_VoiceDistinguishAnim = Utils.findRequiredViewAsType(source, R.id.ll_VoiceDistinguishAnim, "field 'll_VoiceDistinguishAnim'", LinearLayout.class);
    target.ll_ScreeningContactList = Utils.findRequiredViewAsType(source, R.id.ll_ScreeningContactList, "field 'll_ScreeningContactList'", LinearLayout.class);
    // The layout ids voice_recordinglight_1..3 map to the fields mRecordLight_1..3, so the names
    // differ from the ids.
    target.mRecordLight_1 = Utils.findRequiredViewAsType(source, R.id.voice_recordinglight_1, "field 'mRecordLight_1'", ImageView.class);
    target.mRecordLight_2 = Utils.findRequiredViewAsType(source, R.id.voice_recordinglight_2, "field 'mRecordLight_2'", ImageView.class);
    target.mRecordLight_3 = Utils.findRequiredViewAsType(source, R.id.voice_recordinglight_3, "field 'mRecordLight_3'", ImageView.class);
    target.tvTiShi = Utils.findRequiredViewAsType(source, R.id.tvTiShi, "field 'tvTiShi'", TextView.class);
    target.tvPhoneDesc = Utils.findRequiredViewAsType(source, R.id.tvPhoneDesc, "field 'tvPhoneDesc'", TextView.class);
    target.ivSpeech = Utils.findRequiredViewAsType(source, R.id.ivSpeech, "field 'ivSpeech'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // This view and the three after it are bound only for clicks, so the description names just
    // the method and nothing is assigned on the activity.
    view = Utils.findRequiredView(source, R.id.tv_voice_distinguish, "method 'onClick'");
    viewTvVoiceDistinguish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scan_phone, "method 'onClick'");
    viewTvScanPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCloseAnim, "method 'onClick'");
    viewIvCloseAnim = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMore, "method 'onClick'");
    viewTvMore = view;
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
    NotifySearchPhoneActivity target = this.target;
    // A second unbind call fails here instead of calling setOnClickListener on the already-nulled
    // view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from keeping views after its layout is torn down;
    // touching these fields after unbind will throw NullPointerException.
    target.tvSend = null;
    target.next = null;
    target.iv_title_back = null;
    target.imv_notify_close = null;
    target.tv_notify_num = null;
    target.tv_title_des = null;
    target.et_phone_number = null;
    target.ll_scan_btn = null;
    target.ll_VoiceDistinguishAnim = null;
    target.ll_ScreeningContactList = null;
    target.mRecordLight_1 = null;
    target.mRecordLight_2 = null;
    target.mRecordLight_3 = null;
    target.tvTiShi = null;
    target.tvPhoneDesc = null;
    target.ivSpeech = null;
    target.mRecyclerView = null;

    // Each anonymous listener captures the final target parameter, so removing the listeners means
    // the views no longer point back at the activity.
    viewTvSend.setOnClickListener(null);
    viewTvSend = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewIvTitleBack.setOnClickListener(null);
    viewIvTitleBack = null;
    viewImvNotifyClose.setOnClickListener(null);
    viewImvNotifyClose = null;
    viewTvVoiceDistinguish.setOnClickListener(null);
    viewTvVoiceDistinguish = null;
    viewTvScanPhone.setOnClickListener(null);
    viewTvScanPhone = null;
    viewIvCloseAnim.setOnClickListener(null);
    viewIvCloseAnim = null;
    viewTvMore.setOnClickListener(null);
    viewTvMore = null;
  }
}
