/*
 * Lets the logged-in user change their mobile number in two steps: request a verification code for
 * an 11-digit number, then submit that number with a 4-digit code. Both steps call
 * KuaidiApi.modifyUserInfo with the same handler, passing 1 or 2 as the step marker. Requesting a
 * code also starts a TimeThread, which posts a 410 message once a second while it counts the
 * shared timecount field down. The handler uses those ticks to drive the code button, shows code
 * errors on 412, and on 411 with arg1 2 opens ModifyUserInfoActivity and closes this screen.
 */
package com.allanor.skuaidi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.api.KuaidiApi;
import com.allanor.skuaidi.common.view.SkuaidiImageView;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.allanor.skuaidi.util.UtilToolkit;
import com.umeng.analytics.MobclickAgent;

public class ModifyMobileActivity extends Activity implements OnClickListener {

    private Context context;
    private EditText et_regist_mobile;
    private ImageView imv_regist_mobile_close;
    private EditText et_regist_check_code;
    private ImageView imv_regist_checkcode_close;
    private TextView tv_mobile_error_tip, tv_checkcode_error_des;
    private ViewGroup Rldisclaimer = null;
    private Button btn_get_checkcode;
    private Button btn_next;
    private SkuaidiImageView iv_title_back;
    private Intent mIntent;
    private EditText et_pwd1;
    private EditText et_pwd2;
    private TextView tv_regist_title1;
    private View view_1, view_2, view_3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// getControl must run before addListener, because addListener registers watchers on views that
	// getControl finds and stores.
	setContentView(R.layout.regist_step1);
	context = this;
	getControl();
	addListener();
    }

    private void addListener() {
    	et_regist_mobile.addTextChangedListener(new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Moves the cursor to the end after every edit, including the programmatic setText
			// calls.
			et_regist_mobile.setSelection(et_regist_mobile.getText().toString().length());
			// The clear icon shows only while the field has text and is visible, so setText("")
			// hides it again.
			if (!et_regist_mobile.getText().toString().equals("")&&et_regist_mobile.getVisibility()==View.VISIBLE) {
				imv_regist_mobile_close.setVisibility(View.VISIBLE);
			}else {
				imv_regist_mobile_close.setVisibility(View.GONE);
			}
		}
	});
    et_regist_check_code.addTextChangedListener(new TextWatcher() {
    	
    	@Override
    	public void onTextChanged(CharSequence s, int start, int before, int count) {
    		
    	}
    	
    	
    	
    	@Override
    	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    		
    	}
    	
    	@Override
    	public void afterTextChanged(Editable s) {
    		// Visibility is checked on the mobile field here, so the code field's icon follows
    		// that field's visibility.
    		if (!et_regist_check_code.getText().toString().equals("")&&et_regist_mobile.getVisibility()==View.VISIBLE) {
    			imv_regist_checkcode_close.setVisibility(View.VISIBLE);
    		}else {
    			imv_regist_checkcode_close.setVisibility(View.GONE);
    		}
    	}
    });
    imv_regist_mobile_close.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			et_regist_mobile.setText("");
		}
	});
    imv_regist_checkcode_close.setOnClickListener(new OnClickListener() {
    	
    	@Override
    	public void onClick(View v) {
    		et_regist_check_code.setText("");
    	}
    });
    }

    private void getControl() {
    	Rldisclaimer = (ViewGroup) findViewById(R.id.Rldisclaimer);
		iv_title_back = (SkuaidiImageView) findViewById(R.id.iv_title_back);
		tv_regist_title1 = (TextView) findViewById(R.id.tv_title_des);
		et_regist_mobile = (EditText) findViewById(R.id.et_regist_mobile);
		tv_mobile_error_tip = (TextView) findViewById(R.id.tv_mobile_error_tip);
		tv_checkcode_error_des = (TextView) findViewById(R.id.tv_checkcode_error_des);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_get_checkcode = (Button) findViewById(R.id.btn_get_vertify);
		imv_regist_mobile_close = (ImageView) findViewById(R.id.imv_regist_mobile_close);
		et_regist_check_code = (EditText) findViewById(R.id.et_regist_check_code);
		imv_regist_checkcode_close = (ImageView) findViewById(R.id.imv_regist_checkcode_close);
		// This second lookup replaces the btn_get_vertify result above, so the listener set below
		// attaches to btn_get_checkcode.
		btn_get_checkcode = (Button) findViewById(R.id.btn_get_checkcode);
		et_pwd1 = (EditText) findViewById(R.id.et_pwd1);
		et_pwd2 = (EditText) findViewById(R.id.et_pwd2);
		view_1 = findViewById(R.id.view_1);
		view_2 = findViewById(R.id.view_2);
		view_3 = findViewById(R.id.view_3);
		// The extra divider views and both password fields are hidden, leaving only the mobile and
		// code inputs visible.
		view_1.setVisibility(View.GONE);
		view_2.setVisibility(View.GONE);
		view_3.setVisibility(View.GONE);
		Rldisclaimer.setOnClickListener(this);
		tv_regist_title1.setText(getResources().getString(R.string.modify_title));
		tv_mobile_error_tip.setText("");
		// Prefills the stored login phone number; this setText fires the watcher, so the clear
		// icon shows when the number is non-empty.
		et_regist_mobile.setText(SkuaidiSpf.getLoginUser().getPhoneNumber());
		et_regist_mobile.setSelection(et_regist_mobile.getText().toString().length());
		et_pwd1.setVisibility(View.GONE);
		et_pwd2.setVisibility(View.GONE);
		btn_get_checkcode.setOnClickListener(onclickListener);
		btn_next.setOnClickListener(onclickListener);
		iv_title_back.setOnClickListener(onclickListener);
    }

    /**
     * Written by TimeThread on its own thread and read by the handler on the main thread.
     */
    private int timecount;
    TimeThread timeThread;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	// Keys must match the ones read back in onRestoreInstanceState.
	outState.putString("regist_mobile", et_regist_mobile.getText().toString());
	outState.putString("regist_check_code", et_regist_check_code.getText().toString());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
	super.onRestoreInstanceState(savedInstanceState);
	et_regist_mobile.setText(savedInstanceState.getString("regist_mobile"));
	et_regist_check_code.setText(savedInstanceState.getString("regist_check_code"));
    }

    @Override
	protected void onPause() {
		super.onPause();
		// The Umeng analytics pause and resume calls are paired so each visit to this screen is
		// recorded as a session.
		MobclickAgent.onPause(context);
	}
    
    @Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
	}
    
    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	// Only Rldisclaimer is registered with this listener; the other buttons use onclickListener.
	case R.id.Rldisclaimer: // 打开免责声明
	    mIntent = new Intent(context, WebViewActivity.class);
	    mIntent.putExtra("fromwhere", "disclaimer");
	    startActivity(mIntent);
	    break;

	default:
	    break;
	}
    }

    Handler handler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
	    switch (msg.what) {
	    case 500:
	    	UtilToolkit.showToast("网络连接错误,请稍后重试!");
		break;
	    case 410:
		// timecount is decremented before each tick is sent, so the button shows (59) down to (1)
		// and is re-enabled by the final tick, which carries 0.
		if (timecount == 0) {
		    btn_get_checkcode.setEnabled(true);
		    btn_get_checkcode.setText(getResources().getText(R.string.get_check_code1));
		} else if (timecount > 0 && timecount < 60) {
		    btn_get_checkcode.setEnabled(false);
		    btn_get_checkcode.setText(getResources().getText(R.string.get_check_code2) + "(" + timecount + ")");
		}
		break;
	    case 412://获取验证码失败或验证码有误
	    	tv_checkcode_error_des.setVisibility(View.VISIBLE);
	    	// arg1 1 means the code could not be fetched and 2 means the code was wrong; any other
	    	// value makes the label visible but keeps its old text.
	    	if (msg.arg1 == 1) {
	    		tv_checkcode_error_des.setText("获取验证码失败");
	    		tv_checkcode_error_des.setTextColor(getResources().getColor(R.color.red));
	    	}else if (msg.arg1 == 2) {
	    		tv_checkcode_error_des.setText("验证码有误，请重新输入或获取新的验证码");
	    		tv_checkcode_error_des.setTextColor(getResources().getColor(R.color.red));
	    	}
	    	break;
		case 411 :
			// Only arg1 2 moves on; the password extra is read from et_pwd1, which is hidden on
			// this screen.
			if (msg.arg1 == 2) {
				Intent intent2 = new Intent(context,ModifyUserInfoActivity.class);
				intent2.putExtra("regist_mobile", et_regist_mobile.getText().toString());
				intent2.putExtra("regist_check_code", et_regist_check_code.getText().toString());
				intent2.putExtra("regist_pwd", et_pwd1.getText().toString());
				startActivity(intent2);
				finish();
			}
			
			break;
	    default:
		break;
	    }
	}
    };

    private OnClickListener onclickListener = new OnClickListener() {

	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
	    case R.id.iv_title_back:
		finish();
		break;
	    case R.id.btn_get_checkcode: // 获取验证码
		// Checks only that there are 11 characters, not that they are digits; on success it
		// requests a code and starts the countdown.
		if(et_regist_mobile.getText().length()==11){
			// Step 1 sends the mobile number with empty strings for the other text fields.
			KuaidiApi.modifyUserInfo(context, handler, et_regist_mobile.getText().toString(), "", "", "", "", "", "",1, SkuaidiSpf.getLoginUser().getUserId(),"");
			tv_mobile_error_tip.setText("");
			timeThread = new TimeThread();
			timeThread.start();
		}else{
			tv_mobile_error_tip.setText("请输入11位手机号码");
			tv_mobile_error_tip.setTextColor(getResources().getColor(R.color.red));
		}
		break;
	    case R.id.btn_next:
	    	// The error label is cleared first, so an earlier message does not remain after a
	    	// valid submit.
	    	tv_checkcode_error_des.setVisibility(View.VISIBLE);
	    	tv_checkcode_error_des.setText("");
	    	// Checks run in order and stop at the first failure, so a bad mobile number is
	    	// reported before a bad code length.
	    	if(et_regist_mobile.getText().toString().length() != 11){
	    		tv_checkcode_error_des.setText("请输入手机号作为用户名");
	    		tv_checkcode_error_des.setTextColor(getResources().getColor(R.color.red));
	    		return;
	    	}else if(et_regist_check_code.getText().toString().length()!=4){
	    		tv_checkcode_error_des.setText("验证码长度应为4位");
	    		tv_checkcode_error_des.setTextColor(getResources().getColor(R.color.red));
	    		return;
	    	}else {
	    		// Step 2 passes null instead of empty strings for the unused fields; the result
	    		// comes back through the handler.
	    		KuaidiApi.modifyUserInfo(context, handler, et_regist_mobile.getText().toString(), et_regist_check_code.getText().toString(), null, null, null, null, null, 2, SkuaidiSpf.getLoginUser().getUserId(),"");				
			}
	    	
	    	break;
	    default:
		break;
	    }
	}
    };

    /**
     * Runs 60 ticks about one second apart. If sleep is interrupted, it logs the error and keeps
     * looping; the decrement for that tick has already happened.
     */
    class TimeThread extends Thread {
	public void run() {
	    timecount = 60;
	    while (timecount > 0) {
		try {
		    timecount--;
		    Message msg = new Message();
		    msg.what = 410;
		    handler.sendMessage(msg);
		    Thread.sleep(1000);
		} catch (InterruptedException e) {
		    e.printStackTrace();
		}
	    }
	}
    }
}
