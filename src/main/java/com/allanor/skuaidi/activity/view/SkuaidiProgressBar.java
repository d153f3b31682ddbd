/*
 * A full-width popup, shown centred, that reports upload progress. Each setter writes straight
 * into its own view from the skuaidi_progress_bar layout. The progress label is rebuilt from the
 * bar's current progress and max whenever either changes, so callers can set them in any order.
 */
package com.allanor.skuaidi.activity.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.util.UtilityTime;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 上传进度框：进度（第几条/共几条）和当前上传的通话的时间、时长（秒）、号码、去电/来电
 */
@SuppressLint("SimpleDateFormat")
public class SkuaidiProgressBar extends PopupWindow {
	private ProgressBar progressBar;
	private TextView tvProgress, tvDate, tvDuration, tvPhone;
	private ImageView ivType;

	public SkuaidiProgressBar(Activity activity) {
		super(LayoutInflater.from(activity).inflate(R.layout.skuaidi_progress_bar, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		View view = getContentView();
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		tvProgress = (TextView) view.findViewById(R.id.tv_progress);
		tvDate = (TextView) view.findViewById(R.id.tv_call_date);
		tvDuration = (TextView) view.findViewById(R.id.tv_call_duration);
		tvPhone = (TextView) view.findViewById(R.id.tv_call_phone);
		ivType = (ImageView) view.findViewById(R.id.iv_call_type);
	}

	public void setMax(int max) {
		progressBar.setMax(max);
		// The label reads the bar's current progress, so progress 3 with max 10 shows "3/10".
		tvProgress.setText(getProgress() + "/" + max);
	}

	public int getMax() {
		return progressBar.getMax();
	}

	public void setProgress(int progress) {
		progressBar.setProgress(progress);
		// The bar may clamp the value to its range, but the label shows the number exactly as
		// passed in.
		tvProgress.setText(progress + "/" + getMax());
	}

	public int getProgress() {
		return progressBar.getProgress();
	}

	public void setDate(long date) {
		// The pattern has no explicit locale and uses the default time zone, which is why the
		// class suppresses the SimpleDateFormat lint warning.
		tvDate.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(date)));
	}

	public void setDuration(int seconds) {
		// Seconds become milliseconds before formatting, so 65 is passed as 65000. The long
		// multiplier keeps large values from overflowing int.
		tvDuration.setText(UtilityTime.formatTime(seconds * 1000L));
	}

	public void setPhone(String phone) {
		tvPhone.setText(phone);
	}

	public void setType(int type) {
		// Type 0 shows the outgoing-call icon, and any other value shows the incoming-call icon.
		ivType.setImageResource(type == 0 ? R.drawable.icon_call_records_outing_calls : R.drawable.icon_call_records_incoming_calls);
	}

	public void show(View parent) {
		showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
}
