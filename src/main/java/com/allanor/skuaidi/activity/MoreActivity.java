package com.allanor.skuaidi.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.wallet.WalletMainActivity;
import com.allanor.skuaidi.api.JsonXmlParser;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.base.activity.SkuaiDiBaseActivity;
import com.allanor.skuaidi.entry.MyFundsAccount;
import com.allanor.skuaidi.manager.UMShareManager;
import com.allanor.skuaidi.retrofit.util.GlideUtil;
import com.allanor.skuaidi.service.NetWorkService;
import com.allanor.skuaidi.sto.etrhee.activity.EthreeInfoActivity;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.allanor.skuaidi.util.UtilToolkit;
import com.allanor.skuaidi.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreActivity extends SkuaiDiBaseActivity implements View.OnClickListener {
	private Intent mIntent = null;
	private Context context;
	private ViewGroup llSetting = null;

	private TextView tvUserPhone;

	private MyFundsAccount myFundsAccount;
	// 我的自由资金
	private String avail_money;
	// 我的未结算资金
	private String notAvail_money;
	// 可提现资金
	private String withDrawable_money = "0.00";

	private ImageView imv_defalt_head;

	private TextView tv_more_user_name;

	private TextView tv_more_my_account;

	private String brand;

	private TextView tvBrand = null;

	private RelativeLayout rl_inform;
	private RelativeLayout ll_myaccount;
	private RelativeLayout rl_share;
	private RelativeLayout rl_delivery_fees;

	private ViewGroup rlInformationCenter = null;
	private ImageView ivInformcenterRedPoint = null;

	private TextView tvShowCredit = null; // 我的积分
	private ViewGroup ll_more_user = null; // 个人中心
	private View notice_new;
	private View rl_myVantages;
	private View line_VD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabhost_more);
		brand = SkuaidiSpf.getLoginUser().getExpressNo();
		context = this;
		getControl();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 26 && resultCode == RESULT_OK && data != null) {
			boolean change = data.getBooleanExtra("changeHead", false);
			if (change) {
				imv_defalt_head.post(new Runnable() {
					@Override
					public void run() {
						String headUrl = "http://upload.avatars.example/touxiang/counterman_" + SkuaidiSpf.getLoginUser().getUserId() + ".jpg";
						GlideUtil.GlideCircleImgSkip(MoreActivity.this, headUrl, imv_defalt_head, R.drawable.geng_icon_touxiang , R.drawable.geng_icon_touxiang);
					}
				});
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		setData();
	}

	private void setData() {
		tv_more_user_name.setText(SkuaidiSpf.getLoginUser().getUserName());
		tvUserPhone.setText(SkuaidiSpf.getLoginUser().getPhoneNumber());
		String brand = SkuaidiSpf.getLoginUser().getExpressFirm();
		if (brand.contains("快递")) {
			brand = brand.replace("快递", "");
		}
		tvBrand.setText(brand);
		String headUrl = "http://upload.avatars.example/touxiang/counterman_" + SkuaidiSpf.getLoginUser().getUserId() + ".jpg";
		GlideUtil.GlideCircleImg(this, headUrl, imv_defalt_head, R.drawable.geng_icon_touxiang , R.drawable.geng_icon_touxiang);
	}

	/**
	 * 获取控件并设置点击事件
	 */
	private void getControl() {
		llSetting = (ViewGroup) findViewById(R.id.rl_Setting);
		tvUserPhone = (TextView) findViewById(R.id.tvUserPhone);
		ll_myaccount = (RelativeLayout) findViewById(R.id.ll_myaccount);
		rl_share = (RelativeLayout) findViewById(R.id.rl_share);
		rl_delivery_fees = (RelativeLayout) findViewById(R.id.rl_delivery_fees);
        rl_inform = (RelativeLayout) findViewById(R.id.rl_inform_center);
		rlInformationCenter = (ViewGroup) findViewById(R.id.rlInformationCenter);
		ivInformcenterRedPoint = (ImageView) findViewById(R.id.ivInformcenterRedPoint);
		tvShowCredit = (TextView) findViewById(R.id.tvShowCredit);
		ll_more_user = (ViewGroup) findViewById(R.id.ll_more_user); // 个人中心
		rl_myVantages = findViewById(R.id.ll_myVantages);
		line_VD = findViewById(R.id.line_VD);
		llSetting.setOnClickListener(this);
		ll_myaccount.setOnClickListener(this);
		rl_share.setOnClickListener(this);
		rl_delivery_fees.setOnClickListener(this);
        rl_inform.setOnClickListener(this);
		rl_myVantages.setOnClickListener(this);
		rlInformationCenter.setOnClickListener(this);
		ll_more_user.setOnClickListener(this);
		imv_defalt_head = (ImageView) findViewById(R.id.imv_defalt_head);
		tv_more_user_name = (TextView) findViewById(R.id.tv_more_user_name);
		tvBrand = (TextView) findViewById(R.id.tvBrand);
		tv_more_my_account = (TextView) findViewById(R.id.tv_more_my_account);
		notice_new = findViewById(R.id.informcenter_newinfo);
		tv_more_my_account.setText("...");
		tvShowCredit.setText("...");
		if ("sto".equals(brand) || "zt".equals(brand) || "qf".equals(brand)) {
			rl_delivery_fees.setVisibility(View.VISIBLE);
			line_VD.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		redPointOperation();
		getAccount();
		getReadStatus();
	}

	/**
	 * 获取我的账户
	 */
	public void getAccount() {
		JSONObject data = new JSONObject();
		try {
			data.put("sname", "user/account");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpInterfaceRequest(data, false, 3);
	}

	/**
	 * 获取未读状态
	 */
	private final void getReadStatus() {
		JSONObject data = new JSONObject();
		try {
			data.put("sname", "noread_info.get_info");
			data.put("role", "courier");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpInterfaceRequest(data, false, 3);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private long mExitTime;

	// 返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isTrue;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				UtilToolkit.showToast("再按一次退出程序");
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
				SKuaidiApplication.getInstance().exit();
			}
			isTrue = true;
		} else {
			isTrue = super.onKeyDown(keyCode, event);
		}
		return isTrue;
	}

	/**
	 * E3信息
	 * 
	 * @param view
	 */
	public void e3_info(View view) {
		Intent intent = new Intent();
		intent.setClass(context, EthreeInfoActivity.class);
		startActivity(intent);
	}

	/**
	 * 定制
	 * 
	 * @param view
	 */
	public void my_custom(View view) {
		Intent intent = new Intent();
		intent.setClass(context, MycustomActivity.class);
		startActivity(intent);
	}

	/**
	 * 工具箱
	 * 
	 * @param view
	 */
	public void tools(View view) {
		Intent intent = new Intent();
		intent.setClass(this, ToolActivity.class);
		startActivity(intent);
	}

	public void score(View view) {
		try {
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(goToMarket);
		} catch (Exception e) {
			UtilToolkit.showToast("你的手机没有安装相关应用市场");
		}
	}

	/**
	 * 功能开关
	 */
	public void toFunctionSwitchPage(View v) {
		Intent intent = new Intent(this, FunctionalSwitchActivity.class);
		startActivity(intent);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 请求我的账户网络返回数据
			case 700:
				myFundsAccount = (MyFundsAccount) msg.obj;
				avail_money = myFundsAccount.getAvail_money();
				notAvail_money = myFundsAccount.getNotavail_money();
				withDrawable_money = myFundsAccount.getWithdrawable_money();

				// 汇总各项资金并格式化显示
				if (avail_money.equals("null") || notAvail_money.equals("null")) {
					tv_more_my_account.setText("0元");
					tvShowCredit.setText("0分");
				} else {
					BigDecimal availMoney = new BigDecimal(avail_money);
					BigDecimal notAvailMoney = new BigDecimal(notAvail_money);
					BigDecimal withDrawableMoney = new BigDecimal(withDrawable_money);
					BigDecimal totalMoney = availMoney.add(notAvailMoney).add(withDrawableMoney);
					tv_more_my_account.setText(Utility.formatMoney(totalMoney + "元"));
					tvShowCredit.setText(myFundsAccount.getScore() + "分");
				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	Intent intent = null;

	@Override
	protected void onRequestSuccess(String sname, String message, String json, String act) {
		JSONObject result = null;
		try {
			result = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (result != null) {
			if (sname.equals("withdraw.account")) {
				JsonXmlParser.parseMyFundsAccount2(context, handler, result);
			} else if (sname.equals("withdraw.detail")) {
				JsonXmlParser.parseMyfundsAccountDetail2(context, handler, result);
			} else if (sname.equals("user/account")) {// 获取我的账户
				myFundsAccount = JsonXmlParser.parseUserAccount(result);
				if (myFundsAccount == null) {
					return;
				}
				avail_money = myFundsAccount.getAvail_money();
				withDrawable_money = myFundsAccount.getWithdrawable_money();
				if (Utility.isEmpty(avail_money)) {
					tv_more_my_account.setText("0元");
					tvShowCredit.setText("0分");
				} else {
					BigDecimal availMoney = new BigDecimal(avail_money);
					BigDecimal withDrawableMoney = new BigDecimal(withDrawable_money);
					BigDecimal totalMoney = availMoney.add(withDrawableMoney);
					tv_more_my_account.setText(Utility.formatMoney(totalMoney + "元"));
					tvShowCredit.setText(myFundsAccount.getScore() + "分");
				}
			}else if("noread_info.get_info".equals(sname)){//未读状态
				//短信
				int redPoint_sms=result.optInt("sms");
				//电话
				int redPoint_ivr=result.optInt("ivr");
				//订单
				int redPoint_order=result.optInt("order");
				//留言
				int redPoint_liuyan=result.optInt("liuyan");
				//公告
				int redpoint_notice = result.optInt("notice");
				int redArr[] = {redPoint_sms,redPoint_ivr,redPoint_order,redPoint_liuyan,redpoint_notice};
				if(redpoint_notice != 0){
					SkuaidiSpf.saveNoticeRedCircle(true);
				}else{
					SkuaidiSpf.saveNoticeRedCircle(false);
				}

				redCircleOperation();



				Intent mIntent = new Intent("android_get_business_red_point_action");
				mIntent.putExtra("redPointNum", redArr);
				sendBroadcast(mIntent);
			}
		}

	}



	@Override
	protected void onRequestFail(String code, String sname, String result, String act, JSONObject data_fail) {

	}

	@Override
	protected void onRequestOldInterFaceFail(String code, String sname, String msg, JSONObject result) {
		if (!msg.equals("")) {
			UtilToolkit.showToast(msg);
		}
		if (NetWorkService.getNetWorkState()) {
			if (code.equals("7")) {
				if (result != null) {
					try {
						String desc = result.optString("desc");
						UtilToolkit.showToast(desc);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}



    private void redCircleOperation() {
        if(SkuaidiSpf.getNoticeRedCircle()){
			notice_new.setVisibility(View.VISIBLE);
        }else{
			notice_new.setVisibility(View.GONE);
        }
    }

	/**
	 * 设置资讯中心的小红点显示情况
	 */
	private void redPointOperation() {
		if (SkuaidiSpf.getHotDot(context)) {
			ivInformcenterRedPoint.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_more_user:
				// 个人中心
				UMShareManager.onEvent(context, "salesman_more_individualCenter", "salesman_more", "更多模块：个人中心");
				Intent intent = new Intent(context, UserCenterActivity.class);
				startActivityForResult(intent, 26);
				break;
			case R.id.ll_myaccount:
				// 我的资金账户
				UMShareManager.onEvent(context, "salesman_more_myAccount",
						"salesman_more", "更多模块：我的资金账户");
				Intent mIntent1 = new Intent(context, WalletMainActivity.class);
				mIntent1.putExtra("mark", "usercenter");
				startActivity(mIntent1);
				break;
			case R.id.ll_myVantages:
				// 我的积分
				UMShareManager.onEvent(context, "salesman_more_myVantages",
						"salesman_more", "更多模块：我的积分");
				intent = new Intent(context, MyVantagesActivity.class);
				if (myFundsAccount != null) {
					intent.putExtra("score", myFundsAccount.getScore());
				}
				startActivity(intent);
				break;
			case R.id.rl_delivery_fees:
				// 派费
				UMShareManager.onEvent(context, "delivery_fees",
						"delivery_fees", "更多模块：派费");
				intent = new Intent(context, DeliveryFeeMenuActivity.class);
				startActivity(intent);
				break;
			case R.id.rlInformationCenter:
				// 资讯中心
				UMShareManager.onEvent(context, "information_center",
						"more_activity", "更多模块：资讯中心");
				// 保证隐藏HotDot
				SkuaidiSpf.saveHotDot(context, false);
				ivInformcenterRedPoint.setVisibility(View.GONE);
				mIntent = new Intent(context, InformationActivity.class);
				startActivity(mIntent);
				break;
			case R.id.rl_inform_center:
				//通知中心
				UMShareManager.onEvent(context,"notice_center","more_activity","更多模块：通知中心");
				intent = new Intent(context, NoticeCenterActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_share:
				// 邀请朋友
				UMShareManager.onEvent(context, "salesman_more_share",
						"salesman_more", "更多模块：邀请朋友");
				String title = "免费安装快递员APP";
				String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.allanor.skuaidi#opened";
				String shareText = "我正在使用“快递员”APP-全国快递员都在用的取派神器，赶快来用哦，免费高效省钱！";

				Map<String, String> shareTexts = new HashMap<>();
				shareTexts.put("WEIXIN_CIRCLE", shareText);
				shareTexts.put("WEIXIN", shareText);
				shareTexts.put("QQ", shareText);
				shareTexts.put("QZONE", shareText);
				shareTexts.put("SINA", shareText+url);
				shareTexts.put("SMS", shareText+url);
				shareTexts.put("EMAIL", shareText+url);
				shareTexts.put("TENCENT", shareText+url);

				openShare(title, shareTexts, url, R.drawable.share_logo);
				break;
			case R.id.rl_Setting:
				// 设置
				UMShareManager.onEvent(context, "salesman_more_setUp",
						"salesman_more", "更多模块：设置");
				Intent mIntent = new Intent();
				mIntent.setClass(getApplicationContext(), MoreSettingActivity.class);
				startActivity(mIntent);
				break;
		}
	}
}
