/*
 * Runs a camera barcode scan screen that either returns one decoded number or collects a list of
 * them. onResume opens the camera at once if the preview surface exists, or else later through
 * surfaceCreated, and initCamera builds the decode handler. handleDecode takes each decoded
 * result. In continuous mode, accepted numbers are checked for repeats against scannedOrders, then
 * stored in scanList, expressNumbers and the NumberCache table. uiHandler, which is handed to the
 * adapter, processes deletions. scanFinish returns the collected list, while confirming the
 * discard dialog clears the order and cache tables instead.
 */
package com.allanor.skuaidi.react.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.MakeCollectionsActivity;
import com.allanor.skuaidi.activity.view.ViewfinderView;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.db.OrderDbManager;
import com.allanor.skuaidi.dialog.CustomDialog;
import com.allanor.skuaidi.entry.NotifyInfo;
import com.allanor.skuaidi.qrcode.camera.CameraManager;
import com.allanor.skuaidi.react.modules.scan.barcode.BarCodeScanActivityHandler;
import com.allanor.skuaidi.react.modules.scan.barcode.BarCodeScanAdapter;
import com.allanor.skuaidi.retrofit.base.RxRetrofitBaseActivity;
import com.allanor.skuaidi.sto.etrhee.sysmanager.E3SysManager;
import com.allanor.skuaidi.util.StringUtil;
import com.allanor.skuaidi.util.ToastUtil;

import gen.greendao.bean.NumberCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;

/**
 * 扫码页面
 */
public class BarCodeScanActivity extends RxRetrofitBaseActivity implements SurfaceHolder.Callback, BarCodeScanAdapter.OnClickListenerCallback  {

	/**
	 * Built by initCamera and set to null in onPause; getHandler exposes it, so callers must
	 * expect null while the camera is closed or failed to open.
	 */
	protected BarCodeScanActivityHandler decodeHandler;
	private ViewfinderView viewfinderView;
	protected ListView listView;
	protected TextView captureFinishView;
	BarCodeScanAdapter adapter;
	NotifyInfo notifyInfo;
	protected List<NotifyInfo> scanList;
	CustomDialog dialog;
	private Context context;// 上下文
	private boolean hasCamera;
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private RelativeLayout moreScanLayout;
	/**
	 * Returned to the caller as express_list; addScanNumber and the delete message keep it in step
	 * with scannedOrders.
	 */
	private ArrayList<String> expressNumbers;//单号列表
	private Ringtone ringtone;
	private boolean vibrateEnabled;

	private static final float BEEP_VOLUME = 0.10f;
	private static final long VIBRATE_DURATION = 200L;
	private static final int RINGER_NORMAL = AudioManager.RINGER_MODE_NORMAL;// 普通铃声模式
	///播放音乐
	private MediaPlayer beepPlayer;
	/// 是否允许播放音乐
	private boolean playBeepEnabled;
	/**
	 * Set in onCreate from the isContinuous intent extra, which gives false when the extra is
	 * absent.
	 */
	protected boolean continuousScan = true; // 是否连续扫描
	private OrderDbManager orderManager;
	private int mode = 0;
	private int pendingFlag = 0;
	private String lastCode = null;
	private String resultText;
	/**
	 * Caps the list in continuous mode: handleDecode drops new numbers once the adapter holds 100
	 * rows.
	 */
	private int maxScanCount = 100;

	/**
	 * A non-null entry makes addScanNumber skip a repeat scan; removing the entry on delete lets
	 * that number be scanned again.
	 */
	private Map<String, Boolean> scannedOrders = new HashMap<>();

	/**
	 * Handles only message code 477, using the string of msg.obj as the number to remove from the
	 * order table, the dedup map, the result list and the NumberCache table.
	 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 477: // 删除扫描结果
				orderManager.deleteOrder(msg.obj.toString());
				scannedOrders.remove(msg.obj.toString());
				expressNumbers.remove(msg.obj.toString());
				NumberCache numberCache = SKuaidiApplication.getInstance().getDaoSession().getNumberCacheDao().load(msg.obj.toString());
				if(numberCache != null){
					try {
						// A failed cache delete is only logged, so the list refresh below still
						// runs.
						SKuaidiApplication.getInstance().getDaoSession().getNumberCacheDao().deleteInTx(numberCache);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
				adapter.notifyDataSetChanged();
				// Hides the finish tip once the list is empty, reversing what restartScan shows.
				if (adapter.getCount() == 0) {
					setTipVisibility(View.GONE);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		orderManager = OrderDbManager.getInstance(context);
		setContentView(R.layout.activity_bar_code_scan);
		scanList = new ArrayList<>();
		expressNumbers = new ArrayList<>();
		continuousScan = getIntent().getBooleanExtra("isContinuous",false);
		initRingtone();
		initViews();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		CameraManager.init(getApplication(), "ScanActivity");

	}

	private void initViews() {
		captureFinishView = (TextView) findViewById(R.id.tv_cap_finish);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		listView = (ListView) findViewById(R.id.myid_listview);
		moreScanLayout = (RelativeLayout) findViewById(R.id.more_scan);

	listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
        	// Removes itself first so the height is set once, after the list has been laid out.
        	listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        	Display display = wm.getDefaultDisplay();
        	ViewGroup.LayoutParams listviewParams = listView.getLayoutParams(); // 取列表当前的布局参数
        	// Half the display height, e.g. 960 px on a screen 1920 px tall.
        	listviewParams.height = display.getHeight()/2;
        	listView.setLayoutParams(listviewParams);// 使设置好的布局参数应用到列表
            }
		});
		notifyInfo = new NotifyInfo();
		adapter = new BarCodeScanAdapter(context, uiHandler,
                                                                         scanList, 0);
		adapter.setOnClickListenerCallbackListener(this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(int source) {

	}

	

	/**
	 * If the camera fails to open, this tells the user and returns without a decode handler, so no
	 * results arrive. The handler is built only once until onPause clears it.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (Exception ioe) {
			ToastUtil.showToast("打开相机失败，请检查相机权限");
			return;
		}
		if (decodeHandler == null) {
			try {
				decodeHandler = new BarCodeScanActivityHandler(this, decodeFormats, characterSet);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag stops a repeated surfaceCreated from opening the camera twice; surfaceDestroyed
		// resets it so onResume takes the callback path again.
		if (!hasSurface) {
			hasSurface = true;
			try {
				if (holder != null)
					initCamera(holder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * Accepts a result only if its text has at least 8 characters: 12345678 passes, while 1234567
	 * shows a toast and is dropped. In continuous mode the preview restarts first so scanning
	 * resumes, then the number is added unless 100 rows are already listed. Otherwise the activity
	 * beeps and, when pendingFlag is 0, returns the text as decodestr and finishes. The barcode
	 * bitmap is not used.
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		resultText = result.getText();
		boolean isLegalBarCodeLength = false;
		isLegalBarCodeLength = resultText.length() >= 8 ? true : false;

		if (isLegalBarCodeLength) {
			if (continuousScan) {
				restartScan();
				if (adapter.getCount() < maxScanCount) {
					addScanNumber(resultText);
				}
			} else {
				playBeepAndVibrate();
				if (pendingFlag == 0) {
					Intent resultIntent = new Intent();
					resultIntent.putExtra("decodestr", resultText);
					setResult(RESULT_OK, resultIntent);
					finish();
				}
			}
		} else {
			ToastUtil.showToast("单号位数不对");
		}
	}

	/**
	 * 添加扫描的单号
	 *
	 */
	protected void addScanNumber(String numberText) {
		// Empty text and numbers already in scannedOrders are ignored, so scanning the same label
		// twice adds one row. insertOrReplace overwrites any cache row with the same key.
		if (!StringUtil.isEmpty(numberText) && scannedOrders.get(numberText) == null) {
			NotifyInfo notifyInfo = new NotifyInfo();
			notifyInfo.setScanTime(E3SysManager.getTimeBrandIdentify());
			notifyInfo.setExpress_number(numberText);
			notifyInfo.setRemarks("");
			notifyInfo.setStatus("");
			expressNumbers.add(numberText);
			scanList.add(notifyInfo);
			adapter.notifyDataSetChanged();
			scannedOrders.put(numberText,true);
			SKuaidiApplication.getInstance().getDaoSession().getNumberCacheDao().insertOrReplace(new NumberCache(numberText));
		}
	}

	public void finish(View view) {
		scanFinish();
	}

	/**
	 * Returns whatever has been collected, an empty list if nothing was scanned, and closes the
	 * screen.
	 */
	public void scanFinish() {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("express_list", expressNumbers);
		setResult(RESULT_OK, intent);
		finish();
	}

	public void back(View view) {
		showDiscardDialog(view);
	}

	/**
	 * 放弃扫描对话框
	 * @param v
	 */
	private void showDiscardDialog(View v) {
		// Nothing would be lost, so the screen closes without asking.
		if(scanList == null || scanList.size() == 0){
			finish();
			return;
		}
		dialog = new CustomDialog(context,5,v);
		if (!dialog.isShowing()) {
			dialog.setTitle("放弃扫描");
			dialog.setCommonContent("你将放弃已经扫描的单号!\n确认放弃？");
			dialog.setPositiveButtonTitle("确认");
			dialog.setNegativeButtonTitle("取消");
			// Confirming wipes the whole order table and every NumberCache row, not only the
			// numbers from this screen.
			dialog.setPositiveClickListener(new CustomDialog.OnPositiveClickListener() {
				
				@Override
				public void onClick() {
					dialog.dismiss();
					orderManager.clearTableOrder();
					finish();
					SKuaidiApplication.getInstance().getDaoSession().getNumberCacheDao().deleteAll();
				}
			});
			// Avoids showing a dialog on an activity that is already closing.
			if(!isFinishing()) {
				dialog.showDialog();
			}
		}else{
			if(!isFinishing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Called on each continuous scan. It reopens the camera driver through initCamera, which
	 * builds a decode handler only if none exists, then resumes preview and decoding and shows the
	 * finish tip.
	 */
	protected void restartScan() {
	    SurfaceView scanPreview = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = scanPreview.getHolder();
		initCamera(surfaceHolder);
		if (decodeHandler != null)
			decodeHandler.restartPreviewAndDecode();
		setTipVisibility(View.VISIBLE);
	}


	protected void setTipVisibility(int visibility) {
		if (visibility == View.GONE) {
			captureFinishView.setVisibility(View.GONE);
		} else {
			captureFinishView.setVisibility(visibility);
		
		}
	}

	/**
	 * Runs from onResume and reuses a player once it is prepared. If loading the raw beep fails
	 * the player is dropped, and playBeepAndVibrate then plays nothing but can still vibrate.
	 */
	private void initBeepSound() {
		if (playBeepEnabled && beepPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			beepPlayer.setOnCompletionListener(beepCompletionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				beepPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				beepPlayer.prepare();
			} catch (IOException e) {
				beepPlayer = null;
			}
		}
	}

	// 初始化扫描提示铃声
	private void initRingtone() {
		Uri defaultUri = ToastUtil.getResourceUri(getApplicationContext(), R.raw.scan_required);
		// If no ringtone can be built from the raw resource, playRepeatedTone only vibrates.
		ringtone = RingtoneManager.getRingtone(getApplicationContext(), defaultUri);
		if (ringtone != null) {
			ringtone.setStreamType(AudioManager.STREAM_MUSIC);
		}
	}

	public void playRepeatedTone() {
		if (ringtone != null)
			ringtone.play(); // 播放响铃
		if (vibrateEnabled == true) {
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	protected void playBeepAndVibrate() {
		if (playBeepEnabled && beepPlayer != null)
			beepPlayer.start();
		if (vibrateEnabled== true) {
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}

	}

	
	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer player) {
			player.seekTo(0);
		}
	};

	public ViewfinderView getViewfinderView() {

		return viewfinderView;
	}

	/**
	 * Returns null before the camera opens, after a failed open and after onPause.
	 */
	public Handler getHandler() {
		return decodeHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	
	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView scanPreview = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = scanPreview.getHolder();
		// With a live surface the camera opens now; otherwise this activity registers as the
		// surface callback and surfaceCreated opens it.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeepEnabled = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate modes turn the beep off, but vibration stays on.
		if (audioService.getRingerMode() != RINGER_NORMAL) {
			playBeepEnabled = false;
		}
		initBeepSound();
		vibrateEnabled= true;
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops decoding and discards the handler, so the next initCamera builds a new one.
		if (decodeHandler != null) {
			decodeHandler.quitSynchronously();
			decodeHandler = null;
		}
	}

	@Override
	protected void onDestroy() {
		CameraManager.get().closeDriver();
        EventBus.getDefault().unregister(this);
		super.onDestroy();
		if (MakeCollectionsActivity.activityList != null) {
			MakeCollectionsActivity.activityList.remove(this);
		}
		// Detaches and releases the beep player so it holds no media resources after the screen is
		// gone.
		if (beepPlayer != null) {
			beepPlayer.setOnCompletionListener(null);
			beepCompletionListener = null;
			beepPlayer.release();
			beepPlayer = null;
		}

	}
	@Override
	protected void onStop(){
		// Closes the camera driver when the screen is no longer visible; onResume reopens it
		// through initCamera.
		CameraManager.get().closeDriver();
		super.onStop();
	}

	
}
