/*
 * Shows a funds account screen with a balance, links to withdrawal and recharge explanations,
 * withdraw and recharge buttons, and a paged list of fund movements. Each resume, except one right
 * after a bill detail returns, sends withdraw.account; its success reply sends page 1 of
 * withdraw.detail, and pull-down or pull-up asks for page 1 or the next page of 20 rows. The reply
 * parsers are given the handler. The handler reads message 700 as account amounts and 701 as list
 * rows, then uses message 3 to draw the total and the list once both have arrived. The mark extra
 * decides where back goes and whether a resume reloads.
 */
package com.allanor.skuaidi.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.adapter.MyAccountAdapter;
import com.allanor.skuaidi.activity.view.PullToRefreshView;
import com.allanor.skuaidi.api.JsonXmlParser;
import com.allanor.skuaidi.base.activity.SkuaiDiBaseActivity;
import com.allanor.skuaidi.common.view.SkuaidiImageView;
import com.allanor.skuaidi.entry.MyFundsAccount;
import com.allanor.skuaidi.entry.MyfundsAccountDetail;
import com.allanor.skuaidi.manager.UMShareManager;
import com.allanor.skuaidi.service.NetWorkService;
import com.allanor.skuaidi.util.AllaNorStringUtilToolkit;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.allanor.skuaidi.util.UtilToolkit;
import com.allanor.skuaidi.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAccountActivity extends SkuaiDiBaseActivity {

	private PullToRefreshView pull;
	private TextView tv_title_des;
	private SkuaidiImageView iv_title_back;
	private TextView tv_balance;// (正在计算)
	private TextView tv_tixian_shuoming;// 提现说明
	private Button btn_mention_now;// 立即提现
	private ListView lv_liushui;// 资金流水的列表
	private TextView tv_chongzhi_shuoming;// 充值说明
	private Button btn_chongzhi;// 充值
	private MyAccountAdapter adapter;
	private String txsm = "提现说明";
	private String czsm = "充值说明";
	private List<MyfundsAccountDetail> myfundsAccountDetails;
	/**
	 * Sum of avail_money and notAvail_money, set in handler case 3; until then all three hold
	 * "0.00", which BigDecimal parses there.
	 */
	private String total_money = "0.00";
	private String avail_money = "0.00";
	private String notAvail_money = "0.00";
	private String alipay_account = "";
	private String wxpay_openid = "";
	private ProgressDialog progressDialog;

	private boolean baiduAccount_status = false;
	/**
	 * Both flags start false and are only ever set to true, so after each reply has arrived once,
	 * every later 700 or 701 also redraws through message 3.
	 */
	private boolean isZhifu_getinfo_success = false;// 检测是否执行withdraw.account的接口
	private boolean isZhifu_getinfo_detail_success = false;// 检测是否执行withdraw.detail的接口
	private boolean isAgree = false;// 是否同意快递员打款授权
	/**
	 * Set from arg1 of message 701; load-more compares the incremented page against it to decide
	 * whether to ask for more.
	 */
	private int count_page;// 总共的页数
	/**
	 * Last page asked for: reset to 1 for fresh loads, raised before each load-more and lowered
	 * again when a detail request fails.
	 */
	private int page = 1;// 请求的页数
	private int total_records; // 总记录数
	private MyFundsAccount myFundsAccount;// 我的账户资金
	/**
	 * Request code for every activity started for a result here, so onActivityResult tells returns
	 * apart by result code only.
	 */
	private int MY_ACCOUNT_ACTIVITY = 0;
	private String baidu_account;
	/**
	 * Holds the launching Intent's mark ("pay" sends back to the main screen), or "desc" between a
	 * bill detail return and the next resume.
	 */
	private String mark = "";
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_account_activity);
		context = this;
		// A missing extra becomes "", so the later mark.equals calls never run on null.
		mark = getIntent().getStringExtra("mark") == null ? "" : getIntent().getStringExtra("mark");
		initView();
		initData();
		setListener();
	}

	private void initView() {
		pull = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		tv_title_des = (TextView) findViewById(R.id.tv_title_des);
		iv_title_back = (SkuaidiImageView) findViewById(R.id.iv_title_back);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		tv_tixian_shuoming = (TextView) findViewById(R.id.tv_tixian_shuoming);
		btn_mention_now = (Button) findViewById(R.id.btn_mention_now);
		lv_liushui = (ListView) findViewById(R.id.lv_liushui);
		tv_chongzhi_shuoming = (TextView) findViewById(R.id.tv_chongzhi_shuoming);
		btn_chongzhi = (Button) findViewById(R.id.btn_chongzhi);
		// Created once; the adapter is built on this same list object, so message 701 changes it
		// in place.
		myfundsAccountDetails = new ArrayList<MyfundsAccountDetail>();
		// 监听
		iv_title_back.setOnClickListener(new MyOnclickListener());
		tv_tixian_shuoming.setOnClickListener(new MyOnclickListener());
		btn_mention_now.setOnClickListener(new MyOnclickListener());
		tv_chongzhi_shuoming.setOnClickListener(new MyOnclickListener());
		btn_chongzhi.setOnClickListener(new MyOnclickListener());
	}

	class MyOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_title_back:
				// A "pay" launch reopens MainActivity on tab 3, clearing activities above it,
				// before this screen finishes; otherwise finishing returns to the caller.
				if (mark.equals("pay")) {
					Intent intent = new Intent(context, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("tabid", 3);
					startActivity(intent);
				}
				finish();
				break;

			case R.id.tv_tixian_shuoming:
				UMShareManager.onEvent(context, "myAccount_withDrawCashDescription", "myAccount", "我的资金账户：提现说明");
				Intent mIntent= new Intent(MyAccountActivity.this,MyAccountTixianExplainActivity.class);
				mIntent.putExtra("url", "http://m.parcelapp.example/explain/url3");
				mIntent.putExtra("description", "tixian");
				startActivityForResult(mIntent, MY_ACCOUNT_ACTIVITY);
				break;
			
			case R.id.btn_mention_now:// 立即提现
				UMShareManager.onEvent(context, "myAccount_withDrawCash", "myAccount", "我的资金账户：提现");
				// isAgree is read from preferences again on every onResume, so an agreement given
				// on the web page counts once this screen returns.
				if (isAgree) {
					Intent mIntent3 = new Intent(context, CashActivity.class);
					mIntent3.putExtra("baidu_account", baidu_account);
					mIntent3.putExtra("alipay_account", alipay_account);
					mIntent3.putExtra("wxpay_openid", wxpay_openid);
					mIntent3.putExtra("avail_money", avail_money);
					mIntent3.putExtra("total_money", total_money);
					startActivityForResult(mIntent3, MY_ACCOUNT_ACTIVITY);
				} else {
					// isAgree is already false here; with no baidu account the stored flag is also
					// written false before the agreement page opens.
					if (AllaNorStringUtilToolkit.isEmpty(baidu_account)) {
						SkuaidiSpf.saveIagree_tixian(context, false);
					}
					Intent mIntent2 = new Intent(MyAccountActivity.this,WebViewActivity.class);
					// The same value goes under "baidu_account" to CashActivity but under
					// "baiduAccount" here; each receiver must read its own key.
					mIntent2.putExtra("baiduAccount", baidu_account);
					mIntent2.putExtra("alipay_account", alipay_account);
					mIntent2.putExtra("wxpay_openid", wxpay_openid);
					mIntent2.putExtra("avail_money", avail_money);
					mIntent2.putExtra("total_money", total_money);
					mIntent2.putExtra("fromwhere", "tixian");
					startActivityForResult(mIntent2, MY_ACCOUNT_ACTIVITY);
				}
				break;
			case R.id.tv_chongzhi_shuoming:
				UMShareManager.onEvent(context, "myAccount_rechargeDescription", "myAccount", "我的资金账户：充值说明");
				Intent mIntent3= new Intent(MyAccountActivity.this,MyAccountTixianExplainActivity.class);
				mIntent3.putExtra("url", "http://m.parcelapp.example/explain/url1");
				mIntent3.putExtra("description", "chongzhi");
				startActivityForResult(mIntent3, MY_ACCOUNT_ACTIVITY);
				break;
			case R.id.btn_chongzhi:
				UMShareManager.onEvent(context, "myAccount_recharge", "myAccount", "我的资金账户：充值");
				Intent mIntent4 = new Intent(MyAccountActivity.this,WebViewActivity.class);
				mIntent4.putExtra("fromwhere", "chongzhi");
				// Started without a result, so mark stays unchanged and onResume reloads the
				// account and list on return.
				startActivity(mIntent4);
				break;

			default:
				break;
			}
		}

	}

	
	private void initData() {

		tv_title_des.setText("我的资金账户");
		// The range 0 to 4 matches the four characters of each label, so the whole label is
		// underlined.
		tv_tixian_shuoming.setText(Utility.getUnderLineSpan(context, txsm, 0, 4));
		tv_chongzhi_shuoming.setText(Utility.getUnderLineSpan(context, czsm, 0, 4));

		// initData runs only from onCreate, where avail_money still holds "0.00", so the balance
		// reads "..." until handler case 3 writes the total.
		if (avail_money.equals("0.00")) {
			tv_balance.setText("...");
		} else {
			tv_balance.setText(Utility.getSizeSpanUseDip(context,avail_money, avail_money.length() - 2, avail_money.length(), 18));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("request code   " + requestCode
				+ "    result code   " + resultCode);
		// Android delivers this before onResume, so setting mark here makes that resume skip the
		// reload.
		if (requestCode == MY_ACCOUNT_ACTIVITY && resultCode == BillDetailActivity.BILL_DETAIL_ACTIVITY) {
			mark = "desc";
		}
	}
	private void setListener() {
		lv_liushui.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position indexes the list the adapter shows; rows whose type is neither "in" nor
				// "out" do nothing.
				if (myfundsAccountDetails.get(position).getType()
						.equals("in")) {
					String income_type_val = myfundsAccountDetails.get(position)
							.getIncome_type_val();
					// Reward incomes have no detail page, so only a toast is shown.
					if (income_type_val.equals("allanor_reward")) {
						UtilToolkit.showToast("暂无详情");
					} else {
						Intent mIntent = new Intent(context,
								BillDetailActivity.class);
						String desc = myfundsAccountDetails.get(position).getDesc();
						String trade_number = myfundsAccountDetails
								.get(position).getTrade_number();
						String type = myfundsAccountDetails.get(position).getType();
						String resulttypestr = myfundsAccountDetails.get(
								position).getResultTypeStr();
						String avail_time = myfundsAccountDetails.get(position)
								.getAvail_time();
						String available_money = myfundsAccountDetails.get(
								position).getAvailable_money();
						String order_number = myfundsAccountDetails
								.get(position).getOrder_number();

						// "in" rows pass the available money, availability time and order number;
						// "out" rows below pass success time, money and success state instead.
						mIntent.putExtra("available_money", available_money);
						mIntent.putExtra("avail_time", avail_time);
						mIntent.putExtra("order_number", order_number);
						mIntent.putExtra("income_type_val", income_type_val);
						mIntent.putExtra("desc", desc);
						mIntent.putExtra("trade_number", trade_number);
						mIntent.putExtra("type", type);
						mIntent.putExtra("resulttypestr", resulttypestr);

						startActivityForResult(mIntent, MY_ACCOUNT_ACTIVITY);
					}
				} else if (myfundsAccountDetails.get(position).getType()
						.equals("out")) {

					Intent mIntent = new Intent(context,
							BillDetailActivity.class);
					String resulttypestr = myfundsAccountDetails.get(position)
							.getResultTypeStr();
					String desc = myfundsAccountDetails.get(position).getDesc();
					String trade_number = myfundsAccountDetails.get(position)
							.getTrade_number();
					String type = myfundsAccountDetails.get(position).getType();
					String success_time = myfundsAccountDetails.get(position)
							.getSuccess_time();
					String money = myfundsAccountDetails.get(position)
							.getMoney();
					String is_successed = myfundsAccountDetails.get(position)
							.getIs_successed();

					mIntent.putExtra("success_time", success_time);
					mIntent.putExtra("money", money);
					mIntent.putExtra("desc", desc);
					mIntent.putExtra("trade_number", trade_number);
					mIntent.putExtra("type", type);
					mIntent.putExtra("is_successed", is_successed);
					mIntent.putExtra("resulttypestr", resulttypestr);

					startActivityForResult(mIntent, MY_ACCOUNT_ACTIVITY);
				}

			}
		});
		// 刷新
		pull.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The check waits 1000 ms, and the network state is read when it runs, not when
				// the pull starts.
				pull.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Without a network, both indicators are stopped here. Otherwise the
						// 700/701 handlers or a failed reply stop them.
						if (!NetWorkService.getNetWorkState()) {
							Utility.showToast(context, "无网络连接");
							pull.onFooterRefreshComplete();
							pull.onHeaderRefreshComplete();

						} else {
							// page becomes 1, so the 701 reply replaces the list, and message 3
							// builds a new adapter on it.
							detailRequest("1", "20");// 资金流水
							page = 1;
						}

					}
				}, 1000);

			}
		});
		// 加载更多
		pull.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!NetWorkService.getNetWorkState()) {
							Utility.showToast(context, "无网络连接");
							pull.onFooterRefreshComplete();
							pull.onHeaderRefreshComplete();

						} else {
							// Example: with count_page 3 and page 3, page becomes 4, fails the
							// check and shows "没有记录了"; page stays past count_page until a fresh
							// page-1 load resets it.
							page++;
							if (page <= count_page) {
								detailRequest(String.valueOf(page), "20");
							} else {
								pull.onFooterRefreshComplete();
								pull.onHeaderRefreshComplete();
								Utility.showToast(context, "没有记录了");
							}
						}
					}
				}, 1000);
			}
		});
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		isAgree = SkuaidiSpf.getIagree_tixian(context);
		// Reloads unless mark is "desc". Returning from BillDetailActivity sets mark to "desc",
		// so the account and list are not fetched again on that return. Mark then goes back to
		// the Intent's, so later resumes reload.
		if(!mark.equals("desc") ){//如果是从BillDetailActivity   finish 返回的不执行网络请求
			request();
		} else {
			mark = getIntent().getStringExtra("mark") == null ? "" : getIntent().getStringExtra("mark");
		}

	}

	private void request() {
		// Only the account fetch shows this dialog; a success or either failure callback closes
		// it.
		Utility.showProgressDialog(context, "请稍等...");
		JSONObject data = new JSONObject();
		try {
			data.put("sname", "withdraw.account");
			data.put("action", "getinfo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpInterfaceRequest(data, false, 1);
	}

	/**
	 * Both values go as strings; every caller asks for 20 rows per page.
	 */
	private void detailRequest(String page_num, String page_count) {
		JSONObject data1 = new JSONObject();
		try {
			data1.put("sname", "withdraw.detail");
			data1.put("action", "getlist");
			data1.put("page_num", page_num);
			data1.put("page_count", page_count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpInterfaceRequest(data1, false, 1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	protected Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 700:
				System.out.println("getinfo_success");
				pull.onFooterRefreshComplete();
				pull.onHeaderRefreshComplete();
				// msg.obj is cast to MyFundsAccount; its accounts and amounts are kept for the
				// withdraw button and the total.
				myFundsAccount = (MyFundsAccount) msg.obj;
				avail_money = myFundsAccount.getAvail_money();
				notAvail_money = myFundsAccount.getNotavail_money();
				baidu_account = myFundsAccount.getBaidu_account();
				alipay_account = myFundsAccount.getAlipay_account();
				wxpay_openid = myFundsAccount.getWxpay_openid();
				baiduAccount_status = true;
				isZhifu_getinfo_success = true;

				// Drawing happens in case 3, so it runs only once both the account and the list
				// have arrived.
				Message message = new Message();
				message.what=3;
				handler.sendMessage(message);
				Log.i("iii", "ZHIFU_GETINFO_SUCCESS");
				break;
			case 701:
				System.out.println("success");
				pull.onFooterRefreshComplete();
				pull.onHeaderRefreshComplete();
				// arg1 carries the page count and arg2 the record count of the detail reply.
				count_page = msg.arg1;
				total_records = msg.arg2;
				// Page 1 replaces the rows and gets a new adapter in case 3; later pages append
				// and notify the existing adapter, which a page-1 message 3 must have created
				// first.
				if (page == 1) {
					myfundsAccountDetails.clear();
					myfundsAccountDetails.addAll((List<MyfundsAccountDetail>)msg.obj);
					System.out.println("if   myfundsAccountDetails   "+ myfundsAccountDetails.size());
				} else {
					myfundsAccountDetails.addAll((List<MyfundsAccountDetail>)msg.obj);
					adapter.notifyDataSetChanged();
					System.out.println("else   myfundsAccountDetails   "+ myfundsAccountDetails.size());
				}
				isZhifu_getinfo_detail_success = true;
				Message message1 = new Message();
				message1.what=3;
				handler.sendMessage(message1);
				break;
			case 3:
				// The non-short-circuit & still requires both flags to be true before drawing.
				if (isZhifu_getinfo_detail_success & isZhifu_getinfo_success) {
					pull.onFooterRefreshComplete();
					pull.onHeaderRefreshComplete();
					// 计算总余额
					BigDecimal availMoney = new BigDecimal(avail_money);
					BigDecimal notavailMoney = new BigDecimal(notAvail_money);
					BigDecimal total = availMoney.add(notavailMoney);
					total_money = total.toString();
					// 余额小数部分设置字号
					tv_balance.setText(Utility.getSizeSpanUseDip(context,total_money, total_money.length() - 2,total_money.length(),18));

					// Later pages reuse the adapter set here; message 701 already notified it.
					if (page == 1) {
						adapter = new MyAccountAdapter(context,myfundsAccountDetails);
						lv_liushui.setAdapter(adapter);
					}
				}
				break;
			default:
				break;
			}
		}


	};
	
	@Override
	protected void onRequestSucess(String sname,String msg, JSONObject result,String act) {
		Utility.dismissProgressDialog(context);
		if (result != null) {
			if (sname.equals("withdraw.account")) {
				// The detail request for page 1 goes out right after the account reply is handed
				// to the parser, so the list always loads after the account.
				JsonXmlParser.parseMyFundsAccount2(context, handler, result);
				detailRequest("1", "20");// 资金流水
				page = 1;
			}else if (sname.equals("withdraw.detail")) {
				// The parser gets the handler, which reads the list rows as message 701.
				JsonXmlParser.parseMyfundsAccountDetail2(context, handler, result);
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and handled the same way as the title back icon; other keys get
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mark.equals("pay")) {
				Intent intent = new Intent(context, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("tabid", 3);
				startActivity(intent);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRequestFail(String sname, String result,String act) {
		// Only the dialog closes here; the pull indicators and page stay as they are.
		Utility.dismissProgressDialog(context);
	}
	@Override
	protected void onRequestOldInterFaceFail(String code,String sname, String msg, JSONObject result) {
		Utility.dismissProgressDialog(context);
		// Requests here are type 1, so their failures end here: the pulls stop, and a failed page
		// is asked for again by the next load-more.
		pull.onFooterRefreshComplete();
		pull.onHeaderRefreshComplete();
		// The page > 1 guard keeps page at 1 or above when a first-page request fails.
		if (sname.equals("withdraw.detail") && page > 1) {
			page--;
		}
		if(!msg.equals("")){
			UtilToolkit.showToast(msg);
		}
		// With a network and code "7", the reply's desc is shown too, after any msg toast.
		if(NetWorkService.getNetWorkState() && code.equals("7") && result != null){
			try {
				String desc = result.optString("desc");
				UtilToolkit.showToast(desc);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
