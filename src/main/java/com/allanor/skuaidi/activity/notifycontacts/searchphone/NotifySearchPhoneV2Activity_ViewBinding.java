/*
 * Connects views from the second search activity's layout to its fields and sends clicks on five
 * views to its onClick(View) method. It follows the same pattern as the first binding: look up and
 * type-check each required id, store it on the activity, and keep references to the clicked views
 * so unbind can remove their listeners. The field set differs, including a ClearEditText for the
 * phone input and the title stored as mTitle. Binding must run after the layout is in place, and
 * unbind may run only once.
 */
package com.allanor.skuaidi.activity.notifycontacts.searchphone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.view.ClearEditText;
import com.allanor.skuaidi.common.view.SkuaidiTextView;

public class NotifySearchPhoneV2Activity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings have already been cleared.
   */
  private NotifySearchPhoneV2Activity target;

  /**
   * These references let unbind remove listeners; four of the five views (back, next, voice, scan)
   * have no field on the activity.
   */
  private View viewTvMore;

  private View viewIvTitleBack;

  private View viewNext;

  private View viewTvVoiceDistinguish;

  private View viewTvScanPhone;

  @UiThread
  public NotifySearchPhoneV2Activity_ViewBinding(NotifySearchPhoneV2Activity target) {
    // Searches from the decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotifySearchPhoneV2Activity_ViewBinding(final NotifySearchPhoneV2Activity target,
      View source) {
    this.target = target;

    View view;
    // The layout id tv_title_des is stored in a field named mTitle; the description string uses
    // the field name so a lookup error points to the Java side.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_des, "field 'mTitle'", TextView.class);
    // This layout uses the id tv_more rather than tvMore, so the two activities need different
    // layout ids for their "more" view.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'mTvMore' and method 'onClick'");
    target.mTvMore = Utils.castView(view, R.id.tv_more, "field 'mTvMore'", SkuaidiTextView.class);
    viewTvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The cast check means et_phone_number in this layout must be a ClearEditText; a plain
    // EditText would throw here.
    target.mEtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mEtPhoneNumber'", ClearEditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.ll_scan_btn = Utils.findRequiredViewAsType(source, R.id.ll_scan_btn, "field 'll_scan_btn'", LinearLayout.class);
    target.ll_VoiceDistinguishAnim = Utils.findRequiredViewAsType(source, R.id.ll_VoiceDistinguishAnim, "field 'll_VoiceDistinguishAnim'", LinearLayout.class);
    target.ll_ScreeningContactList = Utils.findRequiredViewAsType(source, R.id.ll_ScreeningContactList, "field 'll_ScreeningContactList'", LinearLayout.class);
    target.mRecordLight_1 = Utils.findRequiredViewAsType(source, R.id.voice_recordinglight_1, "field 'mRecordLight_1'", ImageView.class);
    target.mRecordLight_2 = Utils.findRequiredViewAsType(source, R.id.voice_recordinglight_2, "field 'mRecordLight_2'", ImageView.class);
    target.mRecordLight_3 = Utils.findRequiredViewAsType(source, R.id.voice_recordinglight_3, "field 'mRecordLight_3'", ImageView.class);
    target.tvTiShi = Utils.findRequiredViewAsType(source, R.id.tvTiShi, "field 'tvTiShi'", TextView.class);
    target.tvPhoneDesc = Utils.findRequiredViewAsType(source, R.id.tvPhoneDesc, "field 'tvPhoneDesc'", TextView.class);
    target.ivSpeech = Utils.findRequiredViewAsType(source, R.id.ivSpeech, "field 'ivSpeech'", ImageView.class);
    // Here the back and next views are bound only for clicks, unlike the first activity, where
    // they also fill fields.
    view = Utils.findRequiredView(source, R.id.iv_title_back, "method 'onClick'");
    viewIvTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'onClick'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
    // As with the others, clicks go to target.onClick, which must switch on the view id to handle
    // scanning separately.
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
    NotifySearchPhoneV2Activity target = this.target;
    // Guards against a repeat call, which would otherwise fail on the view references already set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases every view the activity holds, so any later use of these fields on the activity
    // needs the views bound again.
    target.mTitle = null;
    target.mTvMore = null;
    target.mEtPhoneNumber = null;
    target.mRecyclerView = null;
    target.ll_scan_btn = null;
    target.ll_VoiceDistinguishAnim = null;
    target.ll_ScreeningContactList = null;
    target.mRecordLight_1 = null;
    target.mRecordLight_2 = null;
    target.mRecordLight_3 = null;
    target.tvTiShi = null;
    target.tvPhoneDesc = null;
    target.ivSpeech = null;

    // Removing listeners drops their captured reference to the activity, so a view that outlives
    // the activity does not keep it in memory.
    viewTvMore.setOnClickListener(null);
    viewTvMore = null;
    viewIvTitleBack.setOnClickListener(null);
    viewIvTitleBack = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewTvVoiceDistinguish.setOnClickListener(null);
    viewTvVoiceDistinguish = null;
    viewTvScanPhone.setOnClickListener(null);
    viewTvScanPhone = null;
  }
}
