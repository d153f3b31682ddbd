/*
 * Cloud-call batch screen that inflates its layout and binds the record list, title bar, add-voice
 * button and voice-template panel through the generated binder. The panel holds the title, total
 * and elapsed times, progress bar and play icon. A click on the back icon closes it.
 */
package com.allanor.skuaidi.activity.sendcloudcall;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.Finder;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.common.view.SkuaidiTextView;

public class SendCloudCallBachSignActivity extends Activity {
  @BindView(R.id.list) ListView list;
  @BindView(R.id.tv_title_des) TextView tvTitleDes;
  @BindView(R.id.tv_more) SkuaidiTextView tvMore;
  @BindView(R.id.btn_add_cloud_voice) RelativeLayout btnAddCloudVoice;
  @BindView(R.id.ll_voice_model) LinearLayout llVoiceModel;
  @BindView(R.id.tv_vocie_title) TextView tvVoiceTitle;
  @BindView(R.id.tv_rec_total_time) TextView tvRecTotalTime;
  @BindView(R.id.tv_rec_time) TextView tvRecTime;
  @BindView(R.id.voice_record_progressbar) ProgressBar progressBar;
  @BindView(R.id.iv_play_icon) ImageView ivPlayIcon;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_send_cloud_call_bach_sign);
    // The binder runs after setContentView, because the ids it looks up exist only once the layout
    // is inflated.
    new SendCloudCallBachSignActivity_ViewBinder().bind(Finder.ACTIVITY, this, this);
  }

  /**
   * Only iv_title_back, which is not a bound field, is handled here, and it finishes the activity.
   * Other ids are ignored.
   */
  public void onClick(View v) {
    if (v.getId() == R.id.iv_title_back) finish();
  }
}
