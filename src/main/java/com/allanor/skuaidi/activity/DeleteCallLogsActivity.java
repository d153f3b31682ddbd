/*
 * Shows recent call logs as a multi-select list and deletes the chosen ones from the local
 * FinalDb, together with their recording rows and recording files. onCreate reads the "type" extra
 * to pick the list source: "delete" and "uploadCloud" load the last 31 days from the database, and
 * any other type reads a serialized "callLogs" extra. Row taps and the select-all box keep
 * checkedList, each CallLog's flag and the "确定(checked/total)" label in step. The confirm button
 * (after a dialog in "delete" mode, directly otherwise) and a long press both remove entries from
 * the database, disk and callLogs, then refresh the adapter. The back key and the title back
 * button stop playback and finish with RESULT_OK.
 */
package com.allanor.skuaidi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.adapter.DeleteCallLogsAdapter;
import com.allanor.skuaidi.activity.model.CallLog;
import com.allanor.skuaidi.activity.model.CallRecordingMp3;
import com.allanor.skuaidi.activity.model.CustomerCallLog;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.base.activity.SkuaiDiBaseActivity;
import com.allanor.skuaidi.common.view.SkuaidiImageView;
import com.allanor.skuaidi.dialog.SkuaidiDialogGrayStyle;
import com.allanor.skuaidi.manager.SkuaidiSkinManager;
import com.allanor.skuaidi.manager.UMShareManager;
import com.allanor.skuaidi.util.AllaNorFileUtilToolkit;
import com.allanor.skuaidi.util.AllaNorStringUtilToolkit;
import com.allanor.skuaidi.util.UtilToolkit;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONObject;

/**
 * 删除记录界面
 */
@SuppressLint("HandlerLeak")
public class DeleteCallLogsActivity extends SkuaiDiBaseActivity implements View.OnClickListener {
	private Context context;
	private ListView lv;
	private DeleteCallLogsAdapter adapter;
	private FinalDb finalDb;
	/**
	 * Result of the latest removal from callLogs; it decides between the success toast and the
	 * "select first" toast.
	 */
	private boolean delete_ok = false;
	/**
	 * Rows the user has selected, kept in tap order; it is the batch that gets deleted and the
	 * numerator of the button label.
	 */
	private ArrayList<CallLog> checkedList = new ArrayList<CallLog>();
	private CheckBox select_all;
	/**
	 * Set true by each row tap so that the select_all.setChecked(false) that tap triggers does not
	 * clear every selection; set false when select-all is checked, so a later user uncheck clears
	 * everything.
	 */
	private boolean all_select = false; // 全选
	private RelativeLayout ll_call_log;
	private TextView tv_title;
	protected TextView log_btn_ok;
	private SkuaidiImageView iv_title_back;

	private static final String BASE_TYPE = "delete"; // 类型分别是上传云空间、删除，删除是默认类型
	/**
	 * Stays "delete" when the intent has no "type" extra.
	 */
	private String type = BASE_TYPE; // 保存跳转的类型

	/**
	 * List handed to the adapter and the denominator of the button label.
	 */
	private List<CallLog> callLogs = new ArrayList<CallLog>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The type must be known before loading data and building views, because both branch on
		// it.
		if (getIntent().hasExtra("type")) {
			type = getIntent().getStringExtra("type");
		}
		super.onCreate(savedInstanceState);
		context = DeleteCallLogsActivity.this;
		setContentView(R.layout.activity_delete_call_logs);
		finalDb = SKuaidiApplication.getInstance().getFinalDbCache();
		// 获取列表数据
		if ("uploadCloud".equals(type) || "delete".equals(type)) {
			callLogs = getUnUploadCallLogsFromDB(type);
		} else {
			callLogs = (List<CallLog>) getIntent().getSerializableExtra("callLogs");
		}
		// getViewInParent must run before the adapter is attached, because it is what assigns lv.
		getViewInParent();
		adapter = new DeleteCallLogsAdapter(this, callLogs);
		lv.setAdapter(adapter);
		setViewOnClickListener();
	}

	private void getViewInParent() {
		iv_title_back = (SkuaidiImageView) findViewById(R.id.iv_title_back);
		iv_title_back.setOnClickListener(onclickListener);

		lv = (ListView) findViewById(R.id.call_logs);
		ll_call_log = (RelativeLayout) findViewById(R.id.ll_call_log);
		tv_title = (TextView) findViewById(R.id.tv_title_des);
		if (type.equals("uploadCloud")) {
			tv_title.setText("快递员云");
		} else {
			tv_title.setText("删除记录");
		}

		log_btn_ok = (TextView) findViewById(R.id.log_btn_ok);
		// Starts as, for example, 确定(0/12) for twelve loaded logs with nothing selected.
		log_btn_ok.setText("确定(" + checkedList.size() + "/" + callLogs.size() + ")");
		log_btn_ok.setTextColor(getResources().getColorStateList(R.color.white));
		// The gray background marks the button as having nothing to act on.
		log_btn_ok.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_btn_gray1));
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lv.setItemsCanFocus(false);
		lv.setClickable(true);

		select_all = (CheckBox) findViewById(R.id.select_all);
	}

	// 刷新
	protected void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}

	// 监听
	private void setViewOnClickListener() {
		log_btn_ok.setOnClickListener(this);
		lv.setOnItemClickListener(new MOnItemClickListener());
		/** 全部选择 */
		select_all.setOnCheckedChangeListener(new MOnCheckedChangeListener());
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// 弹出一个长按删除的框
				deleteByLongClick(view, position);
				// Returning true consumes the long press, so the item click listener does not also
				// toggle the row.
				return true;
			}
		});
	}

	/** 长按删除 */
	private void deleteByLongClick(View v, final int position) {
		SkuaidiDialogGrayStyle dialog = new SkuaidiDialogGrayStyle(context);
		dialog.setTitleGray("温馨提示");
		dialog.setContentGray("你确定要删除该条记录吗？");
		dialog.setPositionButtonTextGray("确定");
		dialog.setNegativeButtonTextGray("取消");
		dialog.setPositionButtonClickListenerGray(new SkuaidiDialogGrayStyle.PositionButtonOnclickListenerGray() {

			@Override
			public void onClick(View v) {
				// CallLog ids are copied from CustomerCallLog ids when loading, so this removes
				// the matching database row.
				finalDb.deleteById(CustomerCallLog.class, callLogs.get(position).getId());
				// 删除录音文件
				if (null != callLogs.get(position).getCallRecordingMp3()) {
					// Recording rows are matched on callId as a quoted string, mirroring the
					// lookup in getUnUploadCallLogsFromDB.
					finalDb.deleteByWhere(CallRecordingMp3.class, "callId = '" + callLogs.get(position).getId() + "'");
					// A failed file delete is only logged; the database rows are already gone at
					// this point.
					try {
						AllaNorFileUtilToolkit.deleteFile(new File(callLogs.get(position).getCallRecordingMp3().getUrl()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The object is fetched before removal so that the same instance can also be
				// removed from checkedList.
				CallLog removedLog = callLogs.get(position);
				delete_ok = callLogs.remove(removedLog);
				// 将勾选过的数据移除掉
				if (checkedList.size() >= 1)
					checkedList.remove(removedLog);
				adapter.notifyDataSetChanged();
				if (delete_ok) {
					UtilToolkit.showToast("删除成功");
					log_btn_ok.setText("确定(" + checkedList.size() + "/" + callLogs.size() + ")");
				} else
					UtilToolkit.showToast("先选择你要删除的记录！");
			}
		});
		dialog.showDialogGray(v);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(DeleteCallLogsActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(DeleteCallLogsActivity.this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Playback is stopped before leaving, as is also done for the title back button.
			adapter.stopPlayRecording();
			DeleteCallLogsActivity.this.setResult(Activity.RESULT_OK);
			DeleteCallLogsActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/** listview点击 */
	private class MOnItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The checkbox lives in the row's view holder; copying its state into the CallLog flag
			// keeps it correct when rows are redrawn.
			DeleteCallLogsAdapter.ViewHolder holder = (DeleteCallLogsAdapter.ViewHolder) view.getTag();
			holder.delete_list_item_new.toggle();
			adapter.getAllItem().get(position).setFlag(holder.delete_list_item_new.isChecked());
			if (holder.delete_list_item_new.isChecked()) {
				log_btn_ok.setEnabled(true);
				log_btn_ok.setBackgroundResource(SkuaidiSkinManager.getSkinResId("big_button_selector"));
				checkedList.add(adapter.getItem(position));
			} else {
				// Unchecking removes the row, and the button is greyed out and disabled once no
				// selection is left.
				if (checkedList.size() >= 1) {
					checkedList.remove(adapter.getItem(position));
					if (checkedList.size() == 0) {
						log_btn_ok.setEnabled(false);
						log_btn_ok.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_btn_gray1));
					}
				}
			}
			// Example: with 5 logs all checked, unchecking one leaves 4 in checkedList;
			// setChecked(false) below fires the select-all listener with flag false, but
			// all_select is true, so nothing is cleared and the label reads 确定(4/5).
			all_select = true;
			if (checkedList.size() == callLogs.size()) {
				select_all.setChecked(true);
				log_btn_ok.setText("确定(" + checkedList.size() + "/" + callLogs.size() + ")");
			} else {
				select_all.setChecked(false);
				log_btn_ok.setText("确定(" + checkedList.size() + "/" + callLogs.size() + ")");
			}
			log_btn_ok.setText("确定(" + checkedList.size() + "/" + callLogs.size() + ")");
		}
	}

	/** 消息全选 */
	private class MOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton chbox, boolean flag) {
			// Only unflagged rows are added, so rows already tapped are not added twice. Example:
			// 2 of 5 tapped, then select-all adds 3, giving 5/5. A row tap that reaches 5/5 also
			// lands here, adds nothing and resets all_select to false.
			if (flag) {
				log_btn_ok.setEnabled(true);
				log_btn_ok.setBackgroundResource(SkuaidiSkinManager.getSkinResId("big_button_selector"));
				all_select = false;
				for (int i = 0; i < callLogs.size(); i++) {
					if (!callLogs.get(i).getFlag()) {
						callLogs.get(i).setFlag(true);
						checkedList.add(callLogs.get(i));
					}
					log_btn_ok.setText("确定(" + checkedList.size() + "/" + callLogs.size() + ")");
					adapter.notifyDataSetChanged();
				}
			} else {
				// Reached only when the user clears the box themselves: every flag is reset and
				// checkedList is emptied.
				if (!all_select) { // 全选标志为
					// false
					log_btn_ok.setEnabled(false);
					log_btn_ok.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_btn_gray1));
					for (int i = 0; i < callLogs.size(); i++) {
						if (callLogs.get(i).getFlag()) {
							callLogs.get(i).setFlag(false);
						}
						adapter.notifyDataSetChanged();
					}
					checkedList.clear();
					log_btn_ok.setText("确定(" + checkedList.size() + "/" + callLogs.size() + ")");
				}
			}
			// The box text is reset to 全选 after either branch.
			select_all.setText("全选");
		}
	}

	/** 点击事件 */
	private View.OnClickListener onclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_title_back:
				adapter.stopPlayRecording();
				DeleteCallLogsActivity.this.setResult(Activity.RESULT_OK);
				DeleteCallLogsActivity.this.finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.log_btn_ok) { // 点击确定删除
			// In "delete" mode the deletion waits for the dialog's positive button, which calls
			// onCommitBTNClick through MPositionButtonOnclickListenerGray.
			if ("delete".equals(type)) { // 如果是原来的类型,则删除数据
				UMShareManager.onEvent(context,  "callLog_callRecording_clear", "callLog",  "通话记录:清空录音");
				SkuaidiDialogGrayStyle dialog = new SkuaidiDialogGrayStyle(context);
				dialog.setTitleGray("温馨提示");
				dialog.setContentGray("你确定要删除该条记录吗？");
				dialog.setPositionButtonTextGray("确定");
				dialog.setNegativeButtonTextGray("取消");
				dialog.setPositionButtonClickListenerGray(new MPositionButtonOnclickListenerGray());
				dialog.showDialogGray(v);
			} else { // 上传云空间
				// Every other type calls onCommitBTNClick with no confirmation dialog.
				onCommitBTNClick(checkedList, v);
			}

		}
	}

	/** 确定删除 */
	private class MPositionButtonOnclickListenerGray implements SkuaidiDialogGrayStyle.PositionButtonOnclickListenerGray {
		@Override
		public void onClick(View v) {
			onCommitBTNClick(checkedList, log_btn_ok);
		}
	}

	protected String getType() {
		return type;
	}

	/**
	 * Returns the adapter's items rather than the callLogs field.
	 */
	protected List<CallLog> getCallLogs() {
		return adapter.getAllItem();
	}

	protected ArrayList<CallLog> getCheckedList() {
		return checkedList;
	}

	/**
	 * Deletes each checked log's database row and, when it has one, its recording row and file,
	 * then removes the batch from callLogs. With an empty checkedList the loop does nothing and
	 * removeAll returns false, so the "select first" toast appears.
	 */
	protected void onCommitBTNClick(ArrayList<CallLog> checkedList, View v) {
		for (int i = 0; i < checkedList.size(); i++) {
			finalDb.deleteById(CustomerCallLog.class, checkedList.get(i).getId());

			// 删除录音文件
			if (null != checkedList.get(i).getCallRecordingMp3()) {
				finalDb.deleteByWhere(CallRecordingMp3.class, "callId = '" + checkedList.get(i).getId() + "'");
				try {
					AllaNorFileUtilToolkit.deleteFile(new File(checkedList.get(i).getCallRecordingMp3().getUrl()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Counts are unchanged inside the loop; the label is corrected after the batch is
			// removed.
			log_btn_ok.setText("确定(" + checkedList.size() + "/" + callLogs.size() + ")");
		}
		// Must run before checkedList.clear(), which would otherwise leave nothing to remove.
		delete_ok = callLogs.removeAll(checkedList);
		checkedList.clear();
		adapter.notifyDataSetChanged();
		if (delete_ok) {
			UtilToolkit.showToast("删除成功");
			// Example: deleting 3 of 10 leaves 确定(0/7).
			log_btn_ok.setText("确定(0/" + callLogs.size() + ")");
		} else
			UtilToolkit.showToast("先选择你要删除的记录！");
	}

	@Override
	protected void onRequestSuccess(String code, String url_action, String msg, String action) {
	}

	@Override
	protected void onRequestFail(String code, String url_action, String msg, String action, JSONObject data_fail) {
	}

	@Override
	protected void onRequestOldInterFaceFail(String code, String url_action, String msg, JSONObject data_fail) {
		// Only code "7" is surfaced, by toasting the "desc" field of the failure data; other codes
		// are ignored.
		if (code.equals("7")) {
			JSONObject js = data_fail;
			if (js != null) {
				try {
					String desc = js.optString("desc");
					UtilToolkit.showToast(desc);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 从本地获取近31天的通话记录，上传云类型时只取有录音且未上传的记录
	 */
	private List<CallLog> getUnUploadCallLogsFromDB(String type) {
		List<CallLog> mCallLogs = new ArrayList<CallLog>();
		FinalDb finalDb = SKuaidiApplication.getInstance().getFinalDbCache();
		Calendar calendar = Calendar.getInstance();
		// Moves 31 days back from now; the millisecond value is compared with the callDate column
		// and results are ordered newest first.
		calendar.add(Calendar.DATE, -31);
		List<CustomerCallLog> customerCallLogs = finalDb.findAllByWhere(CustomerCallLog.class, "callDate >= " + calendar.getTimeInMillis(), "callDate DESC");
		if (customerCallLogs.size() > 0) {
			for (CustomerCallLog customerCallLog : customerCallLogs) {
				CallLog callLog = new CallLog();
				callLog.setCallDate(customerCallLog.getCallDate());
				callLog.setCallDuration(customerCallLog.getCallDurationTime());
				// A log with an empty customer name is shown as 新客户.
				callLog.setCallerName(AllaNorStringUtilToolkit.isEmpty(customerCallLog.getCustomerName()) ? "新客户" : customerCallLog.getCustomerName());
				callLog.setPhoneNumber(customerCallLog.getCallNum());
				callLog.setId(customerCallLog.getId());
				callLog.setCallType(customerCallLog.getType());
				callLog.setIsCanAddMSG(customerCallLog.getIsCanAddMSG());
				callLog.setIsCanAddOrder(customerCallLog.getIsCanAddOrder());
				callLog.setCustomerCallLog(customerCallLog);
				callLog.setIsUploaded(customerCallLog.getIsUploaded());
				// Only the first matching recording is attached to the CallLog.
				List<CallRecordingMp3> mp3s = finalDb.findAllByWhere(CallRecordingMp3.class, "callId = '" + customerCallLog.getId() + "'");
				if (mp3s.size() != 0) {
					callLog.setCallRecordingMp3(mp3s.get(0));
				}
				// uploadCloud keeps only logs that have a recording and an isUploaded value of 0;
				// delete keeps every log; any other type would add nothing.
				if("uploadCloud".equals(type)){ //在上传云的情况下只保留，没有上传的并且，有录音的情况
					if (null != callLog.getCallRecordingMp3() && callLog.getIsUploaded() == 0){
						mCallLogs.add(callLog);
					} 
				} else if ("delete".equals(type)){
					mCallLogs.add(callLog);
				}
			}
		}
		return mCallLogs;
	}
}
