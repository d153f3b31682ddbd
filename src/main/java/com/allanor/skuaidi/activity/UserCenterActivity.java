/*
 * Shows the logged-in courier's profile from SkuaidiSpf and loads the avatar from a remote URL
 * through Glide. It requests the audit status and lets the user replace the avatar. Replacing
 * works as camera or gallery, then a system square crop, then the bitmap is written as JPEG to
 * headerFile and uploaded. KuaidiApi results come back as Messages to the handler, which updates
 * the audit badge, shows toasts, and refreshes the avatar after clearing Glide's caches. setData
 * runs in onStart, so headerFile is only set once the screen has started, and the profile
 * refreshes each time it becomes visible. The back button returns whether the avatar changed.
 */
package com.allanor.skuaidi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.accountmanager.AccountManagerActivity;
import com.allanor.skuaidi.activity.view.GetPhotoTypePop;
import com.allanor.skuaidi.api.JsonXmlParser;
import com.allanor.skuaidi.api.KuaidiApi;
import com.allanor.skuaidi.base.activity.SkuaiDiBaseActivity;
import com.allanor.skuaidi.common.view.SkuaidiImageView;
import com.allanor.skuaidi.dialog.SkuaidiDialogGrayStyle;
import com.allanor.skuaidi.retrofit.util.GlideUtil;
import com.allanor.skuaidi.service.NetWorkService;
import com.allanor.skuaidi.util.Constants;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.allanor.skuaidi.util.StringUtil;
import com.allanor.skuaidi.util.UtilToolkit;
import com.socks.library.KLog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class UserCenterActivity extends SkuaiDiBaseActivity {

	private Bitmap photo;
	private File picture;
	private SkuaidiImageView iv_title_back;
	private GetPhotoTypePop mPopupWindow;
	private Context context;
	/**
	 * Local file for the cropped avatar. It is set in setData during onStart and read by the crop
	 * result and setPicToView to save and upload.
	 */
	File headerFile;
	FinalBitmap finalBitmap;
	private ImageView imv_default_head;
	private ViewGroup rl_head = null;
	private TextView tvBrand = null; // 网店品牌
	private TextView tvName = null; // 姓名
	private TextView user_name = null;
	private TextView user_phone = null;
	private TextView tvPhoneNumber = null;
	private TextView user_company = null; // 所在快递公司
	private TextView user_distribution = null; // 负责网点
	private TextView tv_modify_information = null; // 修改手机号
	private TextView tv_change_user = null; //切换账号
	private TextView tvTiShi = null;
	/**
	 * Set to true once a newly uploaded avatar has been displayed. It is returned to the caller as
	 * the "changeHead" extra on back.
	 */
	private boolean changedHeadImg=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter);
		context = this;
		getControl();
	}

	/**
	 * Flow: the camera (request 1) and gallery (492) results both start a 300px crop. The crop
	 * result (494) carries the bitmap, which is saved to headerFile and uploaded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 494) {
			if (resultCode == RESULT_OK) {
				// With return-data set, the cropped bitmap arrives inline under the "data" extra.
				// If there are no extras, nothing is saved or uploaded.
				Bundle extras = data.getExtras();
                if (extras != null) {
                    photo = extras.getParcelable("data");
                    saveImg(headerFile.getAbsolutePath(), photo);
                    // The upload receives a string built by StringUtil.recorderToString from the
                    // saved file. Its outcome arrives at the handler as a message.
                    KuaidiApi.uploadHeader(context, handler,
                            StringUtil.recorderToString(headerFile.getAbsolutePath()));
                }
			}
		} else if (requestCode == 1) {// 判断是否是摄像头返回
			if (resultCode == RESULT_OK) {// 判断是否成功
				// Must match the EXTRA_OUTPUT path given to the camera in the btn_paizhao case:
				// external storage + /skuaidi/header/counterman_<userId>.jpg.
				String shopLogoPath = Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/skuaidi/header" + "/counterman_"
						+ SkuaidiSpf.getLoginUser().getUserId() + ".jpg";
				picture = new File(shopLogoPath);
				startPhotoZoom(Uri.fromFile(picture),300);
			}
		} else if (requestCode == 492) {
			if (resultCode == RESULT_OK) {
				startPhotoZoom(data.getData(),300);
			}
		} else if (requestCode == 492) {
			startPhotoZoom(Uri.fromFile(headerFile),150);
		}
	}
	/**
	 * 裁剪图片方法实现
	 *
	 * @param uri
	 * @param size
	 */
	private void startPhotoZoom(Uri uri, int size) {
		// Uses the crop action intent. Its result returns under request code 494, which
		// onActivityResult handles.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// Requests a square crop: aspect 1:1 and output size×size pixels, e.g. size = 300 gives a 300×300
		// bitmap.
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		// Makes the crop activity return the bitmap in the result intent's extras, rather than
		// writing it to a file.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 494);
	}


	/**
	 * 保存裁剪之后的图片数据
	 *
	 * @param data
	 */
	private void setPicToView(Intent data) {
		// Does the same save-then-upload as the 494 branch of onActivityResult, taking the bitmap
		// from the given intent's "data" extra.
		Bundle bundle = data.getExtras();
        if (bundle != null) {
            Bitmap photo = bundle.getParcelable("data");
            saveImg(headerFile.getAbsolutePath(), photo);
            KuaidiApi.uploadHeader(context, handler, StringUtil.recorderToString(headerFile.getAbsolutePath()));
        }
	}

	/**
	 * Runs on the main thread and dispatches on msg.what. Codes 11, 402, 403 and the others come
	 * from KuaidiApi calls; 255 is sent by this class after the disk cache is cleared.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 11:
				try {
					// The audit status sits at response.body.desc.status. If parsing fails, the
					// exception skips all badge updates, including making it visible.
					String status = new JSONObject(msg.obj.toString())
							.getJSONObject("response").getJSONObject("body")
							.getJSONObject("desc").getString("status");
					TextView tv_isverified = (TextView) findViewById(R.id.tv_isverified);
					// "pass" shows a green, non-clickable badge and hides the tip. Every other
					// status shows a clickable badge that opens AuditTypeActivity and shows the
					// tip.
					if (status.equals("pass")) {
						tv_isverified.setText("已审核");
						tv_isverified
								.setBackgroundResource(R.drawable.shape_white_radius_20);
						tv_isverified.setTextColor(getResources().getColor(
								R.color.default_green));
						tv_isverified.setOnClickListener(null);
						tvTiShi.setVisibility(View.GONE);
					} else if (status.equals("apply")) {
						tv_isverified.setText("审核中");
						tv_isverified
								.setBackgroundResource(R.drawable.shape_white_radius_20);
						tv_isverified.setTextColor(getResources().getColor(
								R.color.orange_3));
						tv_isverified.setOnClickListener(audit_click);
						tvTiShi.setVisibility(View.VISIBLE);
					} else if (status.equals("reject")) {
						tv_isverified.setText("审核未通过");
						tv_isverified
								.setBackgroundResource(R.drawable.shape_white_radius_20);
						tv_isverified.setTextColor(getResources().getColor(
								R.color.red_f74739));
						tv_isverified.setOnClickListener(audit_click);
						tvTiShi.setVisibility(View.VISIBLE);
					} else {
						tv_isverified.setText("查看审核方式");
						tv_isverified
								.setBackgroundResource(R.drawable.shape_white_radius_20);
						tv_isverified.setTextColor(getResources().getColor(
								R.color.orange_3));
						tv_isverified.setOnClickListener(audit_click);
						tvTiShi.setVisibility(View.VISIBLE);
					}
					tv_isverified.setVisibility(View.VISIBLE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 402:
				UtilToolkit.showToast("头像上传成功");
				// Glide's memory cache is cleared here on the main thread. Its disk cache is
				// cleared on a worker thread, because Glide requires that off the main thread.
				// Message 255 then triggers the reload.
				Glide.get(UserCenterActivity.this).clearMemory();
				new Thread(){
					@Override
					public void run() {
						super.run();
						Glide.get(UserCenterActivity.this).clearDiskCache();
						Message message= new Message();
						message.what=255;
						handler.sendMessage(message);
					}
				}.start();

				break;
			case 255:
				KLog.i("kb", "更换头像");
				// Reloads the avatar from the same URL. Because both caches were cleared, the
				// newly uploaded image is fetched rather than the stale copy.
				handler.post(new Runnable() {
					@Override
					public void run() {
						String headUrl="http://upload.courier-app.example/touxiang/counterman_"
								+ SkuaidiSpf.getLoginUser().getUserId()
								+ ".jpg";

						GlideUtil.GlideCircleImgSkip(UserCenterActivity.this,headUrl,imv_default_head, R.drawable.grzl_icon_xj, R.drawable.grzl_icon_xj);
						changedHeadImg=true;
					}
				});
				break;
			case 403:
				UtilToolkit.showToast("上传头像失败，请稍后重试");
				break;
			case 421:
				UtilToolkit.showToast(msg.obj.toString());
				break;
			case 423:
				UtilToolkit.showToast(msg.obj.toString());
				break;
			case 500:
				UtilToolkit.showToast("网络连接错误,请稍后重试!");
				break;
			case 404:
				UtilToolkit.showToast("对不起,网络发生异常!");
				break;
			}
		}
	};


	private void setData() {
		// The server's answer arrives at the handler as message 11 and drives the audit badge.
		KuaidiApi.getAuditstatus(UserCenterActivity.this, handler);
		// Sets the local avatar file path, which the crop result later writes to. The file name
		// uses the same counterman_<userId>.jpg pattern as the remote URL.
		headerFile = new File(Constants.HEADER_PATH, "counterman_"
				+ SkuaidiSpf.getLoginUser().getUserId() + ".jpg");

		String headUrl="http://upload.courier-app.example/touxiang/counterman_"
				+ SkuaidiSpf.getLoginUser().getUserId()
				+ ".jpg";

		// Loads the avatar as a circle, using grzl_icon_xj for both the placeholder and the error
		// image.
		GlideUtil.GlideCircleImg(this,headUrl,imv_default_head, R.drawable.grzl_icon_xj, R.drawable.grzl_icon_xj);
		String brand = SkuaidiSpf.getLoginUser().getExpressFirm();
		// Strips "快递" only for the brand label, so "XX快递" shows as "XX". user_company below still
		// shows the full firm name.
		if (brand.contains("快递")) {
			brand = brand.replace("快递", "");
		}
		tvBrand.setText(brand);
		tvName.setText(SkuaidiSpf.getLoginUser().getUserName());
		user_name.setText(SkuaidiSpf.getLoginUser().getUserName());
		user_phone.setText(SkuaidiSpf.getLoginUser().getPhoneNumber());
		tvPhoneNumber.setText(SkuaidiSpf.getLoginUser().getPhoneNumber());
		user_company.setText(SkuaidiSpf.getLoginUser().getExpressFirm());
		user_distribution.setText(SkuaidiSpf.getLoginUser().getBranch());
	}

	private void getControl() {
		iv_title_back = (SkuaidiImageView) findViewById(R.id.iv_title_back);
		imv_default_head = (ImageView) findViewById(R.id.imv_default_head);
		rl_head = (ViewGroup) findViewById(R.id.rl_head);
		tvBrand = (TextView) findViewById(R.id.tvBrand);
		tvName = (TextView) findViewById(R.id.tvName);
		user_name = (TextView) findViewById(R.id.user_name);
		user_phone = (TextView) findViewById(R.id.user_phone);
		tvPhoneNumber = (TextView) findViewById(R.id.tvPhoneNumber);
		user_company = (TextView) findViewById(R.id.user_company);
		user_distribution = (TextView) findViewById(R.id.user_distribution);
		tv_modify_information = (TextView) findViewById(R.id.tv_modify_information);
		tv_change_user=(TextView) findViewById(R.id.tv_change_user);
		tvTiShi = (TextView) findViewById(R.id.tvTiShi);

		// A single listener serves these views and also the popup's buttons, because itemOnClick
		// is passed into GetPhotoTypePop.
		rl_head.setOnClickListener(itemOnClick);
		tv_modify_information.setOnClickListener(itemOnClick);
		tv_change_user.setOnClickListener(itemOnClick);
		iv_title_back.setOnClickListener(itemOnClick);
	}

	private View.OnClickListener itemOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
                case R.id.iv_title_back:
                    // Reuses the launching intent to carry the changeHead flag back to the caller.
                    Intent intent = getIntent();
					intent.putExtra("changeHead",changedHeadImg);
					setResult(RESULT_OK,intent);
                    finish();
                    break;
			case R.id.rl_head:// 头像
				// A new popup is built on every head tap. This assigns mPopupWindow before any of
				// the popup's buttons can call dismiss on it.
				mPopupWindow = new GetPhotoTypePop(UserCenterActivity.this, "",
						itemOnClick);
				mPopupWindow.showAtLocation(findViewById(R.id.iv_title_back),
						Gravity.CENTER_VERTICAL, 0, 0);
				break;
			case R.id.tv_modify_information://修改手机号
				SkuaidiDialogGrayStyle dialogGrayStyle = new SkuaidiDialogGrayStyle(context);
				dialogGrayStyle.setTitleGray("提示");
				dialogGrayStyle.setContentGray("修改资料后，您的快递员身份可能需要重新审核，部分信息和业务可能会停止，确认要修改吗？");
				dialogGrayStyle.setPositionButtonTextGray("修改");
				dialogGrayStyle.setNegativeButtonTextGray("取消");
				dialogGrayStyle.setPositionButtonClickListenerGray(new SkuaidiDialogGrayStyle.PositionButtonOnclickListenerGray() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ModifyMobileActivity.class);
						startActivity(intent);
					}
				});
				dialogGrayStyle.showDialogGray(tv_modify_information);

				break;
			case R.id.tv_change_user:	
				Intent accountintent= new Intent(UserCenterActivity.this,AccountManagerActivity.class);
				startActivityForResult(accountintent,REQUEST_ACCOUNT_MANAGER);
				break;	
			case R.id.btn_paizhao:// 拍照
				// The camera launches only when external storage is mounted. It creates the header
				// directory if needed and tells the camera to write the photo to
				// counterman_<userId>.jpg there.
				if (Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED)) {
					Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					String filePath = Environment.getExternalStorageDirectory().getPath()
							+ "/skuaidi/header";
					File file = new File(filePath);
					if (!file.exists()) {
						file.mkdirs();
					}
					File picture = new File(file, "counterman_"
							+ SkuaidiSpf.getLoginUser().getUserId() + ".jpg");
					Uri imageUri = Uri.fromFile(picture);
					intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(intent1, 1);
				} else {
					UtilToolkit.showToast("未找到存储卡");
				}
				// The popup is dismissed whether or not the camera was launched.
				mPopupWindow.dismiss();
				break;
			case R.id.btn_cancel:
				mPopupWindow.dismiss();
				break;
			case R.id.btn_xiangce:// 相册选择
				Intent intent2 = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent2,
						492);// 采用ForResult打开
				mPopupWindow.dismiss();
				break;
			}
		}
	};
	/**
	 * Request code for AccountManagerActivity: 0x00F1 = 241.
	 */
	public static final int REQUEST_ACCOUNT_MANAGER = 0x00F1;
	View.OnClickListener audit_click = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.setClass(UserCenterActivity.this, AuditTypeActivity.class);
			startActivity(intent);
		}
	};

	public void myServiceState(View v) {
		Intent intent = new Intent(context, ServiceStateActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng page tracking, paired with MobclickAgent.onResume in onResume.
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Running setData here re-reads the login user each time the screen returns, for example
		// after ModifyMobileActivity.
		setData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Creates parent directories and the file if absent, then writes the bitmap as JPEG at quality
	 * 100. Failures are printed, not thrown, and try-with-resources closes the stream.
	 */
	public static void saveImg(String url, Bitmap bitmap) {
		File file = new File(url);
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try (FileOutputStream fos = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRequestSuccess(String sname, String message, String json, String act) {
		// Invalid JSON leaves result null, so nothing is parsed or sent.
		JSONObject result = null;
		try {
			result = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (result != null) {
			Message msg = new Message();
			if (sname.equals("withdraw.detail")) {
				JsonXmlParser.parseMyfundsAccountDetail2(UserCenterActivity.this,handler,result);
			}
			// A Message with default fields is sent after any successful parse, whatever the
			// service name.
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onRequestFail(String code, String sname, String message, String act, JSONObject data_fail) {
		// A toast is shown only when the failure message is non-empty.
		if(!message.equals("")) {
			UtilToolkit.showToast(message);
		}
	}

	@Override
	protected void onRequestOldInterFaceFail(String code, String sname, String msg, JSONObject result) {
		// The timeout toast is always shown first. When the network is up and the code is "7" with
		// a result object, its "desc" text is toasted as well.
		UtilToolkit.showToast("登录超时，请重新登录");
		if (NetWorkService.getNetWorkState()) {
			if (code.equals("7")&&result!=null) {
				try {
					String desc=result.optString("desc");
					UtilToolkit.showToast(desc);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
