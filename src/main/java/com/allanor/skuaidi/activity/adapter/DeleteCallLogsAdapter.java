/*
 * Binds each CallLog to a delete_call_logs_item row through a ViewHolder kept in the view's tag,
 * showing its check state from the log's flag. One MediaPlayer is shared by all rows. playingIndex
 * names the row whose recording is in the player, getView draws that row with the stop icon, and
 * stopPlayRecording releases the player and redraws the list.
 */
package com.allanor.skuaidi.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.model.CallLog;
import com.allanor.skuaidi.activity.model.CallRecordingMp3;
import com.allanor.skuaidi.util.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 可勾选的通话记录列表，有录音的可播放
 */
@SuppressLint("SimpleDateFormat")
public class DeleteCallLogsAdapter extends BaseAdapter {
	private Context context;
	private List<CallLog> callLogs;
	private MediaPlayer mp;
	/**
	 * -1 means nothing is playing. Any other value is the list position whose recording is loaded
	 * in mp.
	 */
	private int playingIndex = -1;
	/**
	 * Turns the call date, read as epoch milliseconds, into year-month-day hour:minute:second
	 * text, which is passed with the date view to Utility.setTimeDate2.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public DeleteCallLogsAdapter(Context context, List<CallLog> callLogs) {
		this.context = context;
		this.callLogs = callLogs;
	}

	@Override
	public int getCount() {
		return callLogs.size();
	}

	@Override
	public CallLog getItem(int position) {
		return callLogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<CallLog> getAllItem() {
		return callLogs;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.delete_call_logs_item, null);
			holder = new ViewHolder();
			holder.delete_list_item_new = (CheckBox) convertView.findViewById(R.id.delete_list_item_new);
			holder.name = (TextView) convertView.findViewById(R.id.caller_name_new);
			holder.phone = (TextView) convertView.findViewById(R.id.call_phone_new);
			holder.date = (TextView) convertView.findViewById(R.id.call_date_new);
			holder.play = (ImageView) convertView.findViewById(R.id.iv_play_radio_new);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CallLog callLog = getItem(position);
		// The box only mirrors the log's flag. No listener is attached to it here.
		holder.delete_list_item_new.setChecked(callLog.getFlag());
		holder.name.setText(callLog.getCallerName());
		holder.phone.setText(callLog.getPhoneNumber());
		Utility.setTimeDate2(format.format(new Date(callLog.getCallDate())), holder.date);
		final CallRecordingMp3 recordingMp3 = callLog.getCallRecordingMp3();
		// INVISIBLE rather than GONE keeps the button's space, so rows with and without a
		// recording stay aligned.
		holder.play.setVisibility(recordingMp3 == null ? View.INVISIBLE : View.VISIBLE);
		holder.play.setImageResource(position == playingIndex ? R.drawable.record_stop_small : R.drawable.record_play_small);
		holder.play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read before stopPlayRecording resets playingIndex. Clicking the playing row just
				// stops it, while clicking any other row stops the current recording and starts
				// this one.
				boolean playing = position == playingIndex;
				stopPlayRecording();
				if (!playing) {
					try {
						mp = new MediaPlayer();
						mp.setDataSource(recordingMp3.getUrl());
						// prepare runs synchronously, so it returns only after the URL has been
						// opened or has failed.
						mp.prepare();
						mp.start();
						playingIndex = position;
						// When playback ends by itself, the player is released and the row goes
						// back to the play icon.
						mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer player) {
								stopPlayRecording();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						// Any failure, such as a bad URL, releases the half-built player and
						// clears playingIndex so that no row is left showing stop.
						stopPlayRecording();
					}
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/** 停止播放录音 */
	public void stopPlayRecording() {
		if (mp != null) {
			mp.release();
			mp = null;
		}
		// Redraws only when a row was marked as playing; the click handler redraws on its own
		// after starting a new recording.
		if (playingIndex != -1) {
			playingIndex = -1;
			notifyDataSetChanged();
		}
	}

	public static class ViewHolder {
		public CheckBox delete_list_item_new;
		public TextView name;
		public TextView phone;
		public TextView date;
		public ImageView play;
	}
}
