/*
 * Asks the user whether to set a pickup range now or to skip it. The "from" extra read in onCreate
 * decides where skipping leads and which extra is forwarded to PickupRangeActivity. Either choice
 * finishes this screen.
 */
package com.allanor.skuaidi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.util.UtilToolkit;
import com.umeng.analytics.MobclickAgent;

public class LoginWanshanQupaiRangeActivity extends Activity {

	private Context context;
	private ImageView iv_ok ,iv_skip ;
	private Intent intent;
	private String from;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_qupai_range);
		// Set before the helpers run; the click listener uses it later to start activities.
		context = this;
		initData(); //初始化数据
		initView(); //初始化View组件
	}


	private void initData() {

		// This value may be null when the caller sent no extra, so each comparison below checks
		// for null first.
		from = getIntent().getStringExtra("from");
	}


	// 初始化View组件
	private void initView() {
		// Both buttons share this single Intent, and each branch sets its target class before
		// starting it.
		intent = new Intent();
		iv_ok = (ImageView) findViewById(R.id.iv_ok);
		iv_skip = (ImageView) findViewById(R.id.iv_skip);
		iv_ok.setOnClickListener(new MyClickListener());
		iv_skip.setOnClickListener(new MyClickListener());

	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.iv_skip:  //跳转到登录界面
				// When from is "modifyUserInfoActivity", a toast asks the user to log in again and
				// the application context starts LoginActivity; otherwise the activity context
				// starts it.
				if(from!=null &&from.equals("modifyUserInfoActivity")) {
					UtilToolkit.showToast("数据已更新，请重新登录...");
					intent.setClass(getApplicationContext(), LoginActivity.class);
					startActivity(intent);
				}else{
					intent.setClass(context, LoginActivity.class);
					startActivity(intent);
				}
				finish();				
				break;
			case R.id.iv_ok:    //跳转取派件范围选择
				// The two known callers pass their name on under "from". Any other or missing
				// value sends regist=true instead; for example, a null from yields regist=true.
				if(from!=null &&from.equals("modifyUserInfoActivity"))
					intent.putExtra("from", "modifyUserInfoActivity");
				else if(from!=null &&from.equals("registStep2Activity"))
					intent.putExtra("from", "registStep2Activity");
				else 
					intent.putExtra("regist", true);
				intent.setClass(context, PickupRangeActivity.class);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		}
	}

}
