package com.allanor.skuaidi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.feng.skin.manager.base.BaseActivity;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IWxCallback;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.common.view.SkuaidiImageView;
import com.allanor.skuaidi.db.SkuaidiDB;
import com.allanor.skuaidi.dialog.SkuaidiDialogGrayStyle;
import com.allanor.skuaidi.entry.MessageEvent;
import com.allanor.skuaidi.manager.UMShareManager;
import com.allanor.skuaidi.service.NetWorkService;
import com.allanor.skuaidi.sto.ethree2.UpdateReviewInfoUtil;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.allanor.skuaidi.util.UtilToolkit;
import com.allanor.skuaidi.util.Utility;
import com.allanor.skuaidi.util.UtilityTime;
import com.socks.library.KLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreSettingActivity extends BaseActivity implements View.OnClickListener {
	private static final int SHOW_NOTICE = 11;
	private static final int NO_NOTICE = 12;

	private static final IWxCallback feedCallBack = new IWxCallback() {

		@Override
		public void onSuccess(Object... objects) {
			try {
				Integer count = (Integer) objects[0];
				KLog.i("kb", "反馈消息未读数:---->" + count);
				if (count > 0) {
					EventBus.getDefault().post(new MessageEvent(SHOW_NOTICE, "" + count));
				} else {
					EventBus.getDefault().post(new MessageEvent(NO_NOTICE, ""));
				}
			} catch (Exception e) {
				KLog.e("kb", "获取反馈未读消息失败" + e.getMessage());
				EventBus.getDefault().post(new MessageEvent(NO_NOTICE, ""));
			}

		}

		@Override
		public void onProgress(int progress) {

		}

		@Override
		public void onError(int code, String message) {
			KLog.e("kb", "获取反馈未读消息失败" + message);
			EventBus.getDefault().post(new MessageEvent(NO_NOTICE, ""));
		}
	};
	private LinearLayout setting_showNumber, toFunctionSwitchPage, ll_quit;
	private RelativeLayout rl_spring_festival;
	private Context context;
	private SkuaidiImageView iv_title_back;
	private TextView tv_title_des, tv_now_version,
			tv_VIPStatus;// 显示VIP是否激活状态
	private LinearLayout ll_help_and_response, ll_more_about, ll_check_version, ll_fuction;
	private View rl_capital_account;
	private ViewGroup setting_account, VIP_Privilege;
	private LinearLayout ll_select_mode,ll_print_permission;
	private SkuaidiDB skuaidiDB;
	private TextView tvProductFeedBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_setting);
		EventBus.getDefault().register(this);
		context = this;
		skuaidiDB = SkuaidiDB.getInstance(context);
		getControl();
		setData();
		addListener();
		getNoReadFeed();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		getNoReadFeed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		UmengUpdateAgent.setUpdateListener(null);
	}

	@Subscribe
	public void onFeedBackNotice(MessageEvent msg) {
		if (msg.type == SHOW_NOTICE) {
			if (!TextUtils.isEmpty(msg.message)) {
				int count = 0;
				try {
					count = Integer.parseInt(msg.message);
				} catch (Exception e) {
				}
				setFeedBackNotice(true, count);
			} else {
				setFeedBackNotice(true, 1);
			}
		} else if (msg.type == NO_NOTICE) {
			setFeedBackNotice(false, -1);
		}
	}

	private void getNoReadFeed() {
		FeedbackAPI.getFeedbackUnreadCount(getApplicationContext(), null, feedCallBack);
	}

	private void setFeedBackNotice(boolean isShow, int count) {
		if (isShow) {
			tvProductFeedBack.post(new Runnable() {
				@Override
				public void run() {
					KLog.i("kb", "设置小红点开始");
					Drawable drawable = Utility.getDrawable(MoreSettingActivity.this.context, R.drawable.icon_notify);
					if (drawable != null) {
						// 这一步必须要做,否则不会显示.
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					}
					tvProductFeedBack.setCompoundDrawables(null, null, drawable, null);

					tvProductFeedBack.setCompoundDrawablePadding(10);
					tvProductFeedBack.invalidate();
					KLog.i("kb", "设置小红点结束");
				}
			});
		} else {
			tvProductFeedBack.post(new Runnable() {
				@Override
				public void run() {
					tvProductFeedBack.setCompoundDrawables(null, null, null, null);
				}
			});
		}

	}

	private void getControl() {
		rl_spring_festival = (RelativeLayout) findViewById(R.id.rl_spring_festival);
		tv_title_des = (TextView) findViewById(R.id.tv_title_des);// 指标头
		iv_title_back = (SkuaidiImageView) findViewById(R.id.iv_title_back);
		VIP_Privilege = (ViewGroup) findViewById(R.id.VIP_Privilege);
		setting_showNumber = (LinearLayout) findViewById(R.id.setting_showNumber);// 点击更多界面去电显示号码设置
		toFunctionSwitchPage = (LinearLayout) findViewById(R.id.toFunctionSwitchPage);// 进入功能按钮设置页面
		ll_help_and_response = (LinearLayout) findViewById(R.id.ll_help_and_response);
		ll_more_about = (LinearLayout) findViewById(R.id.ll_more_about);
		setting_account = (ViewGroup) findViewById(R.id.setting_account);// 更多设置账户设置
		ll_check_version = (LinearLayout) findViewById(R.id.ll_check_version);
		ll_quit = (LinearLayout) findViewById(R.id.ll_quit);
		ll_fuction = (LinearLayout) findViewById(R.id.ll_fuction);
		ll_select_mode = (LinearLayout) findViewById(R.id.ll_select_mode);// 切换工作模式按钮
		ll_print_permission = (LinearLayout) findViewById(R.id.ll_print_permission);//打印单权限
		if ("sto".equals(SkuaidiSpf.getLoginUser().getExpressNo())|| "zt".equals(SkuaidiSpf.getLoginUser().getExpressNo())) {
			ll_print_permission.setVisibility(View.VISIBLE);
		} else {
			ll_print_permission.setVisibility(View.GONE);
		}
		rl_capital_account = findViewById(R.id.rl_capital_account);
		tv_now_version = (TextView) findViewById(R.id.tv_now_version);// 获取当前版本号
		tv_VIPStatus = (TextView) findViewById(R.id.tv_VIPStatus);// 开通状态判断条件

		tvProductFeedBack = (TextView) findViewById(R.id.tv_product_feedback);
	}

	private void setData() {
		tv_title_des.setText("设置");
		PackageInfo packageInfo = null;
		try {
			packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			String curVersion = "当前" + packageInfo.versionName;
			tv_now_version.setText(curVersion);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void addListener() {
		setting_account.setOnClickListener(this);
		rl_spring_festival.setOnClickListener(this);
		ll_select_mode.setOnClickListener(this);
		ll_print_permission.setOnClickListener(this);
		iv_title_back.setOnClickListener(this);
		toFunctionSwitchPage.setOnClickListener(this);
		ll_help_and_response.setOnClickListener(this);
		ll_more_about.setOnClickListener(this);
		ll_check_version.setOnClickListener(this);
		ll_quit.setOnClickListener(this);
		ll_fuction.setOnClickListener(this);
		rl_capital_account.setOnClickListener(this);
		VIP_Privilege.setOnClickListener(this);
		setting_showNumber.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_fuction:
			Intent intent = new Intent(context, FunctionActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.VIP_Privilege:
			UMShareManager.onEvent(context, "VIP_Privilege", "more_setting", "更多设置：短信VIP特权");
			intent = new Intent(context, VIPPrivilegeActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_showNumber:// 去电显示号码设置
			if (!NetWorkService.getNetWorkState()) {
				UtilToolkit.showToast("网络未连接或连接错误");
				return;
			}
			UMShareManager.onEvent(context, "more_setting_showNum", "more_setting", "更多设置：去电显示号码设置");
			intent = new Intent(context, YunhuOutNumSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.toFunctionSwitchPage:
			intent = new Intent(getApplicationContext(), FunctionalSwitchActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_select_mode:
			intent = new Intent(context, SelectModeActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_print_permission:
			intent = new Intent(context,SavePrintPermissionActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_spring_festival:
			UMShareManager.onEvent(context, "salesman_more_springfastival",
					"salesman_more", "群发营销短信");
			intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("fromwhere", "moreActivity");
			startActivity(intent);
			break;
		case R.id.ll_help_and_response:
			intent = new Intent();
			intent.putExtra("url", "http://m.courier-help.example/help/weixinbangzhu");
			intent.setClass(context, MakeHelpActivity.class);
			intent.putExtra("comeFrom", "moreSetting");
			startActivity(intent);
			break;
		case R.id.rl_capital_account:
			UMShareManager.onEvent(context, "salesman_more_feedback",
					"salesman_more", "更多模块：产品意见反馈");
			FeedbackAPI.Chat_Url = "https://h5.m.taobao.com/aliww/openim/fb.html";
			Map<String, String> uiMap = new HashMap<String, String>();
			uiMap.put("enableAudio", "1");
			uiMap.put("themeColor", "#0CBAA0");
			uiMap.put("env", "online");
			uiMap.put("avatar", "http://upload.courier-help.example/touxiang/counterman_" + SkuaidiSpf.getLoginUser().getUserId() + ".jpg");
			uiMap.put("toAvatar", "http://img.courier-help.example/www/new/logo_s.png");
			FeedbackAPI.setUICustomInfo(uiMap);

			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("feedbackloginTime", UtilityTime.getDateTimeByMillisecond(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
				jsonObject.put("visitPath", "Android:SKuadidi_" + SkuaidiSpf.getVersionName(SKuaidiApplication.getContext()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			FeedbackAPI.setAppExtInfo(jsonObject);
			FeedbackAPI.setCustomContact(SkuaidiSpf.getLoginUser().getPhoneNumber(), false);
			String errorMsg = FeedbackAPI.openFeedbackActivity(getApplicationContext());
			if (!TextUtils.isEmpty(errorMsg)) {
				UtilToolkit.showToast(errorMsg);
			}
			break;
		case R.id.ll_check_version:
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

				@Override
				public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
					switch (updateStatus) {
					case 0:
						UmengUpdateAgent.showUpdateDialog(context, updateInfo);
						break;
					case 1:
						Toast.makeText(context, "你的版本已经是最新的了", Toast.LENGTH_SHORT).show();
						break;
					case 2:
						Toast.makeText(context, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
						break;
					case 3:
						Toast.makeText(context, "超时", Toast.LENGTH_SHORT).show();
						break;
					}
				}

			});
			UmengUpdateAgent.update(this);
			break;
		case R.id.ll_more_about:
			intent = new Intent(context, AboutUsActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_account:
			UMShareManager.onEvent(context, "more_setting_account", "MoreSettingActivity", "更多设置：账户设置");
			intent = new Intent(context, MoreSettingAccountActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_quit:
			final SkuaidiDialogGrayStyle dialogGrayStyle = new SkuaidiDialogGrayStyle(context);
			dialogGrayStyle.setTitleGray("提示");
			dialogGrayStyle.setContentGray("确定退出？");
			dialogGrayStyle.setPositionButtonTextGray("确定");
			dialogGrayStyle.setNegativeButtonTextGray("取消");
			dialogGrayStyle.setPositionButtonClickListenerGray(new SkuaidiDialogGrayStyle.PositionButtonOnclickListenerGray() {
				@Override
				public void onClick(View v) {
					UpdateReviewInfoUtil.updateCurrentReviewStatus("");
					SkuaidiSpf.exitLogin(context);
					SkuaidiSpf.setIsLogin(false);
					Intent loginIntent = new Intent(context, LoginActivity.class);
					startActivity(loginIntent);
					finish();
					EventBus.getDefault().post(new MessageEvent(9999, ""));
					UtilToolkit.showToast("已退出登录");
					Utility.stopPushService();
				}
			});
			dialogGrayStyle.showDialogGray(ll_quit);
			break;
		}
	}

	/**
	 * 生成 "testpro" 加随机两位数的账号名
	 */
	private String getRandAccount() {
		Random random = new Random();
		int rand = ((random.nextInt(90) % 81) + 10);
		return "testpro" + rand;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		if(!Utility.isEmpty(SkuaidiSpf.getClientIsVIP(context)) && SkuaidiSpf.getClientIsVIP(context).equals("y")){
			tv_VIPStatus.setText("已开通");
		}else{
			tv_VIPStatus.setText("");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}

}
