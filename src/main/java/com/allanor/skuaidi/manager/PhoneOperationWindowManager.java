/*
 * Shows and drives one floating window over a phone call, with all of its state held in static
 * fields. recording() opens the window for call type 1 and switches it to a recording layout. It
 * also starts a one-second timer whose ticks reach the shared handler, which updates the elapsed
 * time. stopRecording() needs the customer and views cached by recording(). It stops that timer
 * and turns the window into a two-button panel whose clicks call the server or save locally. It
 * then starts a countdown that closes the window after about five seconds. removeWindow() clears
 * the view and its layout, so the next createPhoneOperationView() call builds both again.
 */
package com.allanor.skuaidi.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.model.CallRecordingMp3;
import com.allanor.skuaidi.activity.model.CustomerCallLog;
import com.allanor.skuaidi.activity.view.PhoneOperationView;
import com.allanor.skuaidi.api.HttpHelper;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.db.SkuaidiNewDB;
import com.allanor.skuaidi.entry.MessageInfo;
import com.allanor.skuaidi.entry.MyCustom;
import com.allanor.skuaidi.entry.Order;
import com.allanor.skuaidi.recorder.CallManager;
import com.allanor.skuaidi.service.NetWorkService;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.allanor.skuaidi.util.UtilToolkit;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 来电操作窗口管理类
 */
@SuppressLint("SimpleDateFormat")
public class PhoneOperationWindowManager {
	/**
	 * Null whenever no window is attached; removeWindow clears it and createPhoneOperationView
	 * builds it again.
	 */
	private static PhoneOperationView operationView;
	private static Context mContext;
	private static WindowManager mWindowManager;
	/**
	 * Built together with the view and cleared with it, so each new window reads the saved or
	 * centred y offset again.
	 */
	private static WindowManager.LayoutParams layoutParams;
	private static MyCustom mCustom;
	private static FinalDb finalDb;
	private static SkuaidiNewDB newDB;
	private static final String LIUYAN_RECORD_ADD = "liuyan.record_add";
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
	/**
	 * Seconds shown in the duration text; recording() resets it and each what-2 message advances
	 * it.
	 */
	private static long indexTime;
	/**
	 * Last value passed to setRecordingState, starting at 0.
	 */
	private static long mLastRecordingTime;
	private static TextView timerDuration;
	/**
	 * Repeating duration timer started by recording(); null when none is running.
	 */
	private static Timer timer = null;
	/**
	 * Set only after addView succeeds, unlike a non-null operationView.
	 */
	private static boolean isWindowShowing = false;
	/**
	 * Counts auto-close ticks since stopRecording and is reset to 0 when the window closes.
	 */
	private static int index;
	private static TextView recording_text;

	/** 构建来电操作视图 */
	public static void createPhoneOperationView(Context context) {
		newDB = SkuaidiNewDB.getInstance();
		finalDb = SKuaidiApplication.getInstance().getFinalDbCache();
		WindowManager windowManager = getWindowManager(context);
		mContext = context;
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		if (operationView == null) {
			operationView = new PhoneOperationView(context);
			if (layoutParams == null) {
				layoutParams = new WindowManager.LayoutParams();
				layoutParams.x = 0;
				// A saved y of exactly 0 counts as unset, so the window is centred: with screen
				// height 1920 and view height 400 it sits at 960 - 200 = 760.
				if (SkuaidiSpf.getPhoneWindowY() != 0) {
					layoutParams.y = SkuaidiSpf.getPhoneWindowY();
				} else {
					layoutParams.y = screenHeight / 2 - PhoneOperationView.viewHeight / 2;
				}
				layoutParams.flags = 40;
				layoutParams.alpha = 40.0f;
				layoutParams.format = PixelFormat.RGBA_8888;
				layoutParams.gravity = Gravity.TOP;
				layoutParams.width = PhoneOperationView.viewWidth;
				layoutParams.height = PhoneOperationView.viewHeight;
				layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
			}
		}
		// The params are applied on every call, even when the view was reused.
		operationView.setParams(layoutParams);
		// Adding a view that is already attached throws IllegalStateException, which is caught, so
		// a repeated call leaves the existing window and the flag as they were.
		try {
			windowManager.addView(operationView, layoutParams);
			isWindowShowing = true;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取windowManager 管理器
	 */
	private static WindowManager getWindowManager(Context context) {
		// Cached from the first context passed in and reused for every later call.
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager;
	}

	public static void removeWindow() {
		// Does nothing when no window exists; mContext was stored by the createPhoneOperationView
		// call that built this view.
		if (operationView != null) {
			WindowManager windowManager = getWindowManager(mContext);
			MobclickAgent.onPageEnd("PhoneOperationView");
			windowManager.removeView(operationView);
			operationView = null;
			// Dropping the params too makes the next window read the saved y again.
			layoutParams = null;
			isWindowShowing = false;
			// The duration ticks have no window left to show them.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}

	}

	/**
	 * 悬浮窗口是否可见
	 */
	public static boolean isWindowShowing() {
		// True as soon as the view exists, even if addView failed; isPhoneWindowShowing reports
		// whether the attach succeeded.
		if (operationView != null) {
			return true;
		} else {
			return false;
		}
	}

	public static PhoneOperationView getPhoneOperationView() {
		return operationView;
	}

	public static boolean isPhoneWindowShowing() {
		return isWindowShowing;
	}

	// what 2: 录音计时每秒刷新；what 6: 录音结束后窗口自动关闭倒计时
	private static Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// Ticks that arrive after the window has closed are ignored.
				if (isPhoneWindowShowing()) {
					indexTime++;
					// Elapsed seconds as HH:mm:ss, e.g. indexTime 65 shows 00:01:05.
					timerDuration.setText(String.format("%02d:%02d:%02d", indexTime / 3600, indexTime / 60 % 60, indexTime % 60));
				}
				break;
			case 6:
			// The countdown timer travels in msg.obj so it can be cancelled here.
			Timer timer =	(Timer) msg.obj;
				index++;
				// Ticks start at 0 ms and repeat every second, so the sixth tick, about five
				// seconds after stopRecording, closes the window; if a button already closed it,
				// the next tick only cancels the timer and resets the count.
				if ((index == 6 && isPhoneWindowShowing()) || !isPhoneWindowShowing()) {
					timer.cancel();
					removeWindow();
					index = 0;
				}
				break;
			}
		}
	};
	
	public static void stopRecording(final String mp3File) {
		// When the getIsShowWindow preference returns true, both this method and recording() do
		// nothing.
		if (SkuaidiSpf.getIsShowWindow(SKuaidiApplication.getInstance())) {
			return;
		}
		if (isPhoneWindowShowing()) {
			operationView.findViewById(R.id.window_bottom_button).setVisibility(View.VISIBLE);
			if (timerDuration != null)
				timerDuration.setVisibility(View.GONE);
			TextView addOrder = (TextView) operationView.findViewById(R.id.add_order_from_window);
			TextView addMessage = (TextView) operationView.findViewById(R.id.add_message_from_window);
			TextView giveup_recorder = (TextView) operationView.findViewById(R.id.tv_giveup_record);
			giveup_recorder.setVisibility(View.VISIBLE);
			View btn_left = operationView.findViewById(R.id.window_left_btn);
			View btn_right = operationView.findViewById(R.id.window_right_btn);
			addOrder.setText("揽件");
			addMessage.setText("派件");
			giveup_recorder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Clears the recording path on the cached call log, deletes the stored
					// recording row with the cached title, then saves the log and hides this
					// button.
					CustomerCallLog callLog = CallManager.getInstance().getCustomerCallLogCache();
					callLog.setRecordingFilePath("");
					CallRecordingMp3 callRecordingMp3 = CallManager.getInstance().getRecordingCache();
					if (callRecordingMp3 != null) {
						String title = callRecordingMp3.getTitle();
						// 转义单引号，避免拼接进 SQL 条件时出错
						String safeTitle = title == null ? null : title.replace("'", "''");
						finalDb.deleteByWhere(CallRecordingMp3.class, "title ='"+safeTitle+"'");
					}
					finalDb.update(callLog);
					arg0.setVisibility(View.GONE);
				}
			});
			btn_left.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("SimpleDateFormat")
				@Override
				public void onClick(View arg0) {
					UMShareManager.onEvent(mContext, "add_order_window", "add_order_statistics", "在来电窗口添加订单");
					// The order is filled from the customer cached by recording().
					Order orderModel = new Order();
					orderModel.setPhone(mCustom.getPhone());
					orderModel.setPs(mCustom.getNote());
					orderModel.setName(mCustom.getName());
					orderModel.setAddress(mCustom.getAddress());
					orderModel.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
					orderModel.setIsread(1);
					orderModel.setIsReadStateUpload(1);
					orderModel.setVoice_name(CallManager.getInstance().getRecordingCache() == null ? "" : CallManager.getInstance().getRecordingCache().getTitle());
					// Offline, the order is stored locally, the call log gets isCanAddOrder 1 and
					// the window closes at once.
					if (!NetWorkService.getNetWorkState()) {
						newDB.addOrder(orderModel);
						CustomerCallLog callLog = CallManager.getInstance().getCustomerCallLogCache();
						callLog.setIsCanAddOrder(1);
						finalDb.update(callLog, "id = " + callLog.getId());
						UtilToolkit.showToast("当前为无网状态，当联网后才可查看揽件信息");
						removeWindow();
					} else {
						// Online, the order.take request sends mp3File as the voice name, while
						// the local order above uses the cached recording title.
						JSONObject data = new JSONObject();
						try {
							data.put("sname", "order.take");
							data.put("user_name", orderModel.getName());
							data.put("note", orderModel.getPs());
							data.put("user_mobile", orderModel.getPhone());
							data.put("user_address", orderModel.getAddress());
							data.put("voice_name", mp3File);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						HttpHelper httpHelper = new HttpHelper(new HttpHelper.OnResultListener() {
							@Override
							public void onSuccess(String result, String sname) {
								try {
									JSONObject json = new JSONObject(result);
									String code = json.getString("code");
									String msg = json.getString("msg");
									// Code 0 attaches the returned order number to the recording,
									// marks the call log and closes the window. Code 1011 starts a
									// login with empty callbacks and does not resend the request.
									// Any other code shows msg, and unparsable JSON shows the raw
									// result.
									if (code.equals("0")) {
										CallManager.getInstance().updateCallRecording(
												json.optJSONObject("data").optString("order_number"));
										CustomerCallLog callLog = CallManager.getInstance().getCustomerCallLogCache();
										callLog.setIsCanAddOrder(1);
										finalDb.update(callLog, "id = " + callLog.getId());
										UtilToolkit.showToast("标记成功");
										removeWindow();
									} else if(code.equals("1011")){
										SkuaidiUserManager.getInstance().userLogin(new SkuaidiUserManager.WhatToDo() {
											@Override
											public void todo() {
											}
											@Override
											public void failed() {
											}
										});
									}else{
										onFail(msg, null, "");
									}
								} catch (JSONException e) {
									onFail(result, null, "");
								}
							}

							@Override
							public void onFail(String result, JSONObject data_fail, String code) {
								// A result that contains an HTML doctype is shown as a no-network
								// message instead of the page text.
								UtilToolkit.showToast(result.contains("<!DOCTYPE html>")?"网络无连接":result);
							}
						}, handler);
						httpHelper.getPartV3(data);
					}
				}
			});
			btn_right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					UMShareManager.onEvent(mContext, "add_message_window", "add_message_statistics", "来电窗口添加留言");
					if (!NetWorkService.getNetWorkState()) {
						// 当前无网络
						Toast toast = Toast.makeText(SKuaidiApplication.getInstance(), "无网络连接，联网后即可标记派件", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
					} else {
						CallRecordingMp3 callRecordingMp3 = CallManager.getInstance().getRecordingCache();
						// Without a cached recording there is nothing to send, so the click does
						// nothing.
						if (callRecordingMp3 != null) {
							JSONObject data = new JSONObject();
							try {
								data.put("sname", LIUYAN_RECORD_ADD);
								// A missing order number is sent as an empty string.
								data.put("exp_no", callRecordingMp3.getOrderNum() == null ? "" :callRecordingMp3.getOrderNum());
								data.put("user_phone", callRecordingMp3.getPhoneNum());
								data.put("content", callRecordingMp3.getUrl());
								data.put("voice_length", callRecordingMp3.getDuration());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							HttpHelper httpHelper = new HttpHelper(new HttpHelper.OnResultListener() {
								@Override
								public void onSuccess(String result, String sname) {
									try {
										JSONObject json = new JSONObject(result);
										String code = json.getString("code");
										String msg = json.getString("msg");
										// On code 0, a voice message of content type 5 that points
										// at mp3File is stored locally with length 0. The call log
										// gets isCanAddMSG 1 and the window closes. Other codes
										// are handled as in the order button.
										if (code.equals("0")) {
											MessageInfo info = new MessageInfo();
											info.setContentType(5);
											info.setContent(mp3File);
											info.setTxtContent(mp3File);
											info.setPhone_num(mCustom.getPhone());
											info.setUserName(mCustom.getPhone());
											info.setTime(new Date().getTime());
											info.setOrderNo("");
											info.setCm_nr_flag(1);
											info.setVoiceLength(0);
											info.setIsReadStateUpload(1);
											newDB.insertMessage(info);
											CustomerCallLog callLog = CallManager.getInstance().getCustomerCallLogCache();
											callLog.setIsCanAddMSG(1);
											finalDb.update(callLog, "id = " + callLog.getId());
											Toast toast = Toast.makeText(SKuaidiApplication.getInstance(), "标记成功", Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
											toast.show();
											removeWindow();
										} else 	if(code.equals("1011")){
											SkuaidiUserManager.getInstance().userLogin(new SkuaidiUserManager.WhatToDo() {
												@Override
												public void todo() {
												}
												@Override
												public void failed() {
												}
											});
										} else{
											onFail(msg, null, "");
										}
									} catch (JSONException e) {
										onFail(result, null, "");
									}
								}
								@Override
								public void onFail(String result, JSONObject data_fail, String code) {
									UtilToolkit.showToast(result.contains("<!DOCTYPE html>")?"网络无连接":result);
								}
							}, handler);
							httpHelper.getPartV3(data);
						}
					}
				}
			});

			// Daemon countdown that closes the window; each tick carries this timer so the handler
			// can cancel it.
			final Timer closeTimer = new Timer(true);
			closeTimer.schedule(new TimerTask() {
				public void run() {
					Message message = new Message();
					message.what = 6;
					message.obj = closeTimer;
					handler.sendMessage(message);
				}
			}, 0, 1000);
			// The status line changes from the recording text to the customer's phone number.
			recording_text.setText(mCustom.getPhone());
			// Stops the duration ticks, whose text is now hidden.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
	}

	/**
	 * Returns the gap since the previous call and stores time for the next one: calls with 1000
	 * and then 4000 return 1000 (measured from the initial 0) and then 3000. The local indexTime
	 * hides the static field of the same name.
	 */
	public static long setRecordingState(long time) {
		long indexTime = time - mLastRecordingTime;
		mLastRecordingTime = time;
		return indexTime;
	}

	public static void recording() {
		if (SkuaidiSpf.getIsShowWindow(SKuaidiApplication.getInstance())) {
			return;
		}
		// Only call type 1 creates the window here; otherwise an existing window is reused, and if
		// there is none the method ends.
		if(CallManager.getInstance().getCallType()==1){
			createPhoneOperationView(SKuaidiApplication.getInstance());
		}
		if (isPhoneWindowShowing()) {
			// Resets the elapsed seconds and caches the customer, status text and duration view
			// that stopRecording and the handler use later.
			indexTime = 0;
			mCustom = CallManager.getInstance().getCustomer();
			operationView.findViewById(R.id.incomming_call_name).setVisibility(View.GONE);
			operationView.findViewById(R.id.incomming_call_number).setVisibility(View.GONE);
			operationView.findViewById(R.id.icon_touch).setVisibility(View.GONE);
			operationView.findViewById(R.id.window_calling_text).setVisibility(View.VISIBLE);
			recording_text = (TextView) operationView.findViewById(R.id.recording_text);
			recording_text.setText("录音中...");
			operationView.findViewById(R.id.phone_window_center_view).setVisibility(View.GONE);
			timerDuration = (TextView) operationView.findViewById(R.id.window_recording_duraiton);
			// The duration ticks start one second after recording begins and run until
			// stopRecording or removeWindow cancels them.
			timer = new Timer(true);
			// The task runs on the timer's own thread, so it only posts what 2 and lets the
			// handler change the text.
			timer.schedule(new TimerTask() {
				public void run() {
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);
				}
			}, 1000, 1000);
		}
	}

}
