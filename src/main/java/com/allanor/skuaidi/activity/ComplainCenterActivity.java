/*
 * Shows the complaint list in a pull-to-refresh ListView, opens a complaint's detail on tap, and
 * deletes checked complaints. Each request goes through KuaidiApi with the shared handler. The raw
 * reply arrives as 405 and is handed to JsonXmlParser with the same handler. A 407 result then
 * refills the complains list, which the adapter shares. Deleting takes two presses: the first
 * reveals checkboxes, and a later press with checked ids sends 600, which calls the delete API.
 * Back and the back key return to MainActivity's tab 2 and finish this screen.
 */
package com.allanor.skuaidi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.adapter.ComplainAdapter;
import com.allanor.skuaidi.activity.view.PullToRefreshView;
import com.allanor.skuaidi.api.JsonXmlParser;
import com.allanor.skuaidi.api.KuaidiApi;
import com.allanor.skuaidi.entry.ComplainInfo;
import com.allanor.skuaidi.util.UtilToolkit;
import com.allanor.skuaidi.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ComplainCenterActivity extends Activity {

	private PopupWindow popSelectAll,popCancel;
	/**
	 * Updated only from a 401 message's arg1; the adapter is given the handler, so it can post
	 * these counts.
	 */
	private int selectCount = 0;
	/**
	 * complains is the list the adapter was built on, so it must be changed in place and never
	 * reassigned.
	 */
	private List<ComplainInfo> complains,tempMessages;
	private ComplainInfo complain;
	private ComplainAdapter adapter;
	private View not_net,layout_notverified;
	private Button bt_delete;
	private ListView listview;
	private TextView tv_help, tv_comment, tv_orderinfo_title, tv_select_num,cancel,all;
	/**
	 * Comes from adapter.getCheckedIds(); an empty string means nothing is checked.
	 */
	private String deleteIds;
	/**
	 * Taken from arg2 of a successful 407; a value of 1 makes the footer pull stop without a
	 * request.
	 */
	private int totalPages = 0;
	private Context context;
	private PullToRefreshView pull;
	private int time = 0;
	private int presentPage = 1;
	/**
	 * presentPage stays 1 in this class, so each footer pull refetches from the first page with 15
	 * more rows: 15, then 30, then 45.
	 */
	private int pageSize = 15;
	private TextView reload;
	/**
	 * Read from the "FlagIsRun" extra; it picks how back() and the back key return to
	 * MainActivity.
	 */
	private boolean flagIsRun = false;

	/**
	 * Built in a field initializer during activity creation, so it runs on the main thread and
	 * every case may touch views directly.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 401://显示已选择的数目
				selectCount = msg.arg1;
			    tv_select_num.setText("已选择"+ selectCount + "个");
				break;
			// Hides the checkboxes and reloads the whole list from the server.
			case 402:
				adapter.hide_checkbox();
				getComplainList();
				adapter.notifyDataSetChanged();
				break;
			case 403:
				adapter.hide_checkbox();
				adapter.notifyDataSetChanged();
				UtilToolkit.showToast(msg.obj.toString());
				break;
			case 404:
				adapter.hide_checkbox();
				adapter.notifyDataSetChanged();
				break;
			case 405://解析投诉列表
				JsonXmlParser.parseComplain(handler, msg.obj.toString());
				break;
			case 406:
				// Either pull animation or the progress dialog may be active, so all three are
				// ended.
				Utility.dismissProgressDialog(ComplainCenterActivity.this);
				pull.onFooterRefreshComplete();
				pull.onHeaderRefreshComplete();
				UtilToolkit.showToast("对不起,网络发生异常!");
				break;
			case 407:
				Utility.dismissProgressDialog(ComplainCenterActivity.this);
				pull.onFooterRefreshComplete();
				pull.onHeaderRefreshComplete();
				// arg1 of 0 means obj is an error text to show; otherwise obj is the parsed list
				// and arg2 the total page count.
				if (msg.arg1 == 0) {
					UtilToolkit.showToast(msg.obj.toString());
				} else {
					tempMessages = (List<ComplainInfo>) msg.obj;
					// Cleared and refilled rather than replaced, because the adapter keeps its own
					// reference to this list.
					complains.clear();
					if (tempMessages == null|| tempMessages.size() == 0) {
						adapter.notifyDataSetChanged();
					}
					for (int i = 0; i < tempMessages.size(); i++) {
						complains.add(tempMessages.get(i));
					}

					// The page count is only stored here; the footer listener reads it later.
					totalPages = msg.arg2;
					if(complains.size() > 0){
						adapter.notifyDataSetChanged();
					}else{
						UtilToolkit.showToast("无投诉信息");
					}
				}
				break;
			case 408:
				Utility.dismissProgressDialog(ComplainCenterActivity.this);
				pull.onFooterRefreshComplete();
				pull.onHeaderRefreshComplete();
				UtilToolkit.showToast("无投诉信息");
				break;
			case 500://连接错误
				not_net.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);

				bt_delete.setVisibility(View.GONE);
				break;
			case 600:
				// Only the delete button sends 600, and only after it has found checked ids.
				if (deleteIds == null || deleteIds.equals("")) {
				} else {
					KuaidiApi.deleteComplain(context, handler, deleteIds);
				}
				break;
			default:
				break;

			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_exception_center);
		// context is used for API calls, intents and the analytics calls in onPause and onResume.
		context = this;
		complains = new ArrayList<ComplainInfo>();
		// getControl must run first, since getData and setListener use the views it finds. The
		// adapter it builds receives the handler.
		getControl();
		getData();
		setListener();
	}

	private void getControl() {
		tv_orderinfo_title = (TextView) findViewById(R.id.tv_title_des);
		tv_orderinfo_title.setText("投诉中心");
		bt_delete = (Button) findViewById(R.id.bt_title_more);
		tv_select_num = (TextView) findViewById(R.id.tv_select_num);
		not_net = findViewById(R.id.exception_nonet);
		reload = (TextView) findViewById(R.id.tv_net_reload);
		layout_notverified = findViewById(R.id.layout_notverified);
		tv_help = (TextView) findViewById(R.id.tv_help);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		pull = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		listview = (ListView) findViewById(R.id.lv_exception_list);
		adapter = new ComplainAdapter(context, complains, handler);
		listview.setAdapter(adapter);
	}

	private void getData() {
		// When offline, the list and delete button stay hidden and no request is made until reload
		// is tapped.
		flagIsRun = getIntent().getBooleanExtra("FlagIsRun", false);
		if (!Utility.isNetworkConnected()) {
			not_net.setVisibility(View.VISIBLE);
			bt_delete.setVisibility(View.GONE);
			layout_notverified.setVisibility(View.GONE);
			pull.setVisibility(View.GONE);

		} else {
			not_net.setVisibility(View.GONE);
			pull.setVisibility(View.VISIBLE);
			listview.setVisibility(View.VISIBLE);


			// This path is taken from onCreate, from the reload button and from onRestart, so
			// every return to this screen refetches.
			getComplainList();
			layout_notverified.setVisibility(View.GONE);
			not_net.setVisibility(View.GONE);
		}

	}

	private void getComplainList(){
		// The dialog is dismissed by the 406, 407 and 408 cases.
		Utility.showProgressDialog(this, "");
		KuaidiApi.getComplain(context, handler, presentPage, pageSize);
	}

	
	private void setListener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// arg2 is the row position, which indexes complains directly because the adapter
				// is built on that list.
				complain = complains.get(arg2);

				Intent intent = new Intent(context, ComplainSameOrderActivity.class);
				intent.putExtra("complaininfo", complain);
				intent.putExtra("complainid", complain.getComplainId());
				intent.putExtra("deliverno", complain.getDeliverNo());
				// Passing true makes the detail screen simply finish on back instead of starting
				// this activity again.
				intent.putExtra("FlagIsRun", true);
				startActivity(intent);
			}
		});
		bt_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first press, with nothing checked, only shows the checkboxes; a later press
				// with ids set goes on to delete.
				deleteIds = adapter.getCheckedIds();
				if (deleteIds.equals("")) {
					adapter.show_checkbox();
				} else {
					handler.sendEmptyMessage(600);
				}
			}
		});
		reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getData();

			}
		});
		pull.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Pull-down shows no progress dialog; the 406, 407 or 408 message ends the header
				// animation.
				pull.postDelayed(new Runnable() {

					@Override
					public void run() {
						// 刷新最新数据
						KuaidiApi.getComplain(context, handler, presentPage, pageSize);
					}
				}, 1000);
			}
		});
		pull.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// A new Handler made on the main thread; the one-second delay lets the footer
				// animation show.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// No request is made in this branch, so both refresh animations are ended
						// here instead of in the handler.
						if (totalPages == 1) {
							UtilToolkit.showToast("已加载全部数据");
							pull.onFooterRefreshComplete();
							pull.onHeaderRefreshComplete();
						} else {
							// 增加数据
							pageSize = pageSize+15;
							// The reply arrives as a 407, which replaces the whole list with the
							// larger page rather than appending to it.
							KuaidiApi.getComplain(context,handler, presentPage, pageSize);
							time++;
						}
					}
				}, 1000);
			}
		});
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back from the detail screen refreshes the list and the network check.
		getData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
	}
	public void back(View view) {
		// Opened with the flag set: MainActivity is brought to front with CLEAR_TOP and
		// SINGLE_TOP. Otherwise a live MainActivity is told by broadcast to switch tabs, and only
		// when it is inactive is it started.
		if (flagIsRun == true) {
			Intent intent = new Intent(context, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("tabid", 2);
			startActivity(intent);
		} else {
			if (MainActivity.isActive) {
				Intent intent = new Intent("back_to_main_with_tab");
				intent.putExtra("tabid", 2);
				sendBroadcast(intent);
			} else {
				Intent intent = new Intent(context, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("tabid", 2);
				startActivity(intent);
			}
		}
		finish();

	}
	/*
	 * 捕获返回键的方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same three routes as back(); returning true consumes the key so the default back
		// handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (flagIsRun == true) {
				Intent intent = new Intent(context, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("tabid", 2);
				startActivity(intent);
			} else {
				if (MainActivity.isActive) {
					Intent intent = new Intent("back_to_main_with_tab");
					intent.putExtra("tabid", 2);
					sendBroadcast(intent);
				} else {
					Intent intent = new Intent(context, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("tabid", 2);
					startActivity(intent);
				}
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
