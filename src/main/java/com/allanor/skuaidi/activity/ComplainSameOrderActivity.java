/*
 * Shows one complaint's detail. The list screen passes the complaint, its id and the waybill
 * number as extras, and getData requests the full content by id. The raw reply arrives as 401 and
 * goes to JsonXmlParser.parseComplainContent with the same handler. A 403 with nonzero arg1 then
 * stores the parsed ComplainInfo and calls showComplain to fill the views. The other failure cases
 * only show a toast. Leaving starts ComplainCenterActivity again unless the FlagIsRun extra was
 * true.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.api.JsonXmlParser;
import com.allanor.skuaidi.api.KuaidiApi;
import com.allanor.skuaidi.entry.ComplainInfo;
import com.allanor.skuaidi.util.Constants;
import com.allanor.skuaidi.util.ExpressFirm;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.allanor.skuaidi.util.UtilToolkit;
import com.allanor.skuaidi.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;

import net.tsz.afinal.FinalBitmap;

public class ComplainSameOrderActivity extends Activity {

	/**
	 * Starts as the copy from the intent and is replaced by the parsed result in the 403 case;
	 * showComplain reads only this field.
	 */
	private ComplainInfo complain;
	private String deliverNo,complainId;
	private Context context;
	private TextView tv_complain_title, tv_create_time, tv_txt_content,tv_contact_mobile,
			tv_deal_time,tv_deal_result,tv_branch;
	private RelativeLayout rl_deal_result;
	private FinalBitmap finalBitmap;
	private ImageView imv_proof,imv_receive_header;
	/**
	 * True when opened from the list screen, in which case leaving just finishes.
	 */
	boolean flagIsRun = false;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 401:
				JsonXmlParser.parseComplainContent(handler, msg.obj.toString());
				break;
			case 402:
				Utility.dismissProgressDialog(ComplainSameOrderActivity.this);
				UtilToolkit.showToast("对不起,网络发生异常!");
				break;
			case 403:
				Utility.dismissProgressDialog(ComplainSameOrderActivity.this);
				// arg1 of 0 means obj is an error text; otherwise obj is the parsed ComplainInfo.
				if (msg.arg1 == 0) {
					UtilToolkit.showToast(msg.obj.toString());
				} else {
					complain = (ComplainInfo) msg.obj;
					showComplain(deliverNo);
				}
				break;
			case 404:
				Utility.dismissProgressDialog(ComplainSameOrderActivity.this);
				UtilToolkit.showToast("获取投诉异常");
				break;
			case 500:
				UtilToolkit.showToast("网络连接错误,请稍后重试!");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complain_detail);
		context = this;
		// getControl must run before getData, which writes to tv_complain_title.
		getControl();
		getData();

	}

	private void getControl() {
		tv_complain_title = (TextView) findViewById(R.id.tv_title_des);

		tv_create_time = (TextView) findViewById(R.id.tv_create_time);

		tv_txt_content = (TextView) findViewById(R.id.tv_txt_content);

		imv_proof = (ImageView) findViewById(R.id.imv_proof);

		tv_contact_mobile = (TextView) findViewById(R.id.tv_contact_mobile);

		rl_deal_result = (RelativeLayout) findViewById(R.id.rl_deal_result);

		tv_deal_time = (TextView) findViewById(R.id.tv_deal_time);

		tv_deal_result = (TextView) findViewById(R.id.tv_deal_result);

		imv_receive_header = (ImageView) findViewById(R.id.imv_receive_header);

		tv_branch = (TextView) findViewById(R.id.tv_branch);
	}

	private void getData() {
		Intent intent = getIntent();
		deliverNo = intent.getStringExtra("deliverno");
		complain = (ComplainInfo) intent.getSerializableExtra("complaininfo");
		complainId = intent.getStringExtra("complainid");
		flagIsRun = getIntent().getBooleanExtra("FlagIsRun", false);
		// The dialog is dismissed in the 402, 403 and 404 cases.
		Utility.showProgressDialog(this, "");
		KuaidiApi.getComplainContent(context, handler, complainId);
		// The waybill number shows at once while loading; showComplain sets the same title again.
		tv_complain_title.setText("运单号：" + deliverNo);
	}

	private void showComplain(String deliverNo) {
		// The detail block becomes visible only after a successful parse.
		findViewById(R.id.ll_complain_detail).setVisibility(View.VISIBLE);
		tv_complain_title.setText("运单号：" + deliverNo);

		// Timestamps are compared as text in this pattern: substring(0,10) is the date, (0,8) is
		// year and month, (8,10) is the day, and (10,16) is the space plus HH:mm. The creation time
		// must be at least 16 characters long; an unhandled complaint has an empty deal time.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The current time uses the same pattern as the stored times, so equal substrings mean
		// equal date parts.
		String time2 = formatter.format(System.currentTimeMillis());
		if (time2.substring(0, 10).equals(complain.getCreatTime().substring(0,10))) {// 当天
			// Chars 10 to 16 include the leading space, so the text reads "今天 " plus " HH:mm".
			tv_create_time.setText("今天 "+ complain.getCreatTime().substring(10,16));
		} else if (time2.substring(0, 8).equals(complain.getCreatTime().substring(0, 8))&& (Integer.parseInt(time2.substring(8,10)) - Integer.parseInt(complain.getCreatTime().substring(8,10)) == 1)) {// 昨天
			tv_create_time.setText("昨天 "+ complain.getCreatTime().substring(10,16));
		} else {
			tv_create_time.setText(complain.getCreatTime().substring(0,16));
		}
		// An empty or null content leaves the TextView with its layout text.
		if (complain.getContent()!= null && !complain.getContent().equals("")) {
			tv_txt_content.setText(complain.getContent());
		}
		if (complain.getPhoto()!= null && !complain.getPhoto().equals("")) {
			imv_proof.setVisibility(View.VISIBLE);
			// The image URL is URL_IMG_ROOT followed by the stored photo path. A FinalBitmap is
			// created on each call, with three loading threads and a disk cache under PICTURE_PATH
			// plus "toushu".
			String url = Constants.URL_IMG_ROOT + complain.getPhoto();
			finalBitmap = FinalBitmap.create(context);
			finalBitmap.configBitmapLoadThreadSize(3);
			finalBitmap.configDiskCachePath(Constants.PICTURE_PATH + "toushu");
			finalBitmap.display(imv_proof, url);
		} else {
			imv_proof.setVisibility(View.GONE);
		}
		tv_contact_mobile.setText("联系电话：" + complain.getContactMobile());
		// An empty deal time hides the whole result row. Otherwise the same today, yesterday and
		// full-date rules as the creation time apply.
		if (Utility.isEmpty(complain.getDealTime())) {
			rl_deal_result.setVisibility(View.GONE);
		} else if (time2.substring(0, 10).equals(complain.getDealTime().substring(0,
				10))) {// 当天
			tv_deal_time.setText("今天 " + complain.getDealTime().substring(10, 16));
		} else if (time2.substring(0, 8).equals(complain.getDealTime()
				.substring(0, 8))
				&& (Integer.parseInt(time2.substring(8, 10)) - Integer
						.parseInt(complain.getDealTime().substring(8, 10)) == 1)) {// 昨天
			tv_deal_time.setText("昨天 "
					+ complain.getDealTime().substring(10, 16));
		} else {
			tv_deal_time.setText(complain.getDealTime().substring(0, 16));
		}
		// The header icon and branch come from the logged-in user's profile, not from the
		// complaint.
		imv_receive_header.setBackgroundResource(ExpressFirm
				.getExpressHeadIcon(SkuaidiSpf.getLoginUser().getExpressNo()));
		tv_deal_result.setText("已处理："+complain.getDealResult());
		tv_branch.setText(SkuaidiSpf.getLoginUser().getBranch());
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
		// Started without the flag, this screen brings the list to front with CLEAR_TOP and
		// SINGLE_TOP before finishing.
		if (flagIsRun == false) {
			Intent intent = new Intent(context, ComplainCenterActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
		finish();

	}
	/*
	 * 捕获返回键的方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same route as back(); the key event is then still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (flagIsRun == false) {
				Intent intent = new Intent(context, ComplainCenterActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
