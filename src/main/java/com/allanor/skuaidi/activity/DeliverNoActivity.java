/*
 * Shows the courier's sent SMS records from the server one page at a time. It supports a status
 * filter and searches by date range, phone number fragment or record number. getDeliveries sends a
 * "delivery.list" request. onRequestSucess parses the reply into DeliverNoHistory items and posts
 * message 407 to the handler, which replaces or extends the list behind the adapter; failures post
 * 408 only to stop the pull indicators. The criteria fields, pageNum and totalPage are shared by
 * every path, so each new filter or search resets the others and pageNum, and pull-to-refresh and
 * load-more repeat the current query. Send and reply counts are fetched separately and arrive as
 * message 420.
 */
package com.allanor.skuaidi.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.adapter.DeliverNoHistoryAdapter;
import com.allanor.skuaidi.activity.view.DeliverNoFilterPop;
import com.allanor.skuaidi.activity.view.PullToRefreshView;
import com.allanor.skuaidi.api.KuaidiApi;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.base.activity.SkuaiDiBaseActivity;
import com.allanor.skuaidi.entry.DeliverNoHistory;
import com.allanor.skuaidi.manager.SkuaidiSkinManager;
import com.allanor.skuaidi.manager.UMShareManager;
import com.allanor.skuaidi.service.NetWorkService;
import com.allanor.skuaidi.util.IsGuid;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.allanor.skuaidi.util.UtilToolkit;
import com.allanor.skuaidi.util.Utility;
import com.allanor.skuaidi.util.WidgetController;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信记录：分页展示短信发送记录，支持按状态筛选以及按时间、手机号、编号搜索。
 *
 */

public class DeliverNoActivity extends SkuaiDiBaseActivity implements DatePickerDialog.OnDateSetListener {

	private ListView lv_order;
	private DeliverNoHistoryAdapter adapter;
	private PullToRefreshView pull; // 刷新
	private TextView tv_no_delivery, tv_more;
	private Context context;
	private RelativeLayout rl_common_title;
	/**
	 * Null means all statuses, and getDeliveries then leaves the key out. The filter menu sets
	 * "faild", "send", "receive", "return" or "notsigned", and every search sets it to the empty
	 * string.
	 */
	private String status = null;
	/**
	 * Raw screen Y of the last ACTION_DOWN on the list, written by the list's touch listener.
	 */
	private float beforeY = 0.0f;
	/**
	 * Page to request, counted from 1. It is reset to 1 by header refresh, every filter and every
	 * search, and raised by one on each footer pull.
	 */
	private int pageNum = 1;

	private TextView send_count;
	private TextView send_count2;

	/**
	 * Value of total_page from the latest successful reply. A footer pull requests a page only
	 * while pageNum is not above it.
	 */
	private int totalPage = 1;
	/**
	 * Date texts in "yyyy-MM-dd" form taken from the time dialog. They are empty whenever the
	 * current query has no date criterion.
	 */
	protected String startTime = "";
	protected String endTime = "";
	/**
	 * Record number typed in the number dialog. It is kept so refresh and load-more resend it.
	 */
	private String searchOrderNo = "";
	protected int presentPage = 1;
	protected int time = 1;
	protected String user_phone = "";

	/**
	 * Date picker opened by pop_up_calendar. Its result comes back to onDateSet.
	 */
	private DatePickerDialog dlg;
	/**
	 * One field shared by the three search dialogs. Each dialog overwrites it, and its buttons
	 * dismiss whatever dialog was stored last.
	 */
	private Dialog dialog;
	private TextView tv_start_time, tv_end_time;
	private EditText et_by_odd;
	protected View not_net;
	private ImageView iv_start_close, iv_end_close, iv_phone_close, iv_odd_number_search_close;

	/**
	 * Phone number or fragment from the phone dialog. It is resent by refresh and load-more until
	 * another filter clears it.
	 */
	private String searchMobile = "";
	/**
	 * List passed to the adapter. Message 407 replaces it for page 1 and appends to it for later
	 * pages, and message 421 flips the signed flag of one item in it.
	 */
	private List<DeliverNoHistory> deliveries = new ArrayList<DeliverNoHistory>();
	/**
	 * Holds the counts object from the latest 420 message. The item click listener also replaces
	 * it with an empty instance.
	 */
	private DeliverNoHistory deliverNoHistory;
	/**
	 * Null while no filter popup exists. Every close path sets it back to null, so the next tap on
	 * tv_more builds a fresh popup.
	 */
	private DeliverNoFilterPop deliverFilterPop;

	RelativeLayout rl_pai_meng;
	private RelativeLayout rl_pai_xiaofei;
	
	/**
	 * Main-thread handler. It is given to the adapter and to KuaidiApi. Codes: 407 a parsed page
	 * (obj is a List), 408 a request ended without data, 420 counts (obj is a DeliverNoHistory),
	 * 421 toggle the signed flag of the item at arg1.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 407: // 获取网络数据
				pull.onFooterRefreshComplete();
				pull.onHeaderRefreshComplete();
				// Tests the field as it is when the message arrives, not the page the reply was
				// for. Example: with pageNum 3 and 60 items shown, 30 more are appended, making
				// 90.
				if (pageNum == 1) {
					deliveries.clear();
					deliveries = (List<DeliverNoHistory>) msg.obj;
				} else {
					deliveries.addAll((List<DeliverNoHistory>) msg.obj);
				}
				adapter.setNotifyData(deliveries);
				// Shows the empty-state text only when the combined list has no items.
				if (deliveries.size() > 0) {
					tv_no_delivery.setVisibility(View.GONE);
				} else {
					tv_no_delivery.setVisibility(View.VISIBLE);
				}
				break;
			case 408:
				pull.onFooterRefreshComplete();
				pull.onHeaderRefreshComplete();
				break;
			case 420:
				deliverNoHistory = (DeliverNoHistory) msg.obj;
				String sentCount = deliverNoHistory.getSentCount();
				String replyCount = deliverNoHistory.getReplyCount();
				String failCount = deliverNoHistory.getFailCount();
				send_count.setText(sentCount);
				send_count2.setText("( 客户回复数：" + replyCount + "  失败：" + failCount + " )");
				break;
			case 421:
				int position = msg.arg1;
				// Toggles between "0" and "1"; any value other than "0" becomes "0".
				// notifyDataSetChanged then redraws the rows from the same list.
				if (deliveries.get(position).getSigned().equals("0")) {
					deliveries.get(position).setSigned("1");
				} else {
					deliveries.get(position).setSigned("0");
				}
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getControl must run first, because setListener and addGuid use the views and adapter it
		// sets up. The first load asks for page 1 with 30 items, status null and no search
		// criteria.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_delivery);
		context = this;
		getControl();
		setListener();
		addGuid();
		getDeliveries(status, pageNum, 30, "", "", "", "");  
	}
	
	/**
	 * Called through the adapter callback. It shows the second guide overlay, and a tap stores a
	 * flag with SkuaidiSpf.saveXiaoFei and hides it.
	 */
	private void addXiaoFeiGuid() {
		rl_pai_xiaofei = (RelativeLayout) findViewById(R.id.rl_pai_xiaofei);
		rl_pai_xiaofei.setVisibility(View.VISIBLE);
		rl_pai_xiaofei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SkuaidiSpf.saveXiaoFei(context, "xiaofei");
				rl_pai_xiaofei.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Shows the one-time guide overlay unless IsGuid already records this class name as guided. A
	 * tap hides it and records the class name, so it does not come back.
	 */
	private void addGuid() {  
		rl_pai_meng = (RelativeLayout) findViewById(R.id.rl_pai_meng);
		if (IsGuid.activityIsGuided(this, getClass().getName())) {
			rl_pai_meng.setVisibility(View.GONE);
		} else {
			rl_pai_meng.setBackgroundResource(SkuaidiSkinManager.getSkinResId("meng_delivery"));
			rl_pai_meng.setVisibility(View.VISIBLE);
			rl_pai_meng.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rl_pai_meng.setVisibility(View.GONE);
					IsGuid.setIsGuided(DeliverNoActivity.this.getApplicationContext(),DeliverNoActivity.this.getClass().getName());
				}
			});
		}
	}

	private void setListener() {
		lv_order.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only records the touch and returns false, so the list still scrolls and still
				// gets item clicks.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					beforeY = event.getRawY();
					break;
				case MotionEvent.ACTION_UP:
					if (adapter.getCount() > 5) {
						if (event.getRawY() - beforeY > WidgetController.dip2px(context,10)) {
						} else {
							event.getRawY();
						}
					}
				}
				return false;
			}
		});
		lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UMShareManager.onEvent(context, "piePiece_notice_itemDetail", "piePiece_notice", "短信记录:条目详情");
				deliverNoHistory = new DeliverNoHistory();
				// Opens the detail screen for the tapped record. It passes topic id as "targetid",
				// mobile as "phonenum", deliverNo as "orderno" and dh as "expressNo"; "deliverno"
				// is always empty.
				Intent intent = new Intent(context, LiuyanDetailActivity.class);
				intent.putExtra("deliverno", "");
				intent.putExtra("targetid", ((DeliverNoHistory) adapter.getItem(position)).getTopicId());
				intent.putExtra("FlagIsRun", true);
				intent.putExtra("fromType", "DeliverNoActivity");
				intent.putExtra("phonenum", ((DeliverNoHistory) adapter.getItem(position)).getMobile());
				intent.putExtra("orderno", ((DeliverNoHistory) adapter.getItem(position)).getDeliverNo());
				intent.putExtra("expressNo", ((DeliverNoHistory) adapter.getItem(position)).getDh());
				startActivity(intent);
			}
		});
		pull.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// After a 1000 ms delay it goes back to page 1 with the current criteria and also
				// refreshes the counts. Offline, it only shows a toast.
				pull.postDelayed(new Runnable() {
					@Override
					public void run() {
						pageNum = 1;
						if (NetWorkService.getNetWorkState()) {
							getDeliveries(status, pageNum, 30, searchOrderNo, searchMobile, startTime, endTime);
							KuaidiApi.getSendMessageCount(context, handler);
						}else {
							UtilToolkit.showToast("无网络连接");
						}
					}
				}, 1000);
			}
		});
		pull.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(final PullToRefreshView view) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (NetWorkService.getNetWorkState()) {
							// The page is raised before the check and is not lowered if the check
							// fails. Example: totalPage 2 and pageNum 2 gives 3, so the load-more
							// indicator stops and the "all loaded" toast shows. Later pulls keep
							// climbing until a refresh or filter resets pageNum to 1.
							pageNum = pageNum + 1;
							if (pageNum <= totalPage) {
								getDeliveries(status, pageNum, 30, searchOrderNo, searchMobile, startTime, endTime);
								System.out.println("gudd pageNum " + pageNum + "     pagesize " + pageNum * 30);
							} else {
								pull.onFooterRefreshComplete();
								Utility.showToast(context, "已加载全部数据");
							}
							// Counts are refreshed on every online footer pull, whether or not a
							// page was requested.
							KuaidiApi.getSendMessageCount(context, handler);
						} else {
							UtilToolkit.showToast("无网络连接");
						}
					}
				}, 1000);
			}
		});
		tv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// First tap builds and shows the popup under the title bar. A tap while it is
				// showing closes it.
				if (deliverFilterPop == null) {
					deliverFilterPop = new DeliverNoFilterPop(context, DeliverNoActivity.this);
					deliverFilterPop.show(rl_common_title);
					deliverFilterPop.setViewClickListener(new DeliverNoFilterPop.ViewClickListener() {
						@Override
						public void viewClickListener() {
							deliverFilterPop.dismiss();
							deliverFilterPop = null;
						}
					});
					deliverFilterPop.setFilterMenuClickListener(new DeliverNoFilterPop.FilterMenuClickListener() {
						@Override
						public void onClickListener(int mainMenuIndex, int subMenuIndex, String[][] right_menu_str) {
							// Main index 0 picks a status. Each sub-item sets status, resets the
							// page and every search criterion, reloads, and saves its choice key
							// with saveIsChoose. Main index 1 only opens a search dialog; the
							// query runs when that dialog's OK passes its checks.
							switch (mainMenuIndex) {
							case 0: // 留言状态
								switch (subMenuIndex) {
								case 0:
									UMShareManager.onEvent(context, "sms_logs_all", "piePiece_notice", "短信记录:发送失败");
									status = null;
									pageNum = 1;
									searchMobile = "";
									startTime = "";
									endTime = "";
									searchOrderNo = "";
									getDeliveries(status, pageNum, 30, "", "", "", "");
									SkuaidiSpf.saveIsChoose(context, "tv_all");
									break;
								case 1:
									UMShareManager.onEvent(context, "piePiece_notice_failed", "piePiece_notice", "短信记录:发送失败");
									status = "faild";
									pageNum = 1;
									searchMobile = "";
									startTime = "";
									endTime = "";
									searchOrderNo = "";
									getDeliveries(status, pageNum, 30, "", "", "", "");
									SkuaidiSpf.saveIsChoose(context, "tv_send_failed");
									break;
								case 2:
									UMShareManager.onEvent(context, "piePiece_notice_sented", "piePiece_notice", "短信记录:已发送");
									status = "send";
									pageNum = 1;
									searchMobile = "";
									startTime = "";
									endTime = "";
									searchOrderNo = "";
									getDeliveries(status, pageNum, 30, "", "", "", "");
									SkuaidiSpf.saveIsChoose(context, "tv_sent");
									break;
								case 3:
									UMShareManager.onEvent(context, "piePiece_notice_get", "piePiece_notice", "短信记录:已收到");
									status = "receive";
									pageNum = 1;
									searchMobile = "";
									startTime = "";
									endTime = "";
									searchOrderNo = "";
									getDeliveries(status, pageNum, 30, "", "", "", "");
									SkuaidiSpf.saveIsChoose(context, "tv_get");
									break;
								case 4:
									UMShareManager.onEvent(context, "piePiece_notice_replied", "piePiece_notice", "短信记录:已回复");
									status = "return";
									pageNum = 1;
									searchMobile = "";
									startTime = "";
									endTime = "";
									searchOrderNo = "";
									getDeliveries(status, pageNum, 30, "", "", "", "");
									SkuaidiSpf.saveIsChoose(context, "tv_replied");
									break;
								case 5:
									UMShareManager.onEvent(context, "piePiece_notice_signin", "piePiece_notice", "短信记录：未取件");
									status = "notsigned";
									pageNum = 1;
									searchMobile = "";
									startTime = "";
									endTime = ""; 
									searchOrderNo = "";
									getDeliveries(status, pageNum, 30, "", "", "", "");
									SkuaidiSpf.saveIsChoose(context, "tv_unsignin");
									break;
								}
								break;
							case 1: // 按条件搜索
								switch (subMenuIndex) {
								case 0:
									UMShareManager.onEvent(context, "sms_logs_byTime", "piePiece_notice", "短信记录：按时间搜索");
									byTimeDialog(context);

									break;
								case 1:
									UMShareManager.onEvent(context, "sms_logs_byPhone", "piePiece_notice", "短信记录：按手机号搜索");
									byPhoneDialog(context);
									break;
								case 2:
									UMShareManager.onEvent(context, "sms_logs_byNo", "piePiece_notice", "短信记录：按编号搜索");
									byOddNumDialog(context);
									break;
								}
								break;
							default:
								break;
							}
							// Saves the chosen menu indexes and marks the item in the popup before
							// closing it. The indexes are reset to 0,0 on leaving through the back
							// key, back() or onDestroy.
							SkuaidiSpf.setDeliverFilterMenuIndex(context, mainMenuIndex, subMenuIndex);
							deliverFilterPop.setSelectSubMenuItemIndex(mainMenuIndex, subMenuIndex); // 更新UI
							deliverFilterPop.dismiss();
							deliverFilterPop = null;
						}
					});
				} else if (deliverFilterPop.isShowing()) {
					deliverFilterPop.dismiss();
					deliverFilterPop = null;
				}
			}
		});
	}

	private void getControl() {
		lv_order = (ListView) findViewById(R.id.lv_order);
		pull = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		tv_no_delivery = (TextView) findViewById(R.id.tv_no_delivery);
		tv_more = (TextView) findViewById(R.id.tv_more);
		rl_common_title = (RelativeLayout) findViewById(R.id.rl_common_title);
		send_count = (TextView) findViewById(R.id.send_count);
		send_count2 = (TextView) findViewById(R.id.send_count2);
		// The first empty-state visibility comes from the application-wide deliveries list, not
		// this activity's list. Message 407 later sets it from the loaded data.
		if (SKuaidiApplication.getInstance().deliveries.size() > 0) {
			tv_no_delivery.setVisibility(View.GONE);
		} else {
			tv_no_delivery.setVisibility(View.VISIBLE);
		}
		
		DeliverNoHistoryAdapter.DeliverNoHistoryAdapterCallback callback = new DeliverNoHistoryAdapter.DeliverNoHistoryAdapterCallback() {
			
			@Override
			public void showXiaoFei() {
				addXiaoFeiGuid();
			}
		};
		// The adapter gets the handler so rows can post 421 toggles, and the callback so it can
		// show the second guide overlay.
		adapter = new DeliverNoHistoryAdapter(context, handler,callback, deliveries);
		lv_order.setAdapter(adapter);
	}

	protected void onRestart() {
		super.onRestart();
	}

	// 友盟统计
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		// Counts are requested each time the screen comes to the foreground, and the reply arrives
		// as message 420.
		KuaidiApi.getSendMessageCount(context, handler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the saved filter menu selection, so the next visit starts at the first item.
		SkuaidiSpf.setDeliverFilterMenuIndex(context, 0, 0);
	}

	/**
	 * Builds the request under the "delivery.list" sname. A null status removes the key, because
	 * org.json's put drops null values, while empty strings are sent as they are. The reply comes
	 * asynchronously through onRequestSucess or the failure callbacks, not as a return value.
	 */
	private void getDeliveries(String status, int pageNum, int pageSize, String order_number, String user_phone, String start_date, String end_date) {
		JSONObject data = new JSONObject();
		try {
			data.put("sname", "delivery.list");
			data.put("status", status);
			data.put("order_number", order_number);
			data.put("user_phone", user_phone);
			data.put("start_date", start_date);
			data.put("end_date", end_date);
			data.put("page_num", pageNum);
			data.put("page_size", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpInterfaceRequest(data, false, 1);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clears the saved menu selection and finishes, then still passes the key to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SkuaidiSpf.setDeliverFilterMenuIndex(context, 0, 0);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 按时间搜索
	private void byTimeDialog(Context context) {
		dialog = new Dialog(context);
		dialog.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_by_time_search);
		tv_start_time = (TextView) dialog.findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) dialog.findViewById(R.id.tv_end_time);
		iv_start_close = (ImageView) dialog.findViewById(R.id.iv_start_close);
		iv_end_close = (ImageView) dialog.findViewById(R.id.iv_end_close);
		Button btn_cancel = (Button) dialog.findViewById(R.id.btn_negative);
		Button btn_ok = (Button) dialog.findViewById(R.id.btn_positive);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setTextColor(SkuaidiSkinManager.getTextColor("main_color"));
		btn_ok.setTextColor(SkuaidiSkinManager.getTextColor("main_color"));
		btn_cancel.setTextColor(SkuaidiSkinManager.getTextColor("main_color"));
		tv_start_time.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the clear icon only while a start date is set. Focus then moves to the end
				// field after each change.
				if (tv_start_time.getText().toString().equals("")) {
					iv_start_close.setVisibility(View.GONE);
				} else {
					iv_start_close.setVisibility(View.VISIBLE);
				}
				tv_end_time.requestFocus();
			}
		});
		tv_end_time.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (tv_end_time.getText().toString().equals("")) {
					iv_end_close.setVisibility(View.GONE);
				} else {
					iv_end_close.setVisibility(View.VISIBLE);
				}
			}
		});
		tv_start_time.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Making only the start field focusable tells onDateSet which field to fill.
				// TYPE_NULL stops keyboard input, so dates come only from the picker.
				tv_start_time.setFocusable(true);
				tv_start_time.setInputType(InputType.TYPE_NULL);
				tv_end_time.setFocusable(false);
				pop_up_calendar();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
		tv_end_time.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// Same as the start field, but the end field is made focusable, so onDateSet
				// writes the end date.
				tv_end_time.setFocusable(true);
				tv_start_time.setFocusable(false);

				pop_up_calendar();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("SimpleDateFormat")
			public void onClick(View arg0) {
				UMShareManager.onEvent(DeliverNoActivity.this, "deliverNoActivity_searchByDate", "deliverNoActivity", "按日期搜索 短信记录");
				startTime = tv_start_time.getText().toString();
				endTime = tv_end_time.getText().toString();
				// Empty start: a toast, and the dialog stays open. Start only: the query uses only
				// start_date. Both set: the dates are parsed and compared before searching.
				if (startTime.equals("")) {
					Utility.showToast(DeliverNoActivity.this, "打*号的为必填选项");
				} else if (!startTime.equals("") && endTime.equals("")) {
					status = "";
					pageNum = 1;
					searchMobile = "";
					searchOrderNo = "";
					getDeliveries(status, pageNum, 30, "", "", startTime, "");
					SkuaidiSpf.saveIsChoose(context, "by_time");
					pull.onFooterRefreshComplete();
					pull.onHeaderRefreshComplete();
					dialog.dismiss();
				} else {
					SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
					try {
						Date dt1 = dateformat.parse(tv_start_time.getText().toString());
						Date dt2 = dateformat.parse(tv_end_time.getText().toString());
						// Only a start day strictly later than the end day is rejected, so equal
						// days are allowed. A ParseException prints its trace and leaves the
						// dialog open.
						if (dt1.getTime() > dt2.getTime()) {
							Utility.showToast(DeliverNoActivity.this, "截止日期不能在起始日期之前");
						} else {
							status = "";
							pageNum = 1;
							searchOrderNo = "";
							searchMobile = "";
							getDeliveries(status, pageNum, 30, "", "", startTime, endTime);
							SkuaidiSpf.saveIsChoose(context, "by_time");
							pull.onFooterRefreshComplete();
							pull.onHeaderRefreshComplete();
							dialog.dismiss();
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		// Shows the clear icons when the new dialog's fields already hold text.
		if (!tv_start_time.getText().toString().equals("")) {
			iv_start_close.setVisibility(View.VISIBLE);
		}
		if (!tv_end_time.getText().toString().equals("")) {
			iv_end_close.setVisibility(View.VISIBLE);
		}
		iv_start_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_start_time.setText("");
			}
		});
		iv_end_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_end_time.setText("");
			}
		});
	}

	// 按手机号搜索
	private void byPhoneDialog(Context context) {
		dialog = new Dialog(context);
		dialog.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_by_phone_search);
		iv_phone_close = (ImageView) dialog.findViewById(R.id.iv_phone_close);
		final EditText et_by_phone = (EditText) dialog.findViewById(R.id.et_by_phone);
		Button btn_cancel = (Button) dialog.findViewById(R.id.btn_negative);
		Button btn_ok = (Button) dialog.findViewById(R.id.btn_positive);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setTextColor(SkuaidiSkinManager.getTextColor("main_color"));
		btn_ok.setTextColor(SkuaidiSkinManager.getTextColor("main_color"));
		btn_cancel.setTextColor(SkuaidiSkinManager.getTextColor("main_color"));
		et_by_phone.setHint("输入手机号（可号码片段筛选）");
		et_by_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!et_by_phone.getText().toString().equals("")) {
					iv_phone_close.setVisibility(View.VISIBLE);
				} else {
					iv_phone_close.setVisibility(View.GONE);
				}
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				UMShareManager.onEvent(DeliverNoActivity.this, "message_center_searchByPhoneNum", "message_center", "按手机号搜索留言");
				if (et_by_phone.getText().toString().equals("")) {
					Utility.showToast(DeliverNoActivity.this, "请输入要查询的手机号");
				} else {
					searchMobile = et_by_phone.getText().toString();
					status = "";
					pageNum = 1;
					startTime = "";
					endTime = "";
					searchOrderNo = "";
					getDeliveries(status, pageNum, 30, "", searchMobile, "", "");
					SkuaidiSpf.saveIsChoose(context, "by_phone");
					pull.onFooterRefreshComplete();
					pull.onHeaderRefreshComplete();
					dialog.dismiss();
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		iv_phone_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_by_phone.setText("");
			}
		});
	}

	// 按编号搜索
	private void byOddNumDialog(Context context) {
		dialog = new Dialog(context);
		dialog.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Opens a number search dialog. Its watcher only shows the clear icon; it does not hide
		// the icon when the text becomes empty.
		dialog.setContentView(R.layout.dialog_by_odd_number_search);
		iv_odd_number_search_close = (ImageView) dialog.findViewById(R.id.iv_odd_number_close);
		et_by_odd = (EditText) dialog.findViewById(R.id.et_by_odd);
		Button btn_cancel = (Button) dialog.findViewById(R.id.btn_negative);
		Button btn_ok = (Button) dialog.findViewById(R.id.btn_positive);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("按编号搜索");
		et_by_odd.setHint("请输入编号");
		title.setTextColor(SkuaidiSkinManager.getTextColor("main_color"));
		btn_ok.setTextColor(SkuaidiSkinManager.getTextColor("main_color"));
		btn_cancel.setTextColor(SkuaidiSkinManager.getTextColor("main_color"));
		et_by_odd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!et_by_odd.getText().toString().equals("")) {
					iv_odd_number_search_close.setVisibility(View.VISIBLE);
				}
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				UMShareManager.onEvent(DeliverNoActivity.this, "message_center_searchByNo", "message_center", "按号码搜索留言");
				if (et_by_odd.getText().toString().equals("")) {
					Utility.showToast(DeliverNoActivity.this, "编号不能为空");
				} else {
					// The typed number replaces every other criterion, and the list restarts at
					// page 1.
					searchOrderNo = et_by_odd.getText().toString();
					status = "";
					pageNum = 1;
					startTime = "";
					endTime = "";
					searchMobile = "";
					getDeliveries(status, pageNum, 30, searchOrderNo, "", "", "");
					SkuaidiSpf.saveIsChoose(DeliverNoActivity.this, "by_order_no");
					pull.onFooterRefreshComplete();
					pull.onHeaderRefreshComplete();
					dialog.dismiss();
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		iv_odd_number_search_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_by_odd.setText("");
			}
		});
	}

	// 获取日期
	private void pop_up_calendar() {
		// The picker opens at today's date in a China-locale calendar. The chosen date is
		// delivered to onDateSet, because this activity is the listener.
		Calendar d = Calendar.getInstance(Locale.CHINA);
		Date myDate = new Date();
		d.setTime(myDate);
		int year = d.get(Calendar.YEAR);
		int month = d.get(Calendar.MONTH);
		int day = d.get(Calendar.DAY_OF_MONTH);
		dlg = new DatePickerDialog(context, this, year, month, day);
		dlg.show();
	}

	/**
	 * Click handler that takes a View; like the back key, it clears the saved menu selection and
	 * finishes.
	 */
	public void back(View v) {
		SkuaidiSpf.setDeliverFilterMenuIndex(context, 0, 0);
		finish();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		if (tv_start_time.hasFocusable()) {
			if (monthOfYear < 9 && dayOfMonth < 10) {
				tv_start_time.setText(new StringBuilder().append(Integer.toString(year)).append("-").append("0")
				.append(Integer.toString((monthOfYear + 1))).append("-").append("0")
				.append(Integer.toString(dayOfMonth)).toString());
			} else if (monthOfYear < 9) {
				tv_start_time.setText(new StringBuilder().append(Integer.toString(year)).append("-").append("0")
				.append(Integer.toString((monthOfYear + 1))).append("-").append(Integer.toString(dayOfMonth))
				.toString());
			} else if (dayOfMonth < 10) {
				tv_start_time.setText(new StringBuilder().append(Integer.toString(year)).append("-")
				.append(Integer.toString((monthOfYear + 1))).append("-").append("0")
				.append(Integer.toString(dayOfMonth)).toString());
			} else {
				tv_start_time.setText(new StringBuilder().append(Integer.toString(year)).append("-")
				.append(Integer.toString((monthOfYear + 1))).append("-").append(Integer.toString(dayOfMonth))
				.toString());
			}
			tv_start_time.setTextColor(Color.rgb(0, 0, 0));
			tv_end_time.setTextColor(Color.rgb(0, 0, 0));
		}
		if (tv_end_time.hasFocusable()) {
			if (monthOfYear < 9 && dayOfMonth < 10) {
				tv_end_time.setText(new StringBuilder().append(Integer.toString(year)).append("-").append("0")
				.append(Integer.toString((monthOfYear + 1))).append("-").append("0")
				.append(Integer.toString(dayOfMonth)).toString());
			} else if (monthOfYear < 9) {
				tv_end_time.setText(new StringBuilder().append(Integer.toString(year)).append("-").append("0")
				.append(Integer.toString((monthOfYear + 1))).append("-").append(Integer.toString(dayOfMonth))
				.toString());
			} else if (dayOfMonth < 10) {
				tv_end_time.setText(new StringBuilder().append(Integer.toString(year)).append("-")
				.append(Integer.toString((monthOfYear + 1))).append("-").append("0")
				.append(Integer.toString(dayOfMonth)).toString());
			} else {
				tv_end_time.setText(new StringBuilder().append(Integer.toString(year)).append("-")
				.append(Integer.toString((monthOfYear + 1))).append("-").append(Integer.toString(dayOfMonth))
				.toString());
			}
			tv_start_time.setTextColor(Color.rgb(0, 0, 0));
			tv_end_time.setTextColor(Color.rgb(0, 0, 0));
		}
	}

	@Override
	protected void onRequestSucess(String sname, String message, JSONObject result,String act) {
		if(result != null){
			List<DeliverNoHistory> deliveries = new ArrayList<DeliverNoHistory>();
			try {
				JSONObject json = new JSONObject(result.toString());
				String code = json.optString("code");
				String msg = json.optString("msg");
				if("0".equals(code)){
					JSONObject data = json.getJSONObject("data");
					// optInt gives 0 when total_page is absent, so every later footer pull then
					// ends with the "all loaded" toast.
					totalPage = data.optInt("total_page");
					System.out.println("gudd totalPage" + totalPage);
					try {
						JSONArray jsonArr = data.optJSONArray("deliveryList");
						if(jsonArr!=null && jsonArr.length()!= 0){
							for (int i = 0; i < jsonArr.length(); i++) {
								DeliverNoHistory deliver = new DeliverNoHistory();
								JSONObject deliverObj = (JSONObject) jsonArr.get(i);
								deliver.setContent(deliverObj.optString("content"));
								deliver.setInform_id(deliverObj.optString("inform_id"));
								deliver.setTopicId(deliverObj.optString("topic_id"));
								deliver.setDeliverNo(deliverObj.optString("express_number"));
								deliver.setMobile(deliverObj.optString("user_phone"));
								deliver.setTime(deliverObj.optString("last_update_time"));
								deliver.setStatus(deliverObj.optString("status"));
								deliver.setTip(deliverObj.optString("tip"));
								deliver.setDh(deliverObj.optString("dh"));
								deliver.setSigned(deliverObj.optString("signed"));
								deliveries.add(deliver);
							}
						}
					} catch (Exception e) {
						// 解析出错时仍发送已解析的部分
					} finally {
						// Runs even if parsing stops partway, so the items read so far are shown.
						// A missing or empty array gives an empty list, which shows the
						// empty-state text on page 1.
						Message mess = new Message();
						mess.what = 407;
						mess.obj = deliveries;
						handler.sendMessage(mess);
					}
				}else{
					Message mess = new Message();
					mess.what = 408;
					handler.sendMessage(mess);
					UtilToolkit.showToast(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Message mess = new Message();
				mess.what = 408;
				handler.sendMessage(mess);
			}	
		}
	}

	@Override
	protected void onRequestFail(String sname, String result, String act) {
		
	}

	@Override
	protected void onRequestOldInterFaceFail(String code, String sname, String msg,JSONObject result) {
		// The pull ends; code "7" shows the server's desc, other failures their message.
		handler.sendEmptyMessage(408);
		// optString gives an empty string when "desc" is absent, so the toast then has no text.
		if (code.equals("7") && result != null) {
			try {
				String desc = result.optString("desc");
				UtilToolkit.showToast(desc);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			UtilToolkit.showToast(msg);
		}
	}
}
