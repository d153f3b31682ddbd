/*
 * Phone-search screen that inflates its layout and binds seventeen views by id through
 * ButterKnife. They are the send and next controls, the title views, the phone-number field, the
 * scan button, the voice-recognition area with three record lights and hint texts, and the result
 * RecyclerView.
 */
package com.allanor.skuaidi.activity.notifycontacts.searchphone;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.common.view.SkuaidiTextView;

public class NotifySearchPhoneActivity extends Activity {
  @BindView(R.id.tvSend) SkuaidiTextView tvSend;
  @BindView(R.id.next) TextView next;
  @BindView(R.id.iv_title_back) ImageView iv_title_back;
  @BindView(R.id.imv_notify_close) ImageView imv_notify_close;
  @BindView(R.id.tv_notify_num) TextView tv_notify_num;
  @BindView(R.id.tv_title_des) TextView tv_title_des;
  @BindView(R.id.et_phone_number) EditText et_phone_number;
  @BindView(R.id.ll_scan_btn) LinearLayout ll_scan_btn;
  @BindView(R.id.ll_VoiceDistinguishAnim) LinearLayout ll_VoiceDistinguishAnim;
  @BindView(R.id.ll_ScreeningContactList) LinearLayout ll_ScreeningContactList;
  @BindView(R.id.voice_recordinglight_1) ImageView mRecordLight_1;
  @BindView(R.id.voice_recordinglight_2) ImageView mRecordLight_2;
  @BindView(R.id.voice_recordinglight_3) ImageView mRecordLight_3;
  @BindView(R.id.tvTiShi) TextView tvTiShi;
  @BindView(R.id.tvPhoneDesc) TextView tvPhoneDesc;
  @BindView(R.id.ivSpeech) ImageView ivSpeech;
  @BindView(R.id.recycler_view) RecyclerView mRecyclerView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_notify_search_phone);
    // ButterKnife.bind must follow setContentView, since each @BindView id is looked up in the
    // inflated layout.
    ButterKnife.bind(this);
  }

  /**
   * Only the back icon is handled, and its click finishes the activity. Any other view id does
   * nothing.
   */
  public void onClick(View v) {
    if (v.getId() == R.id.iv_title_back) finish();
  }
}
