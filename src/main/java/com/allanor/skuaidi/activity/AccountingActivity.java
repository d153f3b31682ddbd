/*
 * Shows a payment record for the amount and the waybill list passed in the launching Intent, then
 * asks for the payer's real-name details through a dialog that cannot be cancelled. The photo
 * option opens the camera, shrinks the picture and posts it as an "IDCard/getAllInfo" request; the
 * fields in the reply go into a RealNameInfo that is passed to ShowImageActivity. The manual
 * option opens ManuInputRealNameActivity instead. Both child screens use one request code, and a
 * RESULT_CODE_GETREALNAME_SUCCESS result marks the info as collected; most other outcomes reopen
 * the dialog.
 */
package com.allanor.skuaidi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.adapter.AccountingAdapter;
import com.allanor.skuaidi.base.activity.SkuaiDiBaseActivity;
import com.allanor.skuaidi.camara.FileUtil;
import com.allanor.skuaidi.dialog.menu.CollectRealNameInfoDialogMenu;
import com.allanor.skuaidi.entry.NotifyInfo;
import com.allanor.skuaidi.entry.RealNameInfo;
import com.allanor.skuaidi.sto.etrhee.sysmanager.E3SysManager;
import com.allanor.skuaidi.util.BitmapUtil;
import com.allanor.skuaidi.util.UtilToolkit;
import com.allanor.skuaidi.util.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记账界面
 * 
 */
public class AccountingActivity extends SkuaiDiBaseActivity implements View.OnClickListener {

	private Context mContext;
	private TextView tv_money, realNameInfo, accountingTime, tv_payment_Time;
	private ViewGroup ll_account_name;
	private ListView lv_number;
	private AccountingAdapter adapter;
	private TextView tv_time;
	private TextView tv_real_name;
	private ViewGroup ll_real_name;
	private List<NotifyInfo> mList;
	private RealNameInfo realNameInfoObj;
	private String money, time;
	private Intent mIntent;
	private View line2;
	private String decodestr;
	/**
	 * Holds an empty string until initFile has chosen the photo file, so the file is set up only
	 * once per activity.
	 */
	private String fileName = "";
	private File tempFile;
	private TextView tv_title_des;
	private Bitmap picBitmap = null;
	private CollectRealNameInfoDialogMenu dialogMenu;
	/**
	 * REQUEST_CODE_CAPTURE_CAMERA marks the camera launch, and REQUEST_CODE_STARTACTIVITY marks
	 * both real-name child screens; the public result codes are what those screens can return.
	 */
	private final static int REQUEST_CODE_CAPTURE_CAMERA = 0x1001; // 相机
	public final static int RESULT_CODE_SUBMIT_REALNAMEINFO_SUCCESS = 0x1002;
	public final static int RESULT_CODE_GETREALNAME_SUCCESS = 0x1004;
	private final static int REQUEST_CODE_STARTACTIVITY = 0x1003;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.accounting_activity);
		mContext = this;
		initView();
	}

	private void initView() {
		tv_money = (TextView) this.findViewById(R.id.tv_money);
		realNameInfo = (TextView) this.findViewById(R.id.realNameInfo);
		accountingTime = (TextView) this.findViewById(R.id.accountingTime);
		tv_payment_Time = (TextView) this.findViewById(R.id.tv_payment_Time);
		ll_account_name = (ViewGroup) this.findViewById(R.id.ll_account_name);
		lv_number = (ListView) this.findViewById(R.id.lv_number);
		tv_time = (TextView) this.findViewById(R.id.tv_time);
		tv_real_name = (TextView) this.findViewById(R.id.tv_real_name);
		tv_title_des = (TextView) this.findViewById(R.id.tv_title_des);
		ll_real_name = (ViewGroup) findViewById(R.id.ll_real_name);
		line2 = findViewById(R.id.line2);
		line2.setVisibility(View.GONE);
		ll_real_name.setVisibility(View.GONE);
		tv_title_des.setText("记账详情");
		money = getIntent().getStringExtra("money");
		tv_money.setText("+" + money);
		time = Utility.getSMSCurTime2();
		tv_time.setText(time);
		realNameInfo.setOnClickListener(this);

		// The dialog is not cancelable, so the user must pick photo, manual input or cancel, and
		// cancel closes this screen.
		dialogMenu = new CollectRealNameInfoDialogMenu(mContext).builder().setCancelable(false)
				.addClickListener(new CollectRealNameInfoDialogMenu.onClickListener() {
					@Override
					public void takePhoto() {
						initFile();
						if (tempFile != null) {
							openCamera();
						}
					}

					@Override
					public void manuInput() {
						// A manual entry needs at least one waybill number, so an empty or absent
						// list stops here with a toast.
						if (mList == null || mList.size() == 0) {
							UtilToolkit.showToast("单号录入有误，请重新扫描单号");
							return;
						}
						// Joins the waybill numbers with commas and then drops the trailing comma,
						// e.g. numbers A and B give "A,B," and then "A,B".
						String order = "";
						for (int i = 0; i < mList.size(); i++) {
							order = order + mList.get(i).getExpress_number() + ",";
						}
						if (!Utility.isEmpty(order) && order.length() > 1) {
							order = order.substring(0, order.length() - 1);
						}
						mIntent = new Intent(mContext, ManuInputRealNameActivity.class);
						mIntent.putExtra("money", money);
						mIntent.putExtra("time", time);
						mIntent.putExtra("order", order);
						startActivityForResult(mIntent, REQUEST_CODE_STARTACTIVITY);
					}

					@Override
					public void cancel() {
						finish();
					}
				});

		// The dialog is shown only when waybills were passed in; with no list, the screen shows
		// just the amount and time.
		mList = (List<NotifyInfo>) getIntent().getSerializableExtra("mList");
		if (mList != null && mList.size() != 0) {
			adapter = new AccountingAdapter(mContext, mList);
			lv_number.setAdapter(adapter);
			lv_number.setVisibility(View.VISIBLE);
			dialogMenu.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.realNameInfo:
			break;

		}
	}

	public void back(View view) {
		finish();
	}

	/**
	 * Builds an "enrollments/index" request that ties the waybills, scan time and amount to the ID
	 * number, name and address in realNameInfo, with location and image left blank.
	 */
	private void billDetailIndex(String money, String time, String waybill_no, RealNameInfo realNameInfo) {
		JSONObject data = new JSONObject();
		try {
			data.put("sname", "enrollments/index");
			data.put("waybill_no", waybill_no);
			data.put("scan_time", time);
			data.put("money", money);
			data.put("idno", realNameInfo.getIdno());
			data.put("name", realNameInfo.getName());
			data.put("address", realNameInfo.getAddress());
			data.put("latitude", "");
			data.put("longitude", "");
			data.put("image", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpInterfaceRequest(data, false, 3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On a successful capture, the saved photo is loaded, shrunk, deleted from storage and
		// then uploaded as a string. On a cancelled capture, the dialog is shown again.
		if (requestCode == REQUEST_CODE_CAPTURE_CAMERA) {
			if (resultCode == Activity.RESULT_OK) {
				String picPath = Environment.getExternalStorageDirectory().getPath() + "/skuaidi" + "/pic"
						+ "/realNameInfo.jpg";
				picBitmap = BitmapUtil.convertToBitmap(picPath);
				imageZoom();
				E3SysManager.deletePic(picPath);
				submitIDCard(Utility.bitMapToString(picBitmap));
				// The progress dialog is closed again in onRequestSuccess or onRequestFail.
				Utility.showProgressDialog(mContext, "请稍候...");
			} else {
				dialogMenu.show();
			}
		} else if (requestCode == REQUEST_CODE_STARTACTIVITY && resultCode == RESULT_CODE_GETREALNAME_SUCCESS) {
			tv_real_name.setText("已采集实名信息");
			ll_real_name.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			realNameInfo.setVisibility(View.GONE);
		} else if (requestCode == 7 && resultCode == 7) {
			decodestr = data.getStringExtra("decodestr");
		} else {
			dialogMenu.show();
		}
	}

	/**
	 * 如果图片大于100KB，则按比例缩小
	 */
	private void imageZoom() {
		// Limit in KB; the size is measured from a quality-100 JPEG encode, not from the file on
		// disk.
		double maxSize = 100.00;
		// 将bitmap放至数组中，意在bitmap的大小（与实际读取的原文件要大）
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		picBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] b = baos.toByteArray();
		// 将字节换成KB
		double mid = b.length / 1024;
		// 判断bitmap占用空间是否大于允许最大空间 如果大于则压缩 小于则不压缩
		if (mid > maxSize) {
			// 获取bitmap大小 是允许最大大小的多少倍
			double i = mid / maxSize;
			// 开始压缩 此处用到平方根 将宽带和高度压缩掉对应的平方根倍 （1.保持刻度和高度和原bitmap比率一致，压缩后也达到了最大大小占用空间的大小）
			picBitmap = zoomImage(picBitmap, picBitmap.getWidth() / Math.sqrt(i), picBitmap.getHeight() / Math.sqrt(i));
		}
	}

	/***
	 * 图片的缩放方法
	 ***/
	public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
			double newHeight) {
		// 获取这个图片的宽和高
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算宽高缩放率
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bgimage, 0, 0, (int) width,
				(int) height, matrix, true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without a result, and every key event is reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return true;
	}
	
	/**
	 * 打开相机拍照
	 */
	public void openCamera() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// 指定调用相机拍照后照片的储存路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMERA);
	}

	/**
	 * 初始化Uri
	 */
	public void initFile() {
		// When no SD card is present, both fields stay unset, so takePhoto sees a null tempFile
		// and skips the camera.
		if (fileName.equals("")) {
			// 获取SD卡 的路径
			if (FileUtil.existSDCard()) {
				fileName = "realNameInfo.jpg";
				tempFile = new File(FileUtil.mkPicdir(), fileName);
			} else {
				UtilToolkit.showToast("请插入SD卡");
			}
		}
	}

	private void submitIDCard(String pic) {
		JSONObject data = new JSONObject();
		try {
			data.put("sname", "IDCard/getAllInfo");
			data.put("filename", pic);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpInterfaceRequest(data, false, 3);
	}

	@Override
	protected void onRequestSuccess(String sname, String msg, String json, String act) {
		// Runs for every request this screen sends, so the reply is sorted by sname.
		Utility.dismissProgressDialog(mContext);
		JSONObject result = null;
		// If the reply does not parse, result stays null and the ID-card branch is skipped.
		try {
			result = new JSONObject(json);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (!Utility.isEmpty(msg)) {
			UtilToolkit.showToast(msg);
		}
		if (result != null && sname.equals("IDCard/getAllInfo")) {
			// If a field is missing, the fields read before it are kept and the object is still
			// passed on.
			try {
				realNameInfoObj = new RealNameInfo();
				realNameInfoObj.setName(result.getString("name"));
				realNameInfoObj.setSex(result.getString("sex"));
				realNameInfoObj.setNation(result.getString("nation"));
				realNameInfoObj.setBorn(result.getString("born"));
				realNameInfoObj.setAddress(result.getString("address"));
				realNameInfoObj.setIdno(result.getString("idno"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (mList == null || mList.size() == 0) {
				UtilToolkit.showToast("单号录入有误，请重新扫描单号");
				return;
			}
			String order = "";
			for (int i = 0; i < mList.size(); i++) {
				order = order + mList.get(i).getExpress_number() + ",";
			}
			if (!Utility.isEmpty(order) && order.length() > 1) {
				order = order.substring(0, order.length() - 1);
			}
			mIntent = new Intent(mContext, ShowImageActivity.class);
			mIntent.putExtra("realNameInfo", realNameInfoObj);
			mIntent.putExtra("money", money);
			mIntent.putExtra("time", time);
			mIntent.putExtra("order", order);
			startActivityForResult(mIntent, REQUEST_CODE_STARTACTIVITY);
		}
		// A completed enrollment closes the screen.
		if("enrollments/index".equals(sname)){
			finish();
		}
	}

	@Override
	protected void onRequestFail(String code, String sname, String result, String act, JSONObject data_fail) {
		Utility.dismissProgressDialog(mContext);
		if (!Utility.isEmpty(result)) {
			UtilToolkit.showToast(result);
		}
		// A failed ID-card lookup reopens the dialog so the user can take another photo or type
		// the details in.
		if("IDCard/getAllInfo".equals(sname)){
			dialogMenu.show();
		}
	}

	@Override
	protected void onRequestOldInterFaceFail(String code, String sname, String msg, JSONObject result) {
		
	}

}
