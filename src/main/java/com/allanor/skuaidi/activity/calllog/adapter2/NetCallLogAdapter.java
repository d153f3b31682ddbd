/*
 * Shows a list of network call records with caller, duration, date and, when a recording exists,
 * play and share buttons. Each row's play state lives in playStateArray, keyed by list position:
 * null means untouched, "active" means playing or loading, "default" means stopped. A play click
 * flips that state and then either posts a stop event or finds the audio. It plays a local copy if
 * one exists, or else starts a background download that posts a play event once enough of the file
 * has arrived. Playback itself happens elsewhere; this adapter only posts EventBus messages.
 */
package com.allanor.skuaidi.activity.calllog.adapter2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.calllog.utils2.net.download.DownloadProgressListener;
import com.allanor.skuaidi.activity.calllog.utils2.net.download.FileDownloader;
import com.allanor.skuaidi.activity.model.SKuaidiNetCallInfo;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.entry.MessageEvent;
import com.allanor.skuaidi.manager.UMShareManager;
import com.allanor.skuaidi.util.Constants;
import com.allanor.skuaidi.util.FileUtils;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.allanor.skuaidi.util.UtilToolkit;
import com.allanor.skuaidi.util.Utility;
import com.allanor.skuaidi.util.UtilityTime;
import com.socks.library.KLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络电话适配器
 */
@SuppressLint("SimpleDateFormat")
public class NetCallLogAdapter extends BaseAdapter {
	/**
	 * Application context, used for inflating rows and checking the network; the Activity is kept
	 * separately for sharing and for runOnUiThread.
	 */
	private Context context;
	private Activity mActivity;
	public List<SKuaidiNetCallInfo> callLogs;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Keyed by list position, not by record, so the states only stay meaningful while the list
	 * order is unchanged.
	 */
	private SparseArray<String> playStateArray = new SparseArray<String>();

	public SparseArray<String> getPlayStateArray() {
		return playStateArray;
	}

	public void setPlayStateArray(SparseArray<String> playStateArray) {
		this.playStateArray = playStateArray;
	}

	public NetCallLogAdapter(Activity mActivity, List<SKuaidiNetCallInfo> aCallLogs) {
		this.mActivity = mActivity;
		this.context = mActivity.getApplicationContext();
		this.callLogs = aCallLogs;
	}

	@Override
	public int getCount() {
		return callLogs.size();
	}

	@Override
	public SKuaidiNetCallInfo getItem(int position) {
		return callLogs.get(position);
	}

	/**
	 * For what values 2 and 3, resets every row to the play icon and posts event 242 so that any
	 * current playback stops; other values do nothing.
	 */
	public void updateData(int what) {
		switch(what){
			case 2:
			case 3:
				playStateArray.clear();
				notifyDataSetChanged();
				MessageEvent messageEvent = new MessageEvent(242,"stop play");
				EventBus.getDefault().post(messageEvent);
				break;
		}
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across data changes.
		return position;
	}

	public static class ViewHolder {
		public TextView callerName;
		public TextView call_phone;
		public TextView call_time;
		public TextView call_date;
		public ImageView iv_share;
		public ImageView iv_play;
		public LinearLayout ll_audio_parent;
	}

	/**
	 * Shared across getView calls, so it is only valid within the call that last set it.
	 */
	ViewHolder holder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.net_callinfo_item, null);
			holder = new ViewHolder();
			holder.callerName = (TextView) convertView.findViewById(R.id.caller_name);
			holder.call_time = (TextView) convertView.findViewById(R.id.call_time);
			holder.call_phone = (TextView) convertView.findViewById(R.id.cust_tel);
			holder.call_date = (TextView) convertView.findViewById(R.id.call_date);
			holder.ll_audio_parent = (LinearLayout) convertView.findViewById(R.id.ll_iv_audio_parent);
			holder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play_netcall_audio);
			holder.iv_share = (ImageView) convertView.findViewById(R.id.iv_netcall_share);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// With no caller name, the number takes the name slot and the separate phone line is
		// hidden, so a number is never shown twice.
		if (TextUtils.isEmpty(getItem(position).getCallerName())) {
			holder.call_phone.setVisibility(View.GONE);
			holder.callerName.setText(getItem(position).getPhoneNumber());
		} else {
			holder.call_phone.setVisibility(View.VISIBLE);
			holder.callerName.setText(getItem(position).getCallerName());
			holder.call_phone.setText(getItem(position).getPhoneNumber());
		}
		holder.call_time.setText(UtilityTime.formatTime(Long.valueOf(getItem(position).getCallDuration())));
		Utility.setTimeDate2(format.format(new Date(getItem(position).getCallDate())), holder.call_date);

		// Read before binding so that a recycled view shows the state of this position rather than
		// the one it last showed.
		final String state = playStateArray.get(position);
		if (!TextUtils.isEmpty(getItem(position).getRecordurl())) {
			holder.ll_audio_parent.setVisibility(View.VISIBLE);
			// Only an explicit "active" or any non-"default" value shows the stop icon; a null
			// state means never clicked and shows play.
			if(state!=null){
				if("default".equals(state)){
					holder.iv_play.setBackgroundResource(R.drawable.record_play_small);
				}else{
					holder.iv_play.setBackgroundResource(R.drawable.record_stop_small);
				}
			}else{
				holder.iv_play.setBackgroundResource(R.drawable.record_play_small);
			}

			// A fresh listener is bound on every call because convertView may be reused for a
			// different position.
			holder.iv_play.setOnClickListener(new OnlineAudioPlayListener(getItem(position).getRecordurl(),holder.iv_play,position));

			holder.iv_share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The stored recording path is relative, so the host is prefixed here to form
					// the full audio address.
					String musicUrl="http://upload.courier.example"+getItem(position).getRecordurl();
					String musicEncodeUrl="";
					try {
						// The whole audio URL is encoded because it is placed inside the
						// downloadUrl query parameter; UTF-8 is always supported, so
						// musicEncodeUrl only stays empty in theory.
						musicEncodeUrl = URLEncoder.encode(musicUrl,"UTF-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					// downloadUrl is left last and empty so that the encoded audio address can
					// simply be appended to it.
					String Url = "http://m.courier.example/help/voice_detail?nickName="+ SkuaidiSpf.getLoginUser().getUserName()+"&callPhone="+getItem(position).getPhoneNumber()+"&callDate="+getItem(position).getCallDate()+"&callDuration="+getItem(position).getCallDuration()+"&downloadUrl=";
					String targetUrl = Url+musicEncodeUrl;
					String title = "网络电话录音";
					String content = "被叫："+getItem(position).getPhoneNumber()+"\n日期："+Utility.getTimeDate2(format.format(new Date(getItem(position).getCallDate())));

					Map<String, String> shareTexts = new HashMap<String, String>();
					shareTexts.put("WEIXIN_CIRCLE", content);
					shareTexts.put("WEIXIN", content);
					shareTexts.put("QQ", content);
					shareTexts.put("QZONE", content);
					shareTexts.put("SINA", content);
					// SMS and email carry only text, so the page link is written into the message;
					// the other channels get the link through targetUrl.
					shareTexts.put("SMS", content + "\n录音地址：(复制到浏览器打开)"+targetUrl);
					shareTexts.put("EMAIL", content + "\n录音地址：(复制到浏览器打开)"+targetUrl);
					UMShareManager.openShareNetCall(mActivity, title, shareTexts,targetUrl, R.drawable.icon_share_call_log,musicUrl);
				}
			});
		} else {
			// INVISIBLE rather than GONE keeps the row height the same whether or not a recording
			// exists.
			holder.ll_audio_parent.setVisibility(View.INVISIBLE);
			holder.iv_play.setBackgroundResource(R.drawable.record_play_small);
		}
		return convertView;
	}

	/**
	 * Captures the URL, icon and position at bind time; the click toggles the stored state for
	 * that position and updates the icon directly.
	 */
	public class OnlineAudioPlayListener implements View.OnClickListener {
		private String url = "";
		private ImageView iv_play;
		private int position;

		public OnlineAudioPlayListener(String url, ImageView iv_play, int position) {
			this.url = url;
			this.iv_play = iv_play;
			this.position = position;
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public ImageView getIv_play() {
			return iv_play;
		}

		@Override
		public void onClick(View v) {
			if (!TextUtils.isEmpty(url)) {
				String recording_url = Constants.host("http://upload.courier.example")+url;
				KLog.i("kb", recording_url);
				String tag = playStateArray.get(position);
				// Toggle: "default" becomes "active" with the stop icon, and "active" becomes
				// "default" with the play icon. A null state was never clicked, so it is treated
				// as a first press.
				if (tag != null) {
					KLog.i("kb", "iv_play Tag:--->" + tag);
					iv_play.setBackgroundResource("default".equals(tag) ? R.drawable.record_stop_small : R.drawable.record_play_small);
					playStateArray.put(position, "default".equals(tag)?"active":"default");
				} else {
					iv_play.setBackgroundResource(R.drawable.record_stop_small);
					playStateArray.put(position, "active");
				}
				KLog.i("kb", "iv_play Tag:--->" + playStateArray.get(position));
				// Only the new "active" state loads audio; any switch to "default" posts event 242
				// to stop playback.
				if("active".equals(playStateArray.get(position))){
					checkAudioExists(recording_url,v);
				}else{
					MessageEvent messageEvent = new MessageEvent(242,"stop right now");
					EventBus.getDefault().post(messageEvent);
				}
			}else{
				UtilToolkit.showToast("录音无法播放,刷新后重试");
			}
		}

		/**
		 * The local copy mirrors the URL path under the root folder; for a url of /a/b.amr, the
		 * file is root/a/b.amr and the folder is root/a.
		 */
		private void checkAudioExists(String fileUrl, View v) {
			File saveDir = new File(FileUtils.toRootPath()+url.substring(0, url.lastIndexOf("/")));
			if (!FileUtils.fileExists(FileUtils.toRootPath()+url)) {
				if(!Utility.isNetworkAvailable(context.getApplicationContext())){
					UtilToolkit.showToast("录音无法播放,请检查您的网络连接");
					// Called only after the state became "active", so tag is "active". The icon
					// then goes back to play and the state to "default", undoing the click.
					String tag = playStateArray.get(position, "");
					if("default".equals(tag))
						iv_play.setBackgroundResource(R.drawable.record_stop_small);
					else
						iv_play.setBackgroundResource(R.drawable.record_play_small);
					playStateArray.put(position, "default".equals(tag) ? "active" : "default");
				}else{
					// The folder is created only when the network is up, because only then will a
					// download be written into it.
					if (!FileUtils.fileExists(FileUtils.toRootPath()+url.substring(0, url.lastIndexOf("/"))))
						FileUtils.fileMkdirs(FileUtils.toRootPath()+url.substring(0, url.lastIndexOf("/")));
					if (!saveDir.isDirectory()) {
						KLog.i("kb", "saveDir is not directory");
					} else {
						// Event 244 is posted before the download starts so that any earlier
						// playback stops while the new file arrives.
						MessageEvent messageEvent = new MessageEvent(244,"stop preplay while downloading");
						EventBus.getDefault().post(messageEvent);
						download(fileUrl,saveDir,position,url);
					}
				}
			}else{
				// A cached file plays at once: event 241 carries the local path and the row
				// position.
				MessageEvent messageEvent = new MessageEvent(241,FileUtils.toRootPath()+url);
				messageEvent.setPosition(position);
				EventBus.getDefault().post(messageEvent);
			}
		}
	}

	/**
	 * Each call starts its own unpooled thread; no reference to the task is kept.
	 */
	public void download(String path, File saveDir, int position, String url) {
		KLog.i("kb", "开始异步下载$$$$");
		DownloadTask downloadTask = new DownloadTask(path,saveDir,position, url);
		new Thread(downloadTask).start();
	}

	/**
	 * Runs on its own thread. Progress callbacks arrive on that thread too, so they talk to the UI
	 * only through the UI thread and EventBus posts.
	 */
	private final class DownloadTask implements Runnable{
		private String path;
		private File saveDir;
		private FileDownloader loader;
		private int position;
		private String url;
		/**
		 * Makes sure the early-play event is posted at most once per download, even though
		 * progress callbacks keep arriving.
		 */
		private boolean isStart = false;

		public DownloadTask(String path, File saveDir,int position,String url){
			this.path = path;
			this.saveDir = saveDir;
			this.position = position;
			this.url = url;
		}
		/**
		 * 退出下载
		 */
		public void exit()
		{
			if(loader!=null) loader.exit();
		}

		DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {
			@Override
			public void onDownloadSize(int size,int totalSize,String filePath) {
				//通知目前已经下载完成的数据长度
				float percent = (float)size/totalSize;
				KLog.i("kb","download size:--->"+size+";totalSize:--->"+totalSize+";percent:--->"+percent);
				// Playback starts on a partial file: with 200 of 1000 bytes, percent is 0.2, so
				// event 241 is posted. If totalSize is 0, the float division gives NaN or Infinity
				// instead of throwing, and NaN never passes this test.
				if(percent>=0.2 && !isStart){
					// The row's state is read on the UI thread, the one that changes it.
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							String tag = playStateArray.get(position);
							// If the user stopped this row while it was downloading, the state is
							// no longer "active" and nothing is played.
							if("active".equals(tag)){
								MessageEvent messageEvent = new MessageEvent(241,filePath);
								messageEvent.setPosition(position);
								EventBus.getDefault().post(messageEvent);
							}
						}
					});
					isStart = true;
				}
			}
			@Override
			public void onDownloadComplete(String path) {
				KLog.i("kb","download complete");
			}
		};

		@Override
		public void run() {
			try {
				// 实例化一个文件下载器
				loader = new FileDownloader(SKuaidiApplication.getInstance(), path, saveDir, 10);
				loader.download(downloadProgressListener);
			} catch (Exception e) {
				// Event 2 with the position tells the listener which row to stop. Event 238 then
				// carries the error text to show.
				MessageEvent messageEvent = new MessageEvent(2,"auto stop play");
				messageEvent.setPosition(position);
				EventBus.getDefault().post(messageEvent);
				// 下载失败：删除残留文件并提示无法播放
				KLog.e("kb", e.getMessage());
				FileUtils.fileDelete(FileUtils.toRootPath()+url);
				MessageEvent messageEventAgain = new MessageEvent(238,"录音播放失败,请检查您的网络环境");
				EventBus.getDefault().post(messageEventAgain);
			}
		}
	}
}
