/*
 * Uploads the call recordings checked in the inherited call-log list to a server one at a time,
 * and marks each uploaded recording in the local database. A commit click shows a dialog chosen by
 * network state, and confirming it sends the first recording. Each success or failure reply
 * advances the shared progress bar, and that progress value is also the index of the next checked
 * recording to send. When progress reaches the batch size, the uploaded entries leave the list,
 * and a handler message closes the bar and finishes the activity if no call logs remain.
 */
package com.allanor.skuaidi.cloud.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.allanor.skuaidi.activity.DeleteCallLogsActivity;
import com.allanor.skuaidi.activity.model.CallLog;
import com.allanor.skuaidi.activity.model.CallRecordingMp3;
import com.allanor.skuaidi.activity.model.CustomerCallLog;
import com.allanor.skuaidi.activity.view.SkuaidiProgressBar;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.dialog.SkuaidiDialogGrayStyle;
import com.allanor.skuaidi.service.NetWorkService;
import com.allanor.skuaidi.util.AllaNorFileUtilToolkit;
import com.allanor.skuaidi.util.StringUtil;
import com.allanor.skuaidi.util.UtilToolkit;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat") public class CallLogCloudActivity extends 
DeleteCallLogsActivity {
	/**
	 * Service name put in every upload request and compared in onRequestSuccess to route replies.
	 */
	private static final String SNAME_UPLOAD = "sound.record.upload";
	private static final String SNAME_GETCLOUD = "";
	/**
	 * Made at batch start and shared by every callback; its progress counts replies handled and
	 * its max is the batch size, so it also picks the next recording.
	 */
	SkuaidiProgressBar progressBar;
	String type;
	/**
	 * The batch being uploaded; set on commit, read to find the recording to delete, and set to
	 * null when a batch ends.
	 */
	private ArrayList<CallLog> upLoadList;
	/**
	 * Local database cache used to mark call logs uploaded and to delete recording rows.
	 */
	FinalDb finalDb = SKuaidiApplication.getInstance().getFinalDbCache();
	/**
	 * Set from the dialog's checkbox on confirm; when true, the local row and file of a recording
	 * the server reports are removed after its reply.
	 */
	private boolean isDelRecord = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Uploads the checked recordings after asking the user, depending on the network state.
	 */
	@Override
	protected void onCommitBTNClick(ArrayList<CallLog> checkedList,
			View v) {
		// Kept in a field so the dialogs and reply handlers can reach the selection after this
		// method returns.
		upLoadList = checkedList;
		if (null != upLoadList && upLoadList.size()!=0) {
			// Network type 1 goes straight to the delete-local question; any other type is first
			// warned about mobile data, if a connection exists.
			if (NetWorkService.getNetworkType() == 1) {
				showDialogByFlag(v);
			} else {
				if (NetWorkService.getNetWorkState()) {
					showDialog(v);
				} else {
					showDialogNoNetwork(v);
				}
			}
		}else{
			UtilToolkit.showToast("请先选择您需要备份的录音");
		}
	}

	/**
	 * Final question before upload; only its confirm button starts the batch, and cancelling sends
	 * nothing.
	 */
	private void showDialogByFlag(final View v) {
		final SkuaidiDialogGrayStyle dialog = new SkuaidiDialogGrayStyle(this);
		dialog.setShowCheckBoxText(true);
		dialog.setTitleGray("提示");
		dialog.setContentGray("上传录音是否同时删除本地录音？");
		dialog.setCBTextConGray("同时删除本地录音");
		dialog.setPositionButtonTextGray("确定");
		dialog.setNegativeButtonTextGray("取消");
		dialog.setPositionButtonClickListenerGray(new SkuaidiDialogGrayStyle.PositionButtonOnclickListenerGray() {
			@Override
			public void onClick(View button) {
				isDelRecord = dialog.getCheckBoxIsChecked();
				// A batch starts from the first checked recording.
				upLoadCallLog(upLoadList.get(0), v);
			}
		});
		dialog.showDialogGray(v);
	}

	private void showDialog(final View v) {
		final SkuaidiDialogGrayStyle dialog = new SkuaidiDialogGrayStyle(this);
		dialog.setTitleGray("温馨提示");
		dialog.setContentGray("当前在非wifi下，将使用数据流量，\n确认要继续上传？");
		dialog.setPositionButtonTextGray("确定");
		dialog.setNegativeButtonTextGray("取消");
		dialog.setPositionButtonClickListenerGray(new SkuaidiDialogGrayStyle.PositionButtonOnclickListenerGray() {
			@Override
			public void onClick(View button) {
				// Continues to the same delete-local question the type-1 path shows.
				showDialogByFlag(v);
			}
		});
		dialog.showDialogGray(v);
	}

	/**
	 * Only informs; no listener is set, so neither button starts an upload.
	 */
	private void showDialogNoNetwork(final View v) {
		final SkuaidiDialogGrayStyle dialog = new SkuaidiDialogGrayStyle(this);
		dialog.setTitleGray("温馨提示");
		dialog.setContentGray("网络不可用，请确定你的网络\n连接正常");
		dialog.setPositionButtonTextGray("确认");
		dialog.setNegativeButtonTextGray("取消");
		dialog.showDialogGray(v);
	}

	/**
	 * Sends one recording; called for the first item on confirm and again from each reply for the
	 * next item.
	 */
	private void upLoadCallLog(CallLog log, View v) {
		// Later items reuse the open bar and only refresh the shown call details; a new bar with
		// max set to the batch size is made only when none is showing.
		if (progressBar != null && progressBar.isShowing()) {
			progressBar.setDate(log.getCallDate());
			progressBar.setDuration(log.getCallDuration());
			progressBar.setPhone(log.getPhoneNumber());
			progressBar.setType(log.getCallType());
		} else {
			progressBar = new SkuaidiProgressBar(this);
			progressBar.setMax(upLoadList.size());
			progressBar.setProgress(0);
			progressBar.setDate(log.getCallDate());
			progressBar.setDuration(log.getCallDuration());
			progressBar.setPhone(log.getPhoneNumber());
			progressBar.setType(log.getCallType());
			progressBar.show(v);
		}
		// getRecordingTime is wrapped in a Date, so it is read as milliseconds since the epoch and
		// sent as local "yyyy-MM-dd HH:mm:ss" text.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		JSONObject object = new JSONObject();
		try {
			object.put("sname", SNAME_UPLOAD);
			JSONArray array = new JSONArray();
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("file", log.getCallRecordingMp3().getTitle());
			jsonObj.put("record_time",
					sdf.format(new Date(log.getCallRecordingMp3().getRecordingTime())));
			jsonObj.put("sound_len", log.getCallRecordingMp3().getDuration());
			// Call type 0 (outgoing) is sent as "out"; every other value is sent as "in".
			jsonObj.put("type", log.getCallType() == 0 ? "out" : "in");
			jsonObj.put("phone", log.getPhoneNumber());
			// Default empty payload, so if reading the file runs out of memory the request still
			// goes out with an empty data field.
			jsonObj.put("data", "");
			try {
				jsonObj.put("data",StringUtil.recorderToString(log.getCallRecordingMp3().getUrl()));
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			array.put(jsonObj);
			// The array is sent as a JSON string, not a nested array, under the request's data
			// key.
			object.put("data", array.toString());
			// The reply arrives later through onRequestSuccess or onRequestFail, which continue
			// the batch.
			httpInterfaceRequest(object, false, 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends one request per recording in a single loop without waiting for replies, on a fresh bar
	 * sized to the list; an empty list does nothing.
	 */
	private void upLoadCallLog(ArrayList<CallLog> uploadDatas, View v) {
		if (uploadDatas.size() != 0) {
			progressBar = new SkuaidiProgressBar(this);
			progressBar.setMax(uploadDatas.size());
			progressBar.setProgress(0);
			progressBar.show(v);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				for (int i = 0; i < uploadDatas.size(); i++) {
					JSONObject object = new JSONObject();
					object.put("sname", SNAME_UPLOAD);
					JSONArray array = new JSONArray();
					JSONObject jsonObj = new JSONObject();
					CallLog log = uploadDatas.get(i);
					jsonObj.put("file", log.getCallRecordingMp3().getTitle());
					jsonObj.put("record_time",
							sdf.format(new Date(log.getCallRecordingMp3().getRecordingTime())));
					jsonObj.put("sound_len", log.getCallRecordingMp3().getDuration());
					jsonObj.put("type", log.getCallType() == 0 ? "out" : "in");
					jsonObj.put("phone", log.getPhoneNumber());
					jsonObj.put("data", "");
					try {
						jsonObj.put("data",StringUtil.recorderToString(log.getCallRecordingMp3().getUrl()));
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
					array.put(jsonObj);
					object.put("data", array.toString());
					httpInterfaceRequest(object, false, 2);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	int index = 0;

	@Override
	protected void onRequestSuccess(String sname,
			String reason, String json, String flag) {
		JSONObject result = null;
		try {
			result = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (sname.equals(SNAME_UPLOAD)) {
			// Progress before this reply, used below to tell whether the reply matched any checked
			// recording.
			int progress = progressBar.getProgress();
			JSONObject datas = result.optJSONObject("retArr");
			// Titles under data were uploaded and titles under duplicateData were already stored;
			// both are marked uploaded the same way.
			JSONArray successes = datas.optJSONArray("data");
			JSONArray duplicateDatas = datas.optJSONArray("duplicateData");
			if (successes != null && successes.length() > 0) {
				for (int i = 0; i < successes.length(); i++) {
					for (int j = 0; j < getCheckedList().size(); j++) {
						// Matches by recording title; the first checked entry with that title is
						// marked and the inner loop stops, so only that entry counts for the
						// title.
						if (successes.optString(i).equals(
								getCheckedList().get(j).getCallRecordingMp3()
										.getTitle())) {
							// Finds the stored row by the call log id and sets its uploaded flag
							// to 1.
							CustomerCallLog customerCallLog = finalDb
									.findAllByWhere(CustomerCallLog.class,
											"id ="
													+ getCheckedList().get(j)
															.getId()).get(0);
							customerCallLog.setIsUploaded(1);
							finalDb.update(customerCallLog,
									"id = " + customerCallLog.getId());
							progressBar
									.setProgress(progressBar.getProgress() + 1);
							index = j;
							break;
						}
					}
				}
			}

		if (duplicateDatas != null && duplicateDatas.length() > 0) {

			for (int i = 0; i < duplicateDatas.length(); i++) {
				for(int j = 0; j < getCheckedList().size(); j++){
					if(duplicateDatas.optString(i)
							.equals(getCheckedList().get(j).getCallRecordingMp3()
									.getTitle())){
						CustomerCallLog customerCallLog = finalDb
								.findAllByWhere(CustomerCallLog.class,
										"id ="
												+ getCheckedList().get(j)
														.getId()).get(0);
						customerCallLog.setIsUploaded(1);
						finalDb.update(customerCallLog, "id = "
								+ customerCallLog.getId());
						progressBar.setProgress(progressBar.getProgress() + 1);
						break;
					}
				}
			}
		

		}
			// A reply naming no checked recording still counts as a step, so the batch moves on;
			// that recording is not deleted.
			if (progressBar.getProgress() == progress)
				progressBar.setProgress(progress + 1);
			else if (isDelRecord) {
				finalDb.deleteByWhere(CallRecordingMp3.class,
						"callId = '"+upLoadList.get(progressBar.getProgress() - 1).getId()+"'");
				AllaNorFileUtilToolkit.deleteFile(new File(upLoadList.get(progressBar.getProgress() - 1)
						.getCallRecordingMp3().getUrl()));
			}
			// With 3 recordings the third reply brings progress to 3 and ends the batch; before
			// that, the item at index progress is sent next.
			if (progressBar.getProgress() == progressBar.getMax()) {
				progressBar
						.setDate(getCheckedList().get(progressBar.getProgress() - 1)
								.getCallDate());
				progressBar.setDuration(getCheckedList().get(progressBar.getProgress() - 1)
						.getCallDuration());
				progressBar.setPhone(getCheckedList().get(progressBar.getProgress() - 1)
						.getPhoneNumber());
				progressBar.setType(getCheckedList().get(progressBar.getProgress() - 1)
						.getCallType());
				// Uploaded recordings leave the displayed list, and notifyDataSetChanged refreshes
				// it.
				getCallLogs().removeAll(getCheckedList());
				getCheckedList().clear();
				upLoadList = null;
				notifyDataSetChanged();
				// Runs on the UI thread, pauses 500 ms with the final recording shown, then asks
				// mHandler to close the bar.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Message msg = mHandler.obtainMessage();
						msg.what = 0;
						mHandler.sendMessage(msg);
					}
				});
			} else {
				// No view is passed because the bar is already showing; upLoadCallLog needs the
				// view only when it creates a bar.
				upLoadCallLog(getCheckedList().get(progressBar.getProgress()), null);
			}
		}
	}

	private void finishActivity() {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Handles what 0 from the end of a successful batch: closes the bar, finishes with RESULT_OK
	 * if no call logs remain, and resets the commit button to zero selected.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				progressBar.dismiss();
				progressBar = null;
				if (getCallLogs().size() == 0) {
					finishActivity();
				}
				log_btn_ok.setText("确定(0/" + getCallLogs().size() + ")");
			}
		}
	};

	@Override
	protected void onRequestFail(String code, String sname,
			String result, String act, JSONObject data_fail) {
		UtilToolkit.showToast(result);
		// A failure still counts as a step so the batch moves on; the failed recording stays in
		// the list and is not marked uploaded. At the end the selection is cleared.
		progressBar.setProgress(progressBar.getProgress() + 1);
		// Last step reached: each entry's check flag is cleared so the list shows nothing
		// selected.
		if (progressBar != null && progressBar.getProgress() == progressBar.getMax()) {
			for (CallLog log : getCheckedList()) {
				log.setFlag(false);
			}
			getCheckedList().clear();
			upLoadList = null;
			notifyDataSetChanged();
			progressBar.dismiss();
			progressBar = null;
			log_btn_ok.setText("确定(0/" + getCallLogs().size() + ")");
			if(getCallLogs().size() == 0) {
				finishActivity();
			}
		}else{
			upLoadCallLog(getCheckedList().get(progressBar.getProgress()), null);
		}
	}
}
