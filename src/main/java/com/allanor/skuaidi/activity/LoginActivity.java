/*
 * Login screen that sends credentials through SkuaidiUserManager and learns the outcome by
 * watching the config SharedPreferences, not through a callback. onClick sets loginSent before
 * calling userLogin. onSharedPreferenceChanged acts only when that flag is set, the changed key is
 * the session id and SkuaidiSpf reports a login; it then starts BackUpService and opens
 * MainActivity. onDestroy removes the listener again.
 */
package com.allanor.skuaidi.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.manager.SkuaidiUserManager;
import com.allanor.skuaidi.service.BackUpService;
import com.allanor.skuaidi.util.SkuaidiSpf;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * 登录。作为启动界面时，已登录的用户直接进入主界面。
 */
public class LoginActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {

	private static final String REGIST = "com.allanor.skuaidi.activity.RegistStep1Activity";

	EditText etPhone;
	EditText etPwd;
	private Unbinder unbinder;
	private boolean loginSent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a launcher start (ACTION_MAIN) skips the form for a user who is already logged in.
		// Any other start shows the form.
		if (Intent.ACTION_MAIN.equals(getIntent().getAction()) && SkuaidiSpf.IsLogin()) {
			toMain();
			return;
		}
		setContentView(R.layout.activity_login);
		unbinder = new LoginActivity_ViewBinder().bind(Finder.ACTIVITY, this, this);
		getSharedPreferences(SkuaidiSpf.CONFIG, MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
	}

	void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_login:
			loginSent = true;
			SkuaidiUserManager.getInstance().userLogin(this, etPhone.getText().toString().trim(),
					etPwd.getText().toString());
			break;
		case R.id.tv_login_regist:// 注册
			startActivity(new Intent().setClassName(this, REGIST).putExtra("fromEvent", "freeRegist"));
			break;
		case R.id.tv_login_forget:// 忘记密码
			startActivity(new Intent().setClassName(this, REGIST).putExtra("fromEvent", "getBackPwd")
					.putExtra("forget", "forget"));
			break;
		}
	}

	/** 本界面发出的登录成功时保存了新的 session_id */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
		if (loginSent && SkuaidiSpf.SESSION_ID.equals(key) && SkuaidiSpf.IsLogin()) {
			BackUpService.fromLogin = true;
			startService(new Intent(this, BackUpService.class));
			toMain();
		}
	}

	private void toMain() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		// unbinder is null exactly when onCreate returned early, and in that case no listener was
		// registered, so both cleanups depend on it.
		if (unbinder != null) {
			getSharedPreferences(SkuaidiSpf.CONFIG, MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
			unbinder.unbind();
		}
		super.onDestroy();
	}
}
