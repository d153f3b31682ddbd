/*
 * Runs the second registration step, which collects express firm, area, branch and real name and
 * submits them with the mobile, check code and password passed in from the first step. On create
 * it reads those extras, binds the views, starts a user-info lookup for the mobile to prefill the
 * form, and attaches text watchers. Firm, area and branch come back from picker activities through
 * onActivityResult. The watchers keep the regist fields, icons and branch views in step with the
 * labels. One Handler takes every network and parse result; on a successful registration it saves
 * the login and opens the pickup-range screen.
 */
package com.allanor.skuaidi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.api.JsonXmlParser;
import com.allanor.skuaidi.api.KuaidiApi;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.common.view.SkuaidiImageView;
import com.allanor.skuaidi.db.AddressDB;
import com.allanor.skuaidi.entry.MyExpressBrandEntry;
import com.allanor.skuaidi.entry.UserInfo;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.allanor.skuaidi.util.UtilToolkit;
import com.allanor.skuaidi.util.Utility;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册页面
 *
 */
public class RegistStep2Activity extends Activity {

	private RelativeLayout rl_choose_firm,rl_choose_area,rl_choose_branch;
	private ImageView imv_expressfirm,imv_area,imv_branch,imv_name,iv_delete_name;
	private TextView tv_expressfirm,tv_area,tv_branch,tv_title_des;
	private EditText et_branch,et_name;
	private SkuaidiImageView iv_title_back;
	/**
	 * bt_delete_branch clears the typed branch, and the arrow is hidden while the branch is typed
	 * by hand instead of picked.
	 */
	private ImageView bt_delete_branch,imv_branch_jiantou;
	private Button bt_regist;

	/**
	 * Reused for each picker launch and replaced on every click.
	 */
	private Intent mIntent;

	/**
	 * Last brand returned by the firm picker, read only in onActivityResult.
	 */
	private MyExpressBrandEntry myExpressBrandEntry = null;

	/**
	 * Set to this in onCreate and used for intents, API calls, toasts and saving the login.
	 */
	Context context;

	/** 注册所需字段的初始化*/
	private String registMobile,registCheckCode,registPwd,registUserid,registArea="",registAreaId="",registFirmName="",
			registFirmNo="",registBranch="",registIndexShopId="",registRealName="";

	private long timeFlag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_step2);
		context = this;
		// Must run before getControl, which sends registMobile in the user-info request.
		getData();
		getControl();
		setListener();
	}
	
	/**
	 * Missing extras become empty strings, so the equals checks and API calls later never see
	 * null.
	 */
	private void getData(){
		Intent intent = getIntent();
		registMobile = intent.getStringExtra("regist_mobile");
		registCheckCode = intent.getStringExtra("regist_check_code");
		registPwd = intent.getStringExtra("regist_pwd");
		registUserid = intent.getStringExtra("regist_userid");

		if(null==registMobile){
			registMobile = "";
		}
		if(null==registCheckCode){
			registCheckCode = "";
		}
		if(null==registPwd){
			registPwd = "";
		}
		if(null==registUserid){
			registUserid = "";
		}
	}

	/**
	 * Besides binding the views, this opens a progress dialog and requests the user info for
	 * registMobile. The Handler dismisses the dialog on the error or result codes; 401 and 406
	 * only hand the raw text to a parser.
	 */
	private void getControl() {
		rl_choose_firm = (RelativeLayout) findViewById(R.id.rl_choose_firm);
		rl_choose_area = (RelativeLayout) findViewById(R.id.rl_choose_area);
		rl_choose_branch = (RelativeLayout) findViewById(R.id.rl_choose_branch);
		imv_expressfirm = (ImageView) findViewById(R.id.imv_expressfirm);
		imv_area = (ImageView) findViewById(R.id.imv_area);
		imv_branch = (ImageView) findViewById(R.id.imv_branch);
		imv_name = (ImageView) findViewById(R.id.imv_name);
		tv_expressfirm = (TextView) findViewById(R.id.tv_expressfirm);
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_branch = (TextView) findViewById(R.id.tv_branch);
		et_branch = (EditText) findViewById(R.id.et_branch);
		et_name = (EditText) findViewById(R.id.et_name);
		imv_branch_jiantou = (ImageView) findViewById(R.id.imv_branch_jiantou);
		iv_title_back = (SkuaidiImageView) findViewById(R.id.iv_title_back);
		bt_delete_branch = (ImageView) findViewById(R.id.bt_delete_branch);
		iv_delete_name = (ImageView) findViewById(R.id.iv_delete_name);
		bt_regist = (Button) findViewById(R.id.bt_regist);

		tv_title_des = (TextView) findViewById(R.id.tv_title_des);
		tv_title_des.setText("注册");

		MyClickListener myClickListener = new MyClickListener();
		iv_title_back.setOnClickListener(myClickListener);
		rl_choose_firm.setOnClickListener(myClickListener);
		rl_choose_area.setOnClickListener(myClickListener);
		rl_choose_branch.setOnClickListener(myClickListener);
		bt_delete_branch.setOnClickListener(myClickListener);
		iv_delete_name.setOnClickListener(myClickListener);
		bt_regist.setOnClickListener(myClickListener);

		Utility.showProgressDialog(RegistStep2Activity.this, "");
		KuaidiApi.getUserInfo(context, handler, registMobile);
	}

	/**
	 * The watchers are added after the request is sent, but replies go through the main-thread
	 * Handler after onCreate returns, so they are in place when the reply fills the labels.
	 */
	private void setListener(){
		tv_expressfirm.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!TextUtils.isEmpty(tv_expressfirm.getText())){
					imv_expressfirm.setBackgroundResource(R.drawable.icon_kd_brand_hover);
				}else{					
					imv_expressfirm.setBackgroundResource(R.drawable.icon_kd_brand);
				}		
				
				// A branch belongs to one firm and area, so any change to either clears the picked
				// branch and its shop id and returns to picker mode. Clearing et_branch also fires
				// its own watcher, which blanks registBranch again.
				tv_branch.setText("");
				tv_branch.setVisibility(View.VISIBLE);
				et_branch.setText("");
				et_branch.setVisibility(View.GONE);
				registBranch = "";
				registIndexShopId = "";
			}
		});
		
		tv_area.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!TextUtils.isEmpty(tv_area.getText())){
					imv_area.setBackgroundResource(R.drawable.icon_kd_area_hover);
				}else{					
					imv_area.setBackgroundResource(R.drawable.icon_kd_area);
				}
				
				tv_branch.setText("");
				tv_branch.setVisibility(View.VISIBLE);
				et_branch.setText("");
				et_branch.setVisibility(View.GONE);
				registBranch = "";
				registIndexShopId = "";
			}
		});
		
		// Only swaps the icon; setting tv_branch never writes registBranch, which callers set
		// themselves.
		tv_branch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!TextUtils.isEmpty(tv_branch.getText())){
					imv_branch.setBackgroundResource(R.drawable.icon_kd_firm_hover);
				}else{					
					imv_branch.setBackgroundResource(R.drawable.icon_kd_firm);
				}								
			}
		});
		
		et_branch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!TextUtils.isEmpty(et_branch.getText())){
					imv_branch.setBackgroundResource(R.drawable.icon_kd_firm_hover);
				}else{					
					imv_branch.setBackgroundResource(R.drawable.icon_kd_firm);
				}
				
				// The clear button shows only while there is typed text.
				if (et_branch.getText().toString().equals("")) {
					bt_delete_branch.setVisibility(View.GONE);
				} else {
					bt_delete_branch.setVisibility(View.VISIBLE);
				}
				
				// A typed branch has no shop id, so every edit drops any id kept from a pick.
				registBranch = et_branch.getText().toString();
				registIndexShopId = "";
			}
		});
		
		et_name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!TextUtils.isEmpty(et_name.getText())){
					imv_name.setBackgroundResource(R.drawable.icon_kd_name_hover);
				}else{					
					imv_name.setBackgroundResource(R.drawable.icon_kd_name);
				}
				
				if (et_name.getText().toString().equals("")) {
					iv_delete_name.setVisibility(View.GONE);
				} else {
					iv_delete_name.setVisibility(View.VISIBLE);
				}
				
				// Typing is the only path that sets registRealName from the view, so any setText
				// on et_name also updates it.
				registRealName = et_name.getText().toString();
			}
		});
	}

	/**
	 * Handles the back arrow, the three pickers, the two clear buttons and submit.
	 */
	class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_title_back:
				Intent intent = new Intent(context,
						LoginActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.rl_choose_firm:
				mIntent = new Intent(context, ExpressFirmActivity2.class);
				startActivityForResult(mIntent, 470);
				break;
			case R.id.rl_choose_area:
				mIntent = new Intent(context, SelectCountyActivity.class);
				startActivityForResult(mIntent, 472);
				break;
			case R.id.rl_choose_branch:
				// Compares the names with the placeholder strings as well as with empty. For
				// example, a firm label still showing the select_expressfirm text counts as not
				// chosen.
				if (registFirmNo==null || registFirmName.equals("") || registFirmName.equals(getResources().getText(R.string.select_expressfirm)) 
					|| registAreaId==null || registArea.equals("") || registArea.equals(getResources().getText(R.string.select_area))) {
				    UtilToolkit.showToast("请先选择快递公司和所在区域");
					return;
				}
				// Goes back to picker mode in case an earlier "其他网点" pick had switched to typing.
				tv_branch.setVisibility(View.VISIBLE);
				imv_branch_jiantou.setVisibility(View.VISIBLE);
				et_branch.setVisibility(View.GONE);
				mIntent = new Intent(context, BranchActiviy.class);
				// The branch list needs the firm code and area id picked before.
				mIntent.putExtra("express_no", registFirmNo);
				mIntent.putExtra("count_id", registAreaId);
				startActivityForResult(mIntent, 474);
				break;
			case R.id.bt_delete_branch:
				et_branch.setText("");
				break;
			case R.id.iv_delete_name:
				et_name.setText("");
				break;
			case R.id.bt_regist:
				if(timeFlag==0 || System.currentTimeMillis()-SKuaidiApplication.getInstance().timeflag>10000){
					// Checks firm, area, branch and name in that order and shows a toast only for
					// the first empty one.
					if(registFirmName.equals("")){
						UtilToolkit.showToast("公司名不能为空！");
					}else if(registArea.equals("")){
						UtilToolkit.showToast("所在地区不能为空！");
					}else if(registBranch.equals("")){
						UtilToolkit.showToast("网点不得为空！");
					}else if(registRealName.equals("")){
						UtilToolkit.showToast("姓名不得为空！");
					}else{
						KuaidiApi.Regist(context, handler, registMobile, registCheckCode, registPwd, registRealName, registArea, 
								registFirmNo, registBranch,registIndexShopId, "");
						// The dialog is dismissed by the Handler's 402–409 cases.
						Utility.showProgressDialog(RegistStep2Activity.this, "");
					}	
				}

				break;
			}
		}
	}

	/**
	 * Created with the default constructor while the activity is built on the main thread, so
	 * every message here runs on the UI thread and can touch the views. The same handler goes to
	 * both KuaidiApi calls and both parsers.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 401:
				// Raw registration reply text, handed on with this handler to be parsed.
				JsonXmlParser.parseRegistInfo(handler, msg.obj.toString());
				break;

			case 402:
				Utility.dismissProgressDialog(RegistStep2Activity.this);
				UtilToolkit.showToast("对不起,网络发生异常!");
				break;

			case 403:
				Utility.dismissProgressDialog(RegistStep2Activity.this);
				// Case 403 keeps the new user's session and goes on to set the pickup range.
				UserInfo registUser = (UserInfo) msg.obj;
				// Stores the session and user id from the reply together with the form values held
				// here.
				SkuaidiSpf.saveLoginInfo(context, registUser.getSession_id(), registMobile, registArea, registFirmNo, registBranch,
						registIndexShopId, registRealName, registUser.getUserId(), registPwd, false);
				Intent mIntent = new Intent(context, LoginWanshanQupaiRangeActivity.class);
				mIntent.putExtra("from", "registStep2Activity");
				startActivity(mIntent);
				finish();
				break;

			case 404:
				Utility.dismissProgressDialog(RegistStep2Activity.this);
				// msg.obj holds the text to show.
				UtilToolkit.showToast(msg.obj.toString());
				break;
				
			case 405://注册
				Utility.dismissProgressDialog(RegistStep2Activity.this);
				UtilToolkit.showToast("注册数据异常");
				break;
				
			case 406://用户信息
				// Raw user-info reply text, handed on with this handler to be parsed.
				JsonXmlParser.parseUserInfo(handler,msg.obj.toString());
				break;
				
			case 407:
				Utility.dismissProgressDialog(RegistStep2Activity.this);
				break;
				
			case 408:
				Utility.dismissProgressDialog(RegistStep2Activity.this);
				// Only arg1 == 1 fills the form; any other value just closes the dialog.
				if(msg.arg1 == 1){
					UserInfo user = (UserInfo)msg.obj;
					// The literal string "null" counts as missing, the same as null or empty. Firm
					// and area are set before the branch because their watchers clear the branch.
					if(user.getExpressFirm()==null || user.getExpressFirm().equals("null") || user.getExpressFirm().equals("")
					|| user.getExpressNo()==null || user.getExpressNo().equals("null")||user.getExpressNo().equals("")){
						tv_expressfirm.setText("");
						registFirmName = "";
						registFirmNo = "";
					}else{
						tv_expressfirm.setText(user.getExpressFirm());
						registFirmName = user.getExpressFirm();
						registFirmNo = user.getExpressNo();
					}
					if (user.getArea()==null || user.getArea().equals("null") || user.getArea().equals("")) {
						tv_area.setText("");
					} else {
						// The dashes are swapped for commas for the AddressDB lookup. When the
						// lookup finds a match, its id is kept and both the label and registArea
						// go back to the dash form from the reply. When it finds none, the label
						// is cleared but registArea keeps the comma form.
						registArea = user.getArea().replaceAll("-", ",");
						if(AddressDB.getAreafromNames(registArea)==null){
							tv_area.setText("");
						}else{
							if (registArea.endsWith("-")) {
								registArea = registArea.substring(0, registArea.length()-1);
							}
							registAreaId = AddressDB.getAreafromNames(registArea).getId();
							tv_area.setText(user.getArea());
							registArea = user.getArea();
						}
					}
					// Set after firm and area so their watchers do not wipe it. The shop id comes
					// from the reply as is.
					if (user.getBranch() == null || user.getBranch().equals("null") || user.getBranch().equals("")) {
						tv_branch.setText("");
						et_branch.setText("");
						bt_delete_branch.setVisibility(View.GONE);
					} else {
						tv_branch.setText(user.getBranch());
						registBranch = user.getBranch();
						registIndexShopId = user.getIndexShopId();
					}
					if (user.getUserName() == null || user.getUserName().equals("null") || user.getUserName().equals("")) {
						et_name.setText("");
					} else {
						// Setting the text fires the name watcher, which also writes
						// registRealName.
						et_name.setText(user.getUserName());
						registRealName = user.getUserName();
					}
				}
				break;
				
			case 409:
				Utility.dismissProgressDialog(RegistStep2Activity.this);
				break;
			
			case 500:
				UtilToolkit.showToast("网络连接错误,请稍后重试!");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Each request code is paired with the result code its picker sends back: 470/469 firm,
	 * 472/471 area, 474/473 branch. Any other pair, such as a cancelled picker, changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);	
		if (requestCode == 470 && resultCode == 469) {
			myExpressBrandEntry = (MyExpressBrandEntry) data.getSerializableExtra("myexpressbrand");			
			registFirmName = myExpressBrandEntry.getExpressName();
			registFirmNo = myExpressBrandEntry.getExpressCode();
			// Fires the firm watcher, which clears any branch picked for the previous firm.
			tv_expressfirm.setText(registFirmName);
		}
		
		if (requestCode == 472 && resultCode == 471) {
			registArea = data.getStringExtra("area");
			registAreaId = data.getStringExtra("count_id");
			// Fires the area watcher, which also clears the branch.
			tv_area.setText(registArea);
		}
		
		if (requestCode == 474 && resultCode == 473) {
			registBranch = data.getStringExtra("branch_name");
			registIndexShopId = data.getStringExtra("index_shop_id");
			// "其他网点" switches to typing. The setText("") fires the et_branch watcher, so
			// registBranch and registIndexShopId both end up empty until the user types, and
			// submit rejects an empty branch.
			if (registBranch.equals("其他网点")) {
				tv_branch.setVisibility(View.GONE);
				imv_branch_jiantou.setVisibility(View.GONE);
				et_branch.setVisibility(View.VISIBLE);
				et_branch.setText("");
			} else {
				tv_branch.setText(registBranch);
			}
		}
	}
	
	/**
	 * branch_typed records whether the branch was typed by hand, so the restore can put it back
	 * into the right view.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("regist_mobile", registMobile);
		outState.putString("regist_check_code", registCheckCode);
		outState.putString("regist_pwd", registPwd);	
		outState.putString("regist_userid", registUserid);
		outState.putString("regist_firm_name", registFirmName);
		outState.putString("regist_firm_no", registFirmNo);
		outState.putString("regist_area", registArea);
		outState.putString("regist_area_id", registAreaId);
		outState.putString("regist_branch", registBranch);
		outState.putString("regist_index_shop_id", registIndexShopId);
		outState.putString("regist_real_name", registRealName);
		outState.putBoolean("branch_typed", et_branch.getVisibility() == View.VISIBLE);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after onCreate, so these overwrite what getData read from the intent.
		registMobile = savedInstanceState.getString("regist_mobile");
		registCheckCode = savedInstanceState.getString("regist_check_code");
		registPwd = savedInstanceState.getString("regist_pwd");
		registUserid = savedInstanceState.getString("regist_userid");
		// The firm and area watchers do not write registFirmName or registArea back, so both are
		// restored here as well as their labels.
		registFirmName = savedInstanceState.getString("regist_firm_name");
		tv_expressfirm.setText(registFirmName);
		registFirmNo = savedInstanceState.getString("regist_firm_no");
		registArea = savedInstanceState.getString("regist_area");
		tv_area.setText(registArea);
		registAreaId = savedInstanceState.getString("regist_area_id");
		// Setting the firm and area text above fires their watchers, which blank the branch fields
		// and show the branch label. The branch goes back into the view it was picked or typed in,
		// after both of them, and the shop id after the branch.
		if (!savedInstanceState.getBoolean("branch_typed")) {
			tv_branch.setText(savedInstanceState.getString("regist_branch"));
		} else {
			tv_branch.setVisibility(View.GONE);
			imv_branch_jiantou.setVisibility(View.GONE);
			et_branch.setVisibility(View.VISIBLE);
			et_branch.setText(savedInstanceState.getString("regist_branch"));
		}
		registBranch = savedInstanceState.getString("regist_branch");
		registIndexShopId = savedInstanceState.getString("regist_index_shop_id");
		// The name watcher writes registRealName from this text, so it is not assigned directly.
		et_name.setText(savedInstanceState.getString("regist_real_name"));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Umeng analytics session tracking, paired with onResume.
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The system back key returns to the login screen, the same as the title back arrow.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(context,	LoginActivity.class);
			startActivity(intent);
			finish();
		}
		return true;
	}
}
