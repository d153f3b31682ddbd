/*
 * Binds each call-log entry to a list row showing the caller, the date, a direction icon, a
 * play/stop button for any recording, and two action buttons labelled 揽件 and 派件. Every row shares
 * one MediaPlayer, and the isPlaying and playingIndex fields record which row's recording is
 * playing so the right row shows the stop icon. The 揽件 button builds an Order from a customer
 * found by phone number: online it hands the Order to a listener, offline it saves the Order
 * itself. The 派件 button works only online; it calls its listener, saves a message and marks the
 * entry. Both paths set a flag on the entry, store it, and refresh the list so the button greys
 * out.
 */
package com.allanor.skuaidi.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.model.CallLog;
import com.allanor.skuaidi.activity.model.CallRecordingMp3;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.db.FinalDBHelper;
import com.allanor.skuaidi.db.SkuaidiNewDB;
import com.allanor.skuaidi.entry.MessageInfo;
import com.allanor.skuaidi.entry.MyCustom;
import com.allanor.skuaidi.entry.Order;
import com.allanor.skuaidi.manager.UMShareManager;
import com.allanor.skuaidi.service.NetWorkService;
import com.allanor.skuaidi.util.DensityUtil;
import com.allanor.skuaidi.util.AllaNorStringUtilToolkit;
import com.allanor.skuaidi.util.UtilToolkit;
import com.allanor.skuaidi.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.FinalDb;

@SuppressLint("SimpleDateFormat")
public class CallLogsAdapter extends BaseAdapter {
	/**
	 * Click handlers index this list by the position captured when the row was bound, so an entry
	 * must keep its position until the list is redrawn.
	 */
	public List<CallLog> callLogs;
	private Context context;
	/**
	 * Reassigned on every getView call, so it always refers to the row bound most recently.
	 */
	ViewHolder holder;
	MyCustom cus;
	/**
	 * Null before the first play and after a stop or completion.
	 */
	private MediaPlayer mp;// 录音播放器
	private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private CallLogsAdapter adapter;
	private FinalDb db;
	private PiePiceClickListener mPiePiceClickListener;
	private LanPiceClickListener mLanPiceClickListener;
	private CallClickListener mCallClickListener;// 条目点击
	private boolean isPlaying = false; // 录音是否在播放
	/**
	 * Stays at the last played index after a stop, so only isPlaying tells whether anything is
	 * playing.
	 */
	private int playingIndex = -1;// 正在播放的录音的调用记录的索引

	/**
	 * The customs field initializer runs before this body, so the map already exists here; each
	 * entry is keyed by its index as a string ("0", "1", ...). The list must not be null.
	 */
	public CallLogsAdapter(Context context, List<CallLog> callLogs) {
		this.context = context;
		this.callLogs = callLogs;
		adapter = this;
		db = SKuaidiApplication.getInstance().getFinalDbCache();
		for(int i = 0;i < this.callLogs.size();i ++){
			MyCustom cus = new MyCustom();
			CallLog callLog = this.callLogs.get(i);
			cus.setName(callLog.getCallerName());
			cus.setPhone(callLog.getPhoneNumber());
			customs.put("" + i, cus);
		}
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
	public long getItemId(int arg0) {
		// The row id is just the position.
		return arg0;
	}
	
	private boolean isBatchAdd = false;
	private Map<String, MyCustom> customs = new HashMap<>();
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.call_logs_item2, null);
			holder = new ViewHolder();
			holder.callerName_new = (TextView) convertView
					.findViewById(R.id.caller_name_new);
			holder.callerPhone_new = (TextView) convertView
					.findViewById(R.id.call_phone_new);
			holder.lanPiece_new = (TextView) convertView
					.findViewById(R.id.mark_lanPiece_new);
			holder.piePiece_new = (TextView) convertView
					.findViewById(R.id.mark_piePiece_new);
			holder.call_date_new = (TextView) convertView
					.findViewById(R.id.call_date_new);
			holder.callLogsItemBg = convertView
					.findViewById(R.id.call_logs_item_bg);
			holder.play_recording_new = (ImageView) convertView
					.findViewById(R.id.iv_play_radio_new);
			holder.call_type_new = (ImageView) convertView
					.findViewById(R.id.iv_outgoing_new);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		callerName = getItem(position).getCallerName();
		phoneNumber = getItem(position).getPhoneNumber();
		// Keeps at most the last 11 characters, e.g. "+8612345678901" (14 chars) becomes
		// "12345678901"; numbers shorter than 11 stay unchanged.
		phoneNum = phoneNumber.length() >= 11 ? phoneNumber.substring(
				phoneNumber.length() - 11, phoneNumber.length()): phoneNumber;

		// Reset first so a recycled row never keeps a stop icon from another entry.
		holder.play_recording_new
				.setBackgroundResource(R.drawable.record_play_small);

		// 录音播放
		final CallRecordingMp3 recordingMp3 = getItem(position).getCallRecordingMp3();

		if (recordingMp3 != null) {
			// 有录音才有播放
			if (isPlaying && position == playingIndex) {// 正在播放时
				// 当前条目正在播放
				holder.play_recording_new
						.setBackgroundResource(R.drawable.record_stop_small);
			} else {// 没有播放
				holder.play_recording_new
						.setBackgroundResource(R.drawable.record_play_small);
			}

			holder.play_recording_new.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							try {
								// Another row is playing: its player is released and a new one
								// starts on this row, so isPlaying stays true and only
								// playingIndex moves.
								if (isPlaying && playingIndex != position) {
									// 正在播放其他条目的录音
									mp.stop();
									mp.release();
									mp = null;
									mp = new MediaPlayer();
									// The listener captures the clicked view v, so completion
									// resets that button's icon and drops the player reference.
									mp	.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
													@Override
													public void onCompletion(MediaPlayer arg0) {
														isPlaying = false;
														mp = null;
														v.setBackgroundResource(R.drawable.record_play_small);
													}
												});
									mp.reset();
									mp.setDataSource(recordingMp3.getUrl());
									// prepare() is synchronous, so the recording at the URL is
									// loaded on this thread before start().
									mp.prepare();
									mp.start();
									v.setBackgroundResource(R.drawable.record_stop_small);
									playingIndex = position;
								} else if (isPlaying && playingIndex == position) {
									mp.stop();
									mp.release();
									mp = null;
									v.setBackgroundResource(R.drawable.record_play_small);
									isPlaying = false;
									playingIndex = position;
								} else {// 没有播放录音
									UMShareManager.onEvent(context, "callLog_callRecording_play", "callLog", "通话记录:播放录音");
									mp = new MediaPlayer();
									mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
										@Override
										public void onCompletion(MediaPlayer arg0) {
											isPlaying = false;
											mp = null;
											v.setBackgroundResource(R.drawable.record_play_small);
										}
									});
									mp.reset();
									mp.setDataSource(recordingMp3.getUrl());
									mp.prepare();
									mp.start();
									v.setBackgroundResource(R.drawable.record_stop_small);
									isPlaying = true;
									playingIndex = position;

								}
							} catch (Exception e) {
								// Failures from the data source, prepare or start leave nothing
								// playing.
								e.printStackTrace();
								isPlaying = false;
								UtilToolkit.showToast("录音无法播放");
							}

						}
					});
			// INVISIBLE rather than GONE keeps the button's space, so rows with and without
			// recordings line up.
			holder.play_recording_new.setVisibility(View.VISIBLE);
		} else {
			holder.play_recording_new.setVisibility(View.INVISIBLE);
		}

		// getCallDate is treated as epoch milliseconds.
		String formatDateString = format.format(new Date(getItem(position).getCallDate()));
		// A type of 0 shows the outgoing icon; every other value shows the incoming icon.
		if (getItem(position).getCallType() == 0) {
			//外拨
			holder.call_type_new.setImageResource(R.drawable.icon_call_records_outing_calls);
		} else {
			holder.call_type_new.setImageResource(R.drawable.icon_call_records_incoming_calls);
		}

		Utility.setTimeDate2(formatDateString, holder.call_date_new);

		Resources resource = context.getResources();
		if (recordingMp3 != null) {
			mp3File = recordingMp3.getTitle();
		}
        // These defaults are overridden further down by the isCanAddOrder check.
        holder.lanPiece_new.setText("揽件");
		holder.lanPiece_new.setTextColor(resource.getColorStateList(R.color.add_cus_bg_btn));
		holder.lanPiece_new.setBackgroundResource(R.drawable.btn_bg_example);
		holder.callLogsItemBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the full stored number, not the trimmed one. mCallClickListener has no
				// null check, so it must be set before any row is tapped.
				mCallClickListener.onClick(getItem(position).getPhoneNumber());
			 }
        });

		holder.lanPiece_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UMShareManager.onEvent(context, "callLog_lanPiece", "callLog", "通话记录:揽件");
				// Read again because these fields are shared and hold whichever row was bound
				// last, not the clicked one.
				callerName = getItem(position).getCallerName();
				phoneNumber = getItem(position).getPhoneNumber();
				phoneNum = phoneNumber.length() >= 11 ? phoneNumber.substring(
						phoneNumber.length() - 11, phoneNumber.length()): phoneNumber;
				// Looks up by the trimmed number and uses the first match, if there is one.
				List<MyCustom> cuss = newDB.selectCustomerByPhone(phoneNum);
				if (cuss.size() > 0) {
					cus = cuss.get(0);
				}
				Order orderModel = new Order();
				// With a match, the order copies the customer's phone, note, name and address;
				// without one it uses the full number and empty strings.
				if (cuss.size() > 0) {
					orderModel.setPhone(cus.getPhone());
					orderModel.setPs(cus.getNote());
					orderModel.setName(cus.getName());
					orderModel.setAddress(cus.getAddress());

				} else {
					orderModel.setPhone(phoneNumber);
					orderModel.setPs("");
					orderModel.setName("");
					orderModel.setAddress("");
				}
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

				orderModel.setTime(sdf.format(new Date()));
				orderModel.setIsread(1);
				orderModel.setIsReadStateUpload(1);
				CallRecordingMp3 recordingMp3 = getItem(position).getCallRecordingMp3();
				String mp3File = "";
				if (recordingMp3 != null) {
					mp3File = recordingMp3.getTitle();
				}
				orderModel.setVoice_name(mp3File);
				// Online, nothing is saved here and the listener does the rest; offline, the order
				// is stored locally and the entry is flagged so the button greys out after the
				// refresh.
				if (NetWorkService.getNetWorkState()) {
					//当前网络正常
					if (mLanPiceClickListener != null) {// 回调通话记录
						mLanPiceClickListener.onClick(position, orderModel,
								callLogs.get(position), recordingMp3, mp3File);
					}
				}else {
					newDB.addOrder(orderModel);
					getItem(position).setIsCanAddOrder(1);
					getItem(position).getCustomerCallLog().setIsCanAddOrder(1);
					// The id is quoted in the where clause, while the 派件 path below leaves it
					// unquoted.
					FinalDBHelper.getInstance().getFinalDB().update(getItem(position).getCustomerCallLog(), "id = '" + getItem(position).getId() + "'");
					UtilToolkit.showToast("当前为无网状态，当联网后才可查看揽件信息");
					notifyDataSetChanged();
				}
			}
		});

		holder.piePiece_new.setText("派件");
		holder.piePiece_new.setTextColor(resource.getColorStateList(R.color.add_cus_bg_btn));
		holder.piePiece_new.setBackgroundResource(R.drawable.btn_bg_example);
		holder.piePiece_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UMShareManager.onEvent(context, "callLog_piePiece", "callLog", "通话记录:派件");
				callerName = getItem(position).getCallerName();
				phoneNumber = getItem(position).getPhoneNumber();
				phoneNum = phoneNumber.length() >= 11 ? phoneNumber.substring(
						phoneNumber.length() - 11, phoneNumber.length()): phoneNumber;
				// Offline, nothing is saved or flagged; only a toast is shown.
				if (NetWorkService.getNetWorkState()) {
					// 当前网络正常
					if (mPiePiceClickListener != null) {// 回调通话记录
						// The listener runs before the message is built and saved, and it receives
						// the recording captured when the row was bound, which may be null.
						mPiePiceClickListener.onClick(recordingMp3);
					}
					List<MyCustom> cuss = newDB.selectCustomerByPhone(phoneNum);
					if (cuss.size() > 0) {
						cus = cuss.get(0);
					}
					MessageInfo info = new MessageInfo();
					info.setContentType(5);
					CallRecordingMp3 recordingMp3 = getItem(position)
							.getCallRecordingMp3();
					String mp3File = "";
					if (recordingMp3 != null) {
						mp3File = recordingMp3.getTitle();
					}
					// Content is set only when the recording has a non-empty title.
					if (!AllaNorStringUtilToolkit.isEmpty(mp3File)) {
						info.setContent(mp3File);
						info.setTxtContent(mp3File);
					}
					if (cuss.size() > 0) {
						info.setPhone_num(cus.getPhone());
						info.setUserName(cus.getPhone());
					} else {
						info.setPhone_num(phoneNumber);
						info.setUserName(phoneNumber);
					}
					info.setTime((new Date()).getTime());
					info.setOrderNo("");
					info.setVoiceLength(0);
					info.setCm_nr_flag(1);
					info.setIsReadStateUpload(1);
					// Saves the message, sets the entry's flag on both objects, stores the
					// customer call log, and redraws so the button is disabled.
					newDB.insertMessage(info);
					UtilToolkit.showToast("保存成功");
					callLogs.get(position).setIsCanAddMSG(1);
					callLogs.get(position).getCustomerCallLog().setIsCanAddMSG(1);
					db.update(callLogs.get(position).getCustomerCallLog(), "id = " + callLogs.get(position).getId());
					adapter.notifyDataSetChanged();
				}else {
					UtilToolkit.showToast("无网络连接，联网后即可标记派件");
				}
			}
		});

		// The name is shown only when it is non-empty and not the placeholder 新客户; otherwise the
		// number moves into the name slot, the phone slot is cleared and its right padding is
		// dropped.
		if (!TextUtils.isEmpty(callerName) && !"新客户".equals(callerName)) {
			holder.callerName_new.setText(callerName);
			holder.callerPhone_new.setText(phoneNumber);
			holder.callerPhone_new.setPadding(DensityUtil.dip2px(context, 20f), 0, DensityUtil.dip2px(context, 12f), 0);
		} else {
			holder.callerName_new.setText(phoneNumber);
			holder.callerPhone_new.setText("");
			holder.callerPhone_new.setPadding(DensityUtil.dip2px(context, 20f), 0, 0, 0);
		}
		// A flag of 1 disables the button; any other value re-enables it, because a recycled row
		// may carry a disabled state.
		if (callLogs.get(position).getIsCanAddOrder() == 1) {
			holder.lanPiece_new.setClickable(false);
			holder.lanPiece_new.setBackgroundResource(R.drawable.can_not_click_shape);
			holder.lanPiece_new.setTextColor(resource.getColorStateList(R.color.cannot_click_text_color));
		}else{
			holder.lanPiece_new.setClickable(true);
			holder.lanPiece_new.setTextColor(resource.getColorStateList(R.color.add_cus_bg_btn));
			holder.lanPiece_new.setBackgroundResource(R.drawable.btn_bg_example);
		}

		if (callLogs.get(position).getIsCanAddMSG() == 1) {
			holder.piePiece_new.setClickable(false);
			holder.piePiece_new.setBackgroundResource(R.drawable.can_not_click_shape);
			holder.piePiece_new.setTextColor(resource.getColorStateList(R.color.cannot_click_text_color));
		}else{
			holder.piePiece_new.setClickable(true);
			holder.piePiece_new.setTextColor(resource.getColorStateList(R.color.add_cus_bg_btn));
			holder.piePiece_new.setBackgroundResource(R.drawable.btn_bg_example);
		}
		return convertView;
	}

	/**
	 * Receives the row's recording, or null when the call has none.
	 */
	public interface PiePiceClickListener {
		public void onClick(CallRecordingMp3 recordingMp3);
	}

	/**
	 * Receives the row position, the Order built from the customer lookup, the entry, its
	 * recording (null when absent) and the recording title ("" when absent).
	 */
	public interface LanPiceClickListener {
		public void onClick(int position, Order order, CallLog callLog,
				CallRecordingMp3 recordingMp3, String mp3File);
	}

	String callerName = "";
	String phoneNumber = "";
	String phoneNum = "";
	private SkuaidiNewDB newDB = SkuaidiNewDB.getInstance();
	String mp3File = "";

	/**
	 * Releases the player and clears isPlaying. playingIndex is left as it is.
	 */
	public void stopPlayRecording() {
		// Skipped when no player exists, but isPlaying is cleared either way.
		if (mp != null) {
			mp.pause();
			mp.stop();
			mp.release();
			mp = null;
		}
		isPlaying = false;
	}

	/**
	 * 揽件
	 * 
	 * @param lanPiceClickListener
	 */
	public void setLanPiceClickListener(LanPiceClickListener lanPiceClickListener) {
		this.mLanPiceClickListener = lanPiceClickListener;
	}

	/**
	 * 派件
	 * 
	 * @param PiePiceClickListener
	 */
	public void setPiePiceClickListener(PiePiceClickListener PiePiceClickListener) {
		this.mPiePiceClickListener = PiePiceClickListener;
	}

	/**
	 * 电话
	 * 
	 * @param callClickListener
	 */
	public void setCallClickListener(CallClickListener callClickListener) {
		this.mCallClickListener = callClickListener;
	}

	public interface CallClickListener {
		public void onClick(String mobile);
	}

	/**
	 * Stores the flag and asks the list to redraw.
	 */
	public void isBatchAdd(boolean isBatchAdd) {
		this.isBatchAdd = isBatchAdd;
		notifyDataSetChanged();
	}
	
	/**
	 * Builds a new list from the map values; the HashMap's iteration order need not match the
	 * call-log order.
	 */
	public List<MyCustom> getWillAddCustoms() {
		List<MyCustom> list = new ArrayList<>();
		Set<String> keys = customs.keySet();
		for(String key : keys) {
			list.add(customs.get(key));
		}
		return list;
	}

	/**
	 * Holds the row's view lookups and is kept in the row's tag, so recycled rows skip
	 * findViewById.
	 */
	public static class ViewHolder {
		public TextView callerName_new; // 用户名
		public TextView callerPhone_new;// 电话号码
		public TextView lanPiece_new;// 揽件
		public TextView piePiece_new;// 派件
		public TextView call_date_new;// 时间
		public ImageView play_recording_new; // 播放录音
		public ImageView call_type_new;// 拨入拨出标记
		public View callLogsItemBg; // 背景
	}
}
