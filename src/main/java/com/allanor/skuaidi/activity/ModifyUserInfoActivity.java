/*
 * Lets a courier set or change an express company, service area, branch and real name, and sends
 * them to the server as the user's profile. onCreate reads the launch extras, fills the form from
 * the locally stored login user, then asks the server for the profile, whose reply arrives through
 * the Handler and overwrites the form. Pickers for firm, area and branch return through
 * onActivityResult. Text watchers clear the branch whenever the firm or area text changes, so a
 * branch is only kept if it was chosen after them. The "from" extra picks between the login path
 * and the personal-center path for titles, submission and what happens after a successful save.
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
 * One screen serves two entries, the login flow and the personal center, and the shared fields
 * below hold the form state that both validation and the request read.
 */
public class ModifyUserInfoActivity extends Activity {
	private Intent mIntent;
	private TextView tv_regist_title2;
	private Button bt_regist ;
	private RelativeLayout rl_choose_firm,rl_choose_area,rl_choose_branch;
	private ImageView imv_expressfirm,imv_area,imv_branch,imv_name,bt_delete_branch,iv_delete_name,imv_branch_jiantou;	
	private TextView tv_expressfirm,tv_area,tv_branch;
	private SkuaidiImageView iv_title_back;
	/**
	 * Last entry returned by the firm picker; only its name and code are copied into the form.
	 */
	private MyExpressBrandEntry myExpressBrandEntry=null;
	private long timeFlag = 0;

	/**
	 * Sent with every modify request; taken from the "id" extra on the login path and from the
	 * stored login user otherwise.
	 */
	private String user_id;
	private EditText et_branch,et_name;
	Context context;
	
	/**
	 * Mirror of the form: names are shown to the user while the matching ids (firm code, area id,
	 * shop id) are what the pickers return alongside them and what gets submitted.
	 */
	private String registMobile,//手机号
							registCheckCode,//验证码
							registPwd,//设置密码
							
							registFirmName,//快递公司名称
							registFirmNo,//快递公司编号
							
							registArea,//所在区域
							registAreaId,//区域id
							
							registBranch,//网点
							registIndexShopId,//网点id
							
							registRealName;//真实姓名
	private String from;//值为 login_activity  则是从登陆页面启动该Activity
	private boolean restored;//屏幕旋转后已恢复的资料不被服务器资料覆盖
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_step2);
		context = this;
		// getData must run first because getControl reads from to pick the title and sends
		// registMobile in the profile request.
		getData();
		getControl();
		// Watchers are attached only after getControl has written the stored values into the
		// views, so that initial fill does not trigger the branch-clearing logic.
		setListener();		

	}
	
	/**
	 *  获得Intent传过来的数据
	 */
	private void getData(){
		final Intent intent = getIntent();
		registMobile = intent.getStringExtra("regist_mobile");
		registCheckCode = intent.getStringExtra("regist_check_code");
		registPwd = intent.getStringExtra("regist_pwd");
		//如果Intent传来的数据为“login_activity” 则是从登陆启动该页面
		from = intent.getStringExtra("from");
		//如果是从登陆页面过来的，就从Intent取user_id
		if(from!=null&&from.equals("login_activity"))
			user_id = intent.getStringExtra("id");
		else
			user_id = SkuaidiSpf.getLoginUser().getUserId();
		
		// Missing extras become empty strings, so later equals calls and the request parameters
		// never see null for these three.
		if (registMobile == null) {
			registMobile = "";
		}
		if (registCheckCode == null) {
			registCheckCode = "";
		}
		if (registPwd == null) {
			registPwd = "";
		}
						

	}
	
	/**
	 * 获得控件引用
	 */
	private void getControl(){
		tv_regist_title2 = (TextView) findViewById(R.id.tv_title_des);//标题
		iv_title_back = (SkuaidiImageView) findViewById(R.id.iv_title_back);
		
		rl_choose_firm = (RelativeLayout)findViewById(R.id.rl_choose_firm);
		rl_choose_area = (RelativeLayout)findViewById(R.id.rl_choose_area);
		rl_choose_branch = (RelativeLayout)findViewById(R.id.rl_choose_branch);
		
		imv_expressfirm = (ImageView)findViewById(R.id.imv_expressfirm);
		imv_area = (ImageView)findViewById(R.id.imv_area);
		imv_branch = (ImageView)findViewById(R.id.imv_branch);
		imv_name = (ImageView)findViewById(R.id.imv_name);
		
		tv_expressfirm = (TextView)findViewById(R.id.tv_expressfirm);
		tv_area = (TextView)findViewById(R.id.tv_area);
		tv_branch = (TextView)findViewById(R.id.tv_branch);
		et_branch = (EditText)findViewById(R.id.et_branch);
		et_name = (EditText) findViewById(R.id.et_name);
		
		imv_branch_jiantou = (ImageView)findViewById(R.id.imv_branch_jiantou);
		bt_delete_branch = (ImageView)findViewById(R.id.bt_delete_branch);
		iv_delete_name = (ImageView) findViewById(R.id.iv_delete_name);
		bt_regist = (Button)findViewById(R.id.bt_regist);
		
		//设置点击事件
		iv_title_back.setOnClickListener(new MyClickListener());
		// Every clickable view gets its own listener instance, but all of them share the single
		// switch on view id in MyClickListener.
		rl_choose_firm.setOnClickListener(new MyClickListener());
		rl_choose_area.setOnClickListener(new MyClickListener());
		rl_choose_branch.setOnClickListener(new MyClickListener());
		bt_delete_branch.setOnClickListener(new MyClickListener());
		iv_delete_name.setOnClickListener(new MyClickListener());
		bt_regist.setOnClickListener(new MyClickListener());
		iv_title_back.setOnClickListener(new MyClickListener());
	       
		/**
		 * 判断入口是从登录启动还是从个人中心启动
		 */
		if(from!=null && from.equals("login_activity")){
			// On the login path the title back arrow is hidden and the title is fixed text instead
			// of the string resource used for the personal center.
			tv_regist_title2.setText("资料认证");
			iv_title_back.setVisibility(View.GONE);
		}else{
			tv_regist_title2.setText(getResources().getString(R.string.modify_title));
		}
		
		bt_regist.setText(getResources().getString(R.string.finish));
		
		//以下为本地保存的登录用户数据
		registFirmNo = SkuaidiSpf.getLoginUser().getExpressNo();
		registFirmName = SkuaidiSpf.getLoginUser().getExpressFirm();
		
		registArea = SkuaidiSpf.getLoginUser().getArea();
		// Stored areas may end with a dash; it is trimmed so the lookup and display use e.g.
		// "A-B-C" rather than "A-B-C-".
		if(registArea.endsWith("-")){
			registArea = registArea.substring(0,registArea.length()-1);
		}
		
		try {
			// The lookup takes comma-separated names, so "A-B-C" is passed as "A,B,C". If it
			// throws, registAreaId keeps its previous value, null at first start, and the branch
			// picker then refuses to open.
			registAreaId = AddressDB.getAreafromNames(registArea.replaceAll("-", ",")).getId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		registBranch = SkuaidiSpf.getLoginUser().getBranch();
		
		registIndexShopId = SkuaidiSpf.getLoginUser().getIndexShopId();
		
		registRealName = SkuaidiSpf.getLoginUser().getUserName();
		
		// These setText calls happen before setListener, so they do not clear the stored branch.
		tv_expressfirm.setText(registFirmName);
		tv_area.setText(registArea);
		tv_branch.setText(registBranch);
		et_name.setText(registRealName);
		
		//获得UserInfo
		Utility.showProgressDialog(this,"");
		// The server profile, when it arrives, replaces the locally stored values shown above,
		// unless the form was restored after a rotation.
		KuaidiApi.getUserInfo(context, handler, registMobile);
	}
	

	/**
	 * 设置监听器
	 */
	private void setListener() {

		tv_expressfirm.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(!TextUtils.isEmpty(tv_expressfirm.getText())){
					imv_expressfirm.setBackgroundResource(R.drawable.icon_kd_brand_hover);
				}else{
					imv_expressfirm.setBackgroundResource(R.drawable.icon_kd_brand);
				}
				// A new firm invalidates any branch: the picker view is shown again, manual entry
				// hidden and both branch name and shop id reset to empty.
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
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(!TextUtils.isEmpty(tv_area.getText())){
					imv_area.setBackgroundResource(R.drawable.icon_kd_area_hover);
				}else{
					imv_area.setBackgroundResource(R.drawable.icon_kd_area);
				}
				// Same reset as for the firm, because a branch belongs to one firm and area pair.
				tv_branch.setText("");
				tv_branch.setVisibility(View.VISIBLE);
				et_branch.setText("");
				et_branch.setVisibility(View.GONE);
				registBranch = "";
				registIndexShopId = "";
			}
		});
		
		tv_branch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Only the icon reacts here; the branch name itself is set by whoever writes
				// tv_branch.
				if(!TextUtils.isEmpty(tv_branch.getText())){
					imv_branch.setBackgroundResource(R.drawable.icon_kd_firm_hover);
				}else{
					imv_branch.setBackgroundResource(R.drawable.icon_kd_firm);
				}
			}
		});
		
		et_branch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(!TextUtils.isEmpty(et_branch.getText())){
					imv_branch.setBackgroundResource(R.drawable.icon_kd_firm_hover);
				}else{
					imv_branch.setBackgroundResource(R.drawable.icon_kd_firm);
				}
				if(et_branch.getText().toString().equals("")){
					bt_delete_branch.setVisibility(View.GONE);
				}else{
					bt_delete_branch.setVisibility(View.VISIBLE);
				}
				// A typed branch has no shop id, so the id is cleared on every keystroke and
				// submission sends an empty id with the typed name.
				registBranch = et_branch.getText().toString();
				registIndexShopId = "";
			}
		});
		
		et_name.addTextChangedListener(new TextWatcher(){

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
					imv_name.setBackgroundResource(R.drawable.icon_kd_firm_hover);
				}else{
					imv_name.setBackgroundResource(R.drawable.icon_kd_firm);
				}
				if(et_name.getText().toString().equals("")){
					iv_delete_name.setVisibility(View.GONE);
				}else{
					iv_delete_name.setVisibility(View.VISIBLE);
				}
				// Keeps registRealName equal to the field, including the empty string after the
				// delete icon is tapped.
				registRealName = et_name.getText().toString();
			}
			
		});
	
	}
	
	/**
	 * 自定义点击事件 
	 *
	 */
	class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Dispatches on view id; ids not listed fall to default and do nothing.
			switch (v.getId()) {
			case R.id.iv_title_back://点击返回
				finish();
				break;

			case R.id.rl_choose_firm://选择快递公司
				mIntent = new Intent(context,ExpressFirmActivity2.class);
				// Request 470 is answered in onActivityResult only when the picker returns result
				// code 469.
				startActivityForResult(mIntent, 470);
				break;

			case R.id.rl_choose_area://所在区域
				mIntent = new Intent(context,SelectCountyActivity.class);
				// Request 472 pairs with result code 471; the picker returns the area text and its
				// id.
				startActivityForResult(mIntent, 472);
				break;

			case R.id.rl_choose_branch://选择网点
				// Branch picking needs both a firm and an area that are non-empty and not the
				// placeholder strings; both failing checks show the same toast.
				if(registFirmNo!=null && !registFirmName.equals("") && !registFirmName.equals(getResources().getText(R.string.select_expressfirm))){
					if(registAreaId!=null && !registArea.equals("") && !registArea.equals(getResources().getText(R.string.select_area))){
						// Opening the picker switches back from manual entry to the picker view.
						tv_branch.setVisibility(View.VISIBLE);
						imv_branch_jiantou.setVisibility(View.VISIBLE);
						et_branch.setVisibility(View.GONE);
						mIntent = new Intent(context,BranchActiviy.class);
						mIntent.putExtra("express_no", registFirmNo);
						// The branch list is scoped by the firm code and area id chosen above.
						mIntent.putExtra("count_id",registAreaId);
						startActivityForResult(mIntent, 474);
						
					}else{
						UtilToolkit.showToast("请先选择快递公司和所在区域");
					}
				}else{
					UtilToolkit.showToast("请先选择快递公司和所在区域");
				}
				break;
				
			case R.id.bt_delete_branch://删除网点内容
				// Clearing the text fires the et_branch watcher, which hides this delete icon and
				// empties registBranch and registIndexShopId.
				et_branch.setText("");
				break;
				
			case R.id.iv_delete_name:
				// Fires the et_name watcher, which hides this icon and empties registRealName.
				et_name.setText("");
				break;
				
			case R.id.bt_regist://点击完成键
				if(from!=null&&from.equals("login_activity")){//从登陆页启动
					//判断时间差
					if(timeFlag==0||System.currentTimeMillis()-SKuaidiApplication.getInstance().timeflag>10000l){
					// Fields are checked in order firm, area, branch, name; the first empty one
					// shows a toast and break leaves the switch without sending.
					if(registFirmName.equals("")){
						UtilToolkit.showToast("公司名不能为空！");
						break;
					}else if(registArea.equals("")){
						UtilToolkit.showToast("所在地区不能为空！");
						break;
					}else if(registBranch.equals("")){
						UtilToolkit.showToast("网点不得为空！");
						break;
					}else if(registRealName.equals("")){
						UtilToolkit.showToast("姓名不得为空！");
						break;
					}
					// Same request as the personal-center path except for the final argument, "1"
					// here and "" there.
					KuaidiApi.modifyUserInfo(context, handler, registMobile, registCheckCode, registRealName, registArea, registFirmNo, registBranch, registIndexShopId,3,user_id,"1");
					// The dialog is dismissed by the Handler on 411, 412 or 500.
					Utility.showProgressDialog(ModifyUserInfoActivity.this,"");
					}
				}else{//从个人中心启动
					//判断时间差
					if(timeFlag==0 || System.currentTimeMillis()-SKuaidiApplication.getInstance().timeflag>10000l){
					// Same checks as the login path, but as one else-if chain, so no break is
					// needed to skip the request.
					if(registFirmName.equals("")){
						UtilToolkit.showToast("公司名不能为空!");
					}else if(registArea.equals("")){
						UtilToolkit.showToast("所在地区不能为空！");
					}else if(registBranch.equals("")){
						UtilToolkit.showToast("网点不得为空！");
					}else if(registRealName.equals("")){
						UtilToolkit.showToast("姓名不得为空！");
					}else if(registMobile.equals(SkuaidiSpf.getLoginUser().getPhoneNumber())
						&& registArea.equals(SkuaidiSpf.getLoginUser().getArea())
						&& registFirmNo.equals(SkuaidiSpf.getLoginUser().getExpressNo())
						&& registBranch.equals(SkuaidiSpf.getLoginUser().getBranch().replaceAll(",", "-"))
						&& registRealName.equals(SkuaidiSpf.getLoginUser().getUserName())){
						// Shown when mobile, area, firm code, branch and name all equal the stored
						// login user. The stored branch has commas turned into dashes first, so
						// "X,Y" stored matches "X-Y" in the form.
						UtilToolkit.showToast("您未修改任何资料！");
					}else if(registMobile.equals(SkuaidiSpf.getLoginUser().getPhoneNumber())
							&& registArea.equals(SkuaidiSpf.getLoginUser().getArea())
							&& registFirmNo.equals(SkuaidiSpf.getLoginUser().getExpressNo())
							&& registBranch.equals(SkuaidiSpf.getLoginUser().getBranch().replaceAll(",", "-"))
							&& registRealName.equals(SkuaidiSpf.getLoginUser().getUserName())){
					}
					//正常修改用户信息 
					else{
						// Reached only when every field is filled and at least one differs from
						// the stored user.
						KuaidiApi.modifyUserInfo(context, handler, registMobile, registCheckCode, registRealName, registArea, registFirmNo, registBranch, registIndexShopId,3,user_id,"");
						Utility.showProgressDialog(ModifyUserInfoActivity.this,"");
					}
					}
				}
				break;
	
			default:
				break;
			}

		}

	}
	
	/**
	 * 获得选择快递公司、区域、网点以后返回的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Setting the firm text fires its watcher, which clears any branch picked earlier.
		if (requestCode == 470 && resultCode == 469) {
			myExpressBrandEntry = (MyExpressBrandEntry) data.getSerializableExtra("myexpressbrand");
			registFirmName = myExpressBrandEntry.getExpressName();
			registFirmNo = myExpressBrandEntry.getExpressCode();
			tv_expressfirm.setText(registFirmName);
		}
		// As with the firm, setting the area text clears the branch through the area watcher.
		if (requestCode == 472 && resultCode == 471) {
			registArea = data.getStringExtra("area");
			registAreaId = data.getStringExtra("count_id");
			tv_area.setText(registArea);
		}
		// The picker returns both the branch name and its shop id; the name is checked for the
		// manual-entry choice.
		if (requestCode == 474 && resultCode == 473) {
			registBranch = data.getStringExtra("branch_name");
			registIndexShopId = data.getStringExtra("index_shop_id");
			//选择“其他网点”时改为手动输入网点
			if (registBranch.equals("其他网点")) {
				tv_branch.setVisibility(View.GONE);
				imv_branch_jiantou.setVisibility(View.GONE);
				et_branch.setVisibility(View.VISIBLE);
				// Clearing the field fires the et_branch watcher, so registBranch becomes "" and
				// the shop id is emptied rather than keeping the literal "其他网点".
				et_branch.setText("");
			} else {
				tv_branch.setText(registBranch);
			}
		}
	}

	/**
	 * Receives results from KuaidiApi and JsonXmlParser on the main thread, where views can be
	 * updated directly.
	 */
	Handler handler = new Handler(){// 创建消息处理器对象

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			
			case 406://获取用户信息返回
				// The raw response is handed to the parser together with this same handler, which
				// then receives one of 407, 408 or 409.
				JsonXmlParser.parseUserInfo(handler, msg.obj.toString());
				break;
				
			case 407://获取用户信息返回
				Utility.dismissProgressDialog(ModifyUserInfoActivity.this);
				break;
				
			case 408://获取用户信息返回
				Utility.dismissProgressDialog(ModifyUserInfoActivity.this);
				// arg1 of 1 marks a usable profile; after a rotation restore the server values are
				// ignored so the user's edits stay.
				if(1==msg.arg1 && !restored){
					
					UserInfo user = (UserInfo) msg.obj;
					//设置公司
					if(user.getExpressFirm() != null 
							&& !user.getExpressFirm().toString().trim().equals("null")
							&& !user.getExpressFirm().toString().trim().equals("") 
							&&user.getExpressNo() != null 
							&& !user.getExpressNo().toString().trim().equals("null")
							&& !user.getExpressNo().toString().trim().equals("") ){
						// Firm is taken only when both name and code are non-empty and not the
						// text "null". This setText fires the firm watcher, which is why the
						// branch is filled after it.
						tv_expressfirm.setText(user.getExpressFirm());
						registFirmName = user.getExpressFirm();
						registFirmNo = user.getExpressNo();
					}else{
						tv_expressfirm.setText("");
						registFirmName = "";
						registFirmNo = user.getExpressNo();
					}
					
					//设置地区
					if(user.getArea() != null && !user.getArea().equals("null") && !user.getArea().equals("") ){
						// The server area uses dashes; it is converted to commas for the lookup,
						// e.g. "A-B" becomes "A,B".
						registArea = user.getArea().replaceAll("-", ",");
						if ( AddressDB.getAreafromNames(registArea) == null) {
							// Unknown areas leave the area text empty, so the user must pick one
							// again.
							tv_area.setText("");
						}else {
							if (registArea.endsWith("-")) {
								registArea =  registArea.substring(0,registArea.length()-1);
							}
							// After the id is found, display and registArea go back to the
							// server's dashed form, matching how the stored user area is compared
							// on submit.
							registAreaId =  AddressDB.getAreafromNames(registArea).getId();
							tv_area.setText(user.getArea());
							registArea = user.getArea();
						}
						
					}else {
						tv_area.setText("");
					}
					//设置网点
					if(user.getBranch() != null && !user.getBranch().equals("null") && !user.getBranch().equals("")){
						// Filled after firm and area so the watchers fired above do not wipe it.
						tv_branch.setText(user.getBranch());
						registBranch = user.getBranch();
						registIndexShopId = user.getIndexShopId();
					}else {
						// With no branch from the server, both branch views are emptied and the
						// delete icon hidden.
						tv_branch.setText("");
						et_branch.setText("");
						bt_delete_branch.setVisibility(View.GONE);
					}	
					
					//设置姓名
					if(user.getUserName() != null && !user.getUserName().equals("null") && !user.getUserName().equals("")){
						// Setting the text also updates registRealName through the et_name
						// watcher.
						et_name.setText(user.getUserName());
						registRealName = user.getUserName();
					}else {
						et_name.setText("");
					}					
				}
				break;
			
			case 409://获取用户信息返回
				Utility.dismissProgressDialog(ModifyUserInfoActivity.this);
				
				break;
				
			case 411:// 修改个人信息返回
				Utility.dismissProgressDialog(ModifyUserInfoActivity.this);
				if(from!=null&&from.equals("login_activity")){//从登陆启动，返回后就保存UserInfo到XML并进入下一步
					// On the login path the session id and user id come from the launch extras,
					// while the password is kept from the stored user.
					SkuaidiSpf.saveLoginInfo(context, 
							getIntent().getStringExtra("session_id"), 
							registMobile, 
							registArea, 
							registFirmNo, 
							registBranch, 
							registIndexShopId, 
							registRealName, 
							getIntent().getStringExtra("id"),
							SkuaidiSpf.getLoginUser().getPwd(),true);
					
					// The next screen is told it was opened from here through the "from" extra.
					Intent intent = new Intent(context,LoginWanshanQupaiRangeActivity.class);
					intent.putExtra("from", "modifyUserInfoActivity");
					startActivity(intent);
					
				}else{//从个人中心启动，返回后就保存UserInfo到XML
					// A success toast only appears when arg1 is 3.
					if(msg.arg1 == 3){
						UtilToolkit.showToast("修改成功！");
					}
					//修改到XML
					SkuaidiSpf.saveLoginInfo(context, 
							SkuaidiSpf.getLoginUser().getSession_id(), 
							registMobile, 
							registArea, 
							registFirmNo, 
							registBranch, 
							registIndexShopId, 
							registRealName, 
							SkuaidiSpf.getLoginUser().getUserId(), 
							SkuaidiSpf.getLoginUser().getPwd(),true);
					final Intent intent = new Intent(context,UserCenterActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
				// Both paths close this screen after saving locally.
				finish();
				break;
			
			
			case 412:// 修改个人信息返回
				Utility.dismissProgressDialog(ModifyUserInfoActivity.this);
				// A server-supplied message is preferred over the generic failure text.
				if (msg.obj != null) {
					UtilToolkit.showToast(msg.obj.toString());
				} else {
					UtilToolkit.showToast("修改个人资料失败，请稍后重试");
				}	

				break;	
				
			case 500:// 网络连接错误
				// Any pending progress dialog, from the profile fetch or the modify request, is
				// dismissed before the toast.
				Utility.dismissProgressDialog(ModifyUserInfoActivity.this);
				UtilToolkit.showToast("网络连接错误,请稍后重试!");
				break;
			default:
					
			break;
			
			}
		}
	};
	 
    /**
     * 保存屏幕旋转的数据
     */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Every form field is saved, so a rotation keeps the user's unsaved edits.
		outState.putString("regist_mobile", registMobile);
		outState.putString("regist_check_code", registCheckCode);
		outState.putString("regist_pwd", registPwd);
		outState.putString("regist_firm_name", registFirmName);
		outState.putString("regist_firm_no", registFirmNo);
		outState.putString("regist_area", registArea);
		outState.putString("regist_area_id", registAreaId);
		outState.putString("regist_branch", registBranch);
		outState.putString("regist_index_shop_id",registIndexShopId);//网点ID
		outState.putString("regist_real_name", registRealName);
		// Records whether the branch was being typed by hand, so the restore puts it back into the
		// right view.
		outState.putBoolean("branch_typed", et_branch.getVisibility() == View.VISIBLE);
	}
    
	/**
	 * 获得屏幕旋转前保存的数据
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		
		super.onRestoreInstanceState(savedInstanceState);
		
		// Runs after onCreate, so the watchers are already attached and each setText below
		// triggers them.
		registMobile = savedInstanceState.getString("regist_mobile");
		registCheckCode = savedInstanceState.getString("regist_check_code");
		registPwd = savedInstanceState.getString("regist_pwd");
		registFirmName = savedInstanceState.getString("regist_firm_name");
		tv_expressfirm.setText(registFirmName);
		registFirmNo = savedInstanceState.getString("regist_firm_no");
		// Setting the firm and area texts fires their watchers, which clear registBranch and
		// registIndexShopId and show tv_branch again. The branch and shop id are therefore
		// restored after them.
		registArea = savedInstanceState.getString("regist_area");
		tv_area.setText(registArea);
		registAreaId = savedInstanceState.getString("regist_area_id");
		
		// The branch text goes back into the branch view it was picked or typed in.
		if (!savedInstanceState.getBoolean("branch_typed")) {
			tv_branch.setText(savedInstanceState.getString("regist_branch"));
		}else {
			tv_branch.setVisibility(View.GONE);
			imv_branch_jiantou.setVisibility(View.GONE);
			et_branch.setVisibility(View.VISIBLE);
			et_branch.setText(savedInstanceState.getString("regist_branch"));
		}
		// Set after the views so the watcher resets above cannot leave it empty.
		registBranch = savedInstanceState.getString("regist_branch");
		
		registIndexShopId = savedInstanceState.getString("regist_index_shop_id");
		// The name watcher copies this text back into registRealName.
		et_name.setText(savedInstanceState.getString("regist_real_name"));
		// The profile request started in onCreate may still answer; this flag makes case 408 skip
		// it.
		restored = true;
	}
	
	/**
	 * 友盟统计 页面暂停
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the onResume call so the analytics library can time how long this page is
		// shown.
		MobclickAgent.onPause(context);
	}
	
	/**
	 * 友盟统计 页面开始
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
	}
}
