/*
 * Shows the calls of the last 31 days, read from the local FinalDb cache, in a ListView through
 * CallLogsAdapter, and turns the adapter's callbacks into actions. A pickup click builds an
 * order.take request and a recording click builds a liuyan.record_add request, and both go out
 * through httpInterfaceRequest. The base fragment reports each outcome to onRequestSucess or
 * onRequestFail, which branch on the service name. The isRequesting flag and the requesting fields
 * carry the single pickup in flight from its click to its response, while long-press deletes a row
 * and the pop menu opens cloud upload, bulk delete or help.
 */
package com.allanor.skuaidi.activity.calllog.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.DeleteCallLogsActivity;
import com.allanor.skuaidi.activity.MycustomActivity;
import com.allanor.skuaidi.activity.adapter.CallLogsAdapter;
import com.allanor.skuaidi.activity.model.CallLog;
import com.allanor.skuaidi.activity.model.CallRecordingMp3;
import com.allanor.skuaidi.activity.model.CustomerCallLog;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.cloud.activity.CallLogCloudActivity;
import com.allanor.skuaidi.db.FinalDBHelper;
import com.allanor.skuaidi.dialog.SkuaidiDialog;
import com.allanor.skuaidi.dialog.SkuaidiPopAboutCheckList;
import com.allanor.skuaidi.entry.Order;
import com.allanor.skuaidi.manager.UMShareManager;
import com.allanor.skuaidi.recorder.CallManager;
import com.allanor.skuaidi.util.IsGuid;
import com.allanor.skuaidi.util.AllaNorFileUtilToolkit;
import com.allanor.skuaidi.util.AllaNorStringUtilToolkit;
import com.allanor.skuaidi.util.PhoneDialogUtil;
import com.allanor.skuaidi.util.UtilToolkit;
import com.socks.library.KLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalCallLogFragment extends SkuaidiBaseNetFragment implements View.OnClickListener,
		CallLogsAdapter.PiePiceClickListener,CallLogsAdapter.CallClickListener{
	/**
	 * Database handle set in onCreateView and used by the long-press delete; getCallLogs fetches
	 * its own handle from the application instead.
	 */
	private FinalDb finalDb;
	private View view;
	private ListView lv;
	private CallLogsAdapter adapter;
	private RelativeLayout call_log_meng; // 引导蒙版
	/**
	 * Rows handed to the adapter; setCallLogs only swaps this field and does not touch the adapter
	 * or the list view.
	 */
	private List<CallLog> callLogslist= new ArrayList<CallLog>();
	private TextView tv_nodata;
	public static final String ORDER_TAKE = "order.take";
	// 录音留言上传
	private static final String LIUYAN_RECORD_ADD = "liuyan.record_add";
	// popwindow
	private SkuaidiPopAboutCheckList popAboutCheckList ;
	/**
	 * Snapshot of the pickup in flight: the row, its recording and its file name are saved on
	 * click so onRequestSucess updates the right row when the order.take answer arrives.
	 */
	private CallLog requestingCallLog;
	private CallRecordingMp3 requestingRecord;
	private String requestingMp3File;
	/**
	 * True from a pickup click until its success or failure callback; pickup clicks are ignored
	 * meanwhile, so only one order.take request runs at a time.
	 */
	private boolean isRequesting = false;
	/**
	 * Result of the last list removal, read right after it to choose the toast.
	 */
	private boolean delete_ok = false;

	public void setCallLogs(List<CallLog> callLogs) {
		this.callLogslist = callLogs;
	}


	public static final LocalCallLogFragment newInstance() {
		return new LocalCallLogFragment();
	}

	public List<CallLog> getCallLogList(){
		return callLogslist;
	}

	/**
	 * Reloads from the database and builds a new adapter with the same listeners as onCreateView.
	 */
	public void notifyCallLogChange(){
		// lv is assigned only in onCreateView, so this must run after the view exists.
		callLogslist = getCallLogs();
		adapter = new CallLogsAdapter(getActivity(), callLogslist);
		lv.setAdapter(adapter);
		setViewOnClickListener();
		adapter.setCallClickListener(this);
		adapter.notifyDataSetChanged();
	}

	public CallLogsAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(CallLogsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loads the rows before the view exists so onCreateView can hand them straight to the
		// adapter.
		callLogslist = getCallLogs();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params are not resolved against the
		// container.
		view = LayoutInflater.from(context).inflate(
				R.layout.fragment_localcall_log, null);
		call_log_meng = (RelativeLayout) view.findViewById(R.id.call_log_meng);
		tv_nodata = (TextView) view.findViewById(R.id.tv_call_log_nodata);
		lv = (ListView) view.findViewById(R.id.call_logs);
		adapter = new CallLogsAdapter(getActivity(), callLogslist);
		lv.setAdapter(adapter);
		setViewOnClickListener();
		adapter.setCallClickListener(this);
		finalDb = SKuaidiApplication.getInstance().getFinalDbCache();
		return view;
	}

	/**
	 * 判断是否数据为空，显示无数据状态
	 */
	private void initIfNoDataView() {
		KLog.d("initIfNoDataView");
		//判断数据是否为空
		tv_nodata.setVisibility(callLogslist.size() == 0 ? View.VISIBLE : View.GONE);
		lv.setVisibility(callLogslist.size() != 0 ? View.VISIBLE : View.GONE);
	}


	private void setViewOnClickListener() {
		// 揽件接口调后更新数据
		adapter
				.setLanPiceClickListener(new CallLogsAdapter.LanPiceClickListener() {
					@Override
					public void onClick(int position, Order order,
										CallLog callLog, CallRecordingMp3 record,
										String mp3File) {
						KLog.i("kb", "onLanClick");
						if (!isRequesting) {
							isRequesting = true;
							requestingCallLog = callLog;
							requestingRecord = record;
							requestingMp3File = mp3File;
							// Request body for order.take: customer fields come from the adapter's
							// Order and voice_name carries the recording file name; a
							// JSONException skips only the remaining puts, and the request is
							// still sent.
							JSONObject data = new JSONObject();
							try {
								data.put("sname", ORDER_TAKE);
								data.put("user_name", order.getName());
								data.put("note", order.getPs());
								data.put("user_mobile", order.getPhone());
								data.put("user_address", order.getAddress());
								data.put("voice_name", mp3File);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							KLog.i("kb", "httpInterfaceRequest Lan Jian");
							// Sent through the base class; the answer comes back to
							// onRequestSucess or onRequestFail keyed by sname.
							httpInterfaceRequest(data, false, 3);
						}
					}
				});

		// 录音留言点击
		adapter.setPiePiceClickListener(this);
		// 长按删除
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View v,
										   final int position, long arg3) {
				SkuaidiDialog skuaidiDialog = new SkuaidiDialog(
						getActivity());
				skuaidiDialog.setTitle("提示");
				skuaidiDialog.setContent("确定删除该条记录吗?");
				skuaidiDialog.isUseEditText(false);
				skuaidiDialog.setPositionButtonTitle("确定");
				skuaidiDialog.setNegativeButtonTitle("取消");
				skuaidiDialog
						.setPositionClickListener(new SkuaidiDialog.PositionButtonOnclickListener() {

							@Override
							public void onClick(View v) {
								// Deletes the CustomerCallLog by the id the CallLog copied from it
								// in getCallLogs, then the CallRecordingMp3 rows joined on callId
								// and the audio file at the recording's url; a failed file delete
								// is only logged, so the list removal still happens.
								finalDb.deleteById(CustomerCallLog.class,
										callLogslist.get(position).getId());
								if (callLogslist.get(position).getCallRecordingMp3() != null) {
									finalDb.deleteByWhere(CallRecordingMp3.class,
										"callId = '"+ callLogslist.get(position).getId()+ "'");
									try {
										AllaNorFileUtilToolkit
												.deleteFile(new File(
														callLogslist.get(position)
																.getCallRecordingMp3().getUrl()));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								// Removes by object, so delete_ok is true when the item was in the
								// list; the adapter is refreshed either way.
								delete_ok = callLogslist
										.remove(callLogslist.get(position));
								adapter.notifyDataSetChanged();
								if (delete_ok) {
									UtilToolkit.showToast("删除成功");
								} else {
									UtilToolkit.showToast("删除失败");
								}
							}
						});
				skuaidiDialog.showDialog();
				return false;
			}
		});
	}


	/**
	 * Builds display rows from CustomerCallLog records newer than the cut-off, newest first. Each
	 * row copies the record's fields, falls back to a default caller name when the customer name
	 * is empty, keeps the record itself for later updates and attaches the first recording whose
	 * callId matches. Returns an empty list when nothing matches.
	 */
	private List<CallLog> getCallLogs() {

		FinalDb finalDb = SKuaidiApplication.getInstance().getFinalDbCache();
		Calendar calendar = Calendar.getInstance();
		// Cut-off is now minus 31 days in milliseconds: a call made 30 days ago is kept, one made
		// 32 days ago is left out.
		calendar.add(Calendar.DATE,-31);

		List<CustomerCallLog> customerCallLogs = finalDb.findAllByWhere(CustomerCallLog.class,"callDate >= "+calendar.getTimeInMillis(),"callDate DESC");

		List<CallLog> callLogs = new ArrayList<CallLog>();
		if (customerCallLogs != null && customerCallLogs.size() > 0){
			for(CustomerCallLog customerCallLog : customerCallLogs){
				CallLog callLog = new CallLog();
				callLog.setCallDate(customerCallLog.getCallDate());
				callLog.setCallDuration(customerCallLog.getCallDurationTime());
				callLog.setCallerName(AllaNorStringUtilToolkit.isEmpty(customerCallLog.getCustomerName())?"新客户":customerCallLog.getCustomerName());
				callLog.setPhoneNumber(customerCallLog.getCallNum());
				callLog.setId(customerCallLog.getId());
				callLog.setCallType(customerCallLog.getType());
				callLog.setIsCanAddMSG(customerCallLog.getIsCanAddMSG());
				callLog.setIsCanAddOrder(customerCallLog.getIsCanAddOrder());
				callLog.setCustomerCallLog(customerCallLog);
				callLog.setIsUploaded(customerCallLog.getIsUploaded());
				if(customerCallLog != null){
					List<CallRecordingMp3> mp3s = finalDb.findAllByWhere(CallRecordingMp3.class, " callId = '"+ customerCallLog.getId()+ "'");
					if(mp3s != null && mp3s.size() != 0){
						// When several recordings share a callId, only the first returned is
						// attached.
						callLog.setCallRecordingMp3(mp3s.get(0));
					}
				}
				callLogs.add(callLog);
			}
		}
		return callLogs;
	}

	/**
	 * 管理客户按钮的点击事件
	 */
	@Override
	public void onClick(View v) {
		// 监听所有的点击事件，进行响应
		switch (v.getId()) {
		// Only the customer-management button is handled; any other id does nothing.
		case R.id.page_jump_customer_management:
			// 友盟 统计客户管理事件
			UMShareManager.onEvent(context,"callLog_customer_manager", "callLog", "通话记录:管理客户");
			Intent intent = new Intent(getActivity(),
					MycustomActivity.class);
			startActivity(intent);
			break;
		}

	}


	@Override
	public void onResume() {
		super.onResume();
		// Shows the empty-state text or the list on every resume, using the list as it stands now.
		initIfNoDataView();
		// Reads an application-wide flag posted under CallLogsActivity/addSuccess and parses its
		// string form; when it is 1 the adapter is refreshed and the flag is reset to 0, so each
		// post causes one refresh.
		if (null != (SKuaidiApplication.getInstance().onReceiveMsg(
				"CallLogsActivity", "addSuccess"))
				&& Integer.parseInt(SKuaidiApplication.getInstance()
				.onReceiveMsg("CallLogsActivity", "addSuccess")
				.toString()) == 1) {
			adapter.notifyDataSetChanged();
			SKuaidiApplication.getInstance().postMsg("CallLogsActivity",
					"addSuccess", 0);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so the guide overlay returns until it has been dismissed once.
		addGuid();
	}


	/**
	 * 添加蒙版
	 */
	private void addGuid() {
		// Guide state is keyed by this class's full name, the same key written when the overlay is
		// tapped or hideMengBan runs.
		if (IsGuid.activityIsGuided(context, getClass().getName())) {
			call_log_meng.setVisibility(View.GONE);
		} else {
			call_log_meng.setVisibility(View.VISIBLE);
			call_log_meng.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					call_log_meng.setVisibility(View.GONE);
					IsGuid.setIsGuided(context, LocalCallLogFragment.this.getClass().getName());
				}
			});

		}
	}

	/**
	 * Lets the host dismiss the guide; the null check covers calls before onCreateView, and the
	 * guided flag is saved only when the overlay was showing.
	 */
	public void hideMengBan() {
		if (call_log_meng != null) {
			if (call_log_meng.getVisibility() == View.VISIBLE) {
				call_log_meng.setVisibility(View.GONE);
				IsGuid.setIsGuided(context, getClass().getName());
			}
		}
	}





	@Override
	protected void onRequestSucess(String sname, String msg, JSONObject result,
								   String act) {
		if (ORDER_TAKE.equals(sname)) {
			// 更新数据库
			String id = result.optString("order_number", "");

			if (!AllaNorStringUtilToolkit.isEmpty(requestingMp3File)) {
				CallManager.getInstance().updateCallRecording(id,
						requestingRecord);
			}
			UtilToolkit.showToast("保存成功");
			// Marks both the display row and its backing CustomerCallLog so the change survives
			// the next getCallLogs reload, then writes the record by id.
			requestingCallLog.setIsCanAddOrder(1);
			requestingCallLog.getCustomerCallLog().setIsCanAddOrder(1);
			FinalDBHelper
					.getInstance()
					.getFinalDB()
					.update(requestingCallLog.getCustomerCallLog(),"id = '"+requestingCallLog.getId()+"'");
			// 刷新界面
			adapter.notifyDataSetChanged();
			// Cleared last, after the database and adapter updates, so a new pickup can start.
			isRequesting = false;
		}else if(LIUYAN_RECORD_ADD.equals(sname)){//留言的返回
			KLog.i("kb",result);
		}
	}

	@Override
	protected void onRequestFail(String sname, String result, String act,
								 JSONObject data_fail) {
		// Both services toast the server message; only order.take clears isRequesting, since
		// recording uploads never set it.
		if (LIUYAN_RECORD_ADD.equals(sname)) {
			// 错误返回提示
			UtilToolkit.showToast(result);
		} else if (ORDER_TAKE.equals(sname)) {
			UtilToolkit.showToast(result);
			// 允许再次揽件
			isRequesting = false;
		}
	}

	@Override
	protected void onRequestOldInterFaceFail(String code, String sname,
											 String msg, JSONObject result) {
		// Only code 7 from the older interface is shown to the user, using the desc field of the
		// result.
		if (code.equals("7")) {
			if (result!=null) {
				try {
					UtilToolkit.showToast(result.optString("desc", ""));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(CallRecordingMp3 record) {
		// Builds liuyan.record_add from the recording: a null order number is sent as an empty
		// exp_no and content carries the recording's url. Unlike pickups, there is no in-flight
		// guard here.
		if (null != record) {
			JSONObject data = new JSONObject();
			try {
				data.put("sname", LIUYAN_RECORD_ADD);
				data.put("exp_no", record.getOrderNum()==null? "":record.getOrderNum());
				data.put("user_phone", record.getPhoneNum());
				data.put("content", record.getUrl());
				data.put("voice_length", record.getDuration());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			httpInterfaceRequest(data, false, 3);
		}

	}


	public void onPopClick(View view){
		// The menu button toggles: it builds and shows a new pop list when none is showing,
		// otherwise dismisses the current one.
		if(popAboutCheckList == null || !popAboutCheckList.isShowing()){
			List<String> titleList = new ArrayList<String>();
			titleList.add("快递员云");
			titleList.add("删除记录");
			titleList.add("帮助");
			popAboutCheckList = new SkuaidiPopAboutCheckList(getActivity(), view, titleList);
			popAboutCheckList.setItemOnclickListener(new SkuaidiPopAboutCheckList.ItemOnclickListener() {
				@Override
				public void onClick(int position) {
					if(position == 0){
						// 快递员云
						UMShareManager.onEvent(
								context, "kuaidiyuanyun", "call", "E3：快递员云");
						// Collects rows that have a recording and isUploaded 0; only the count
						// decides between the nothing-to-back-up toast and opening the cloud
						// screen.
						List<CallLog> toUploadDatas = new ArrayList<CallLog>();
						for(int i = 0;i < callLogslist.size();i++){
							if(callLogslist.get(i).getCallRecordingMp3() != null && callLogslist.get(i).getIsUploaded() == 0){
								toUploadDatas.add(callLogslist.get(i));
							}
						}
						if(toUploadDatas.size() == 0){
							UtilToolkit.showToast("您当前的本地录音已全部上传云端，无需备份");
						}else{
							Intent intent = new Intent(getActivity(),
									CallLogCloudActivity.class);
							intent.putExtra("type", "uploadCloud");
							// Started from the host activity with request code 0 (bulk delete uses
							// 1), so the result reaches the activity's onActivityResult rather
							// than this fragment's.
							getActivity().startActivityForResult(intent, 0);
						}
					}else if(position == 1){
						// 删除记录
						Intent intent = new Intent(getActivity(),
								DeleteCallLogsActivity.class);
						intent.putExtra("type", "delete");
						getActivity().startActivityForResult(intent, 1);
					}else if(position == 2){
						loadWeb("http://m.courier-help.example/help/kdy_cloud.html", "快递员云帮助");
					}

				}
			});
			popAboutCheckList.showPop();
		}else {
			if(popAboutCheckList != null && popAboutCheckList.isShowing()){
				popAboutCheckList.dismiss();
			}
		}

	}

	@Override
	public void onClick(String phone) {
		// Dial callback from the adapter: forwards the number to PhoneDialogUtil with empty
		// strings and 0 for the remaining arguments.
		PhoneDialogUtil.showChooseTeleTypeDialog(getActivity(),"",phone,0,"","");
	}
}
