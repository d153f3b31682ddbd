/*
 * Playback is driven entirely by EventBus: the service registers in onCreate and unregisters in
 * onDestroy. onEvent and stop are synchronized on the service, so a completion callback and a new
 * event do not release the player at the same time.
 */
package com.allanor.skuaidi.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.allanor.skuaidi.entry.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 播放网络电话录音：事件 241 播放 message 里的文件，242、244 停止播放，243 结束服务；
 * 播放停止时发事件 2（带所在行），列表把该行恢复为播放图标
 */
public class AudioOnLinePlayService extends Service {
	private MediaPlayer player;
	private int position;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		stop();
		super.onDestroy();
	}

	@Subscribe
	public synchronized void onEvent(MessageEvent event) {
		switch (event.type) {
		case 241:
			// Stopping first ends the current track, which posts event 2 for the old row before
			// position is overwritten.
			stop();
			position = event.position;
			player = new MediaPlayer();
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stop();
				}
			});
			try {
				player.setDataSource(event.message);
				// prepare is synchronous and blocks the event's thread until the source is ready.
				// If anything fails, stop still posts event 2 so the row resets.
				player.prepare();
				player.start();
			} catch (Exception e) {
				e.printStackTrace();
				stop();
			}
			break;
		case 242:
		case 244:
			stop();
			break;
		case 243:
			stopSelf();
			break;
		}
	}

	private synchronized void stop() {
		if (player != null) {
			player.release();
			player = null;
			MessageEvent event = new MessageEvent(2, "auto stop play");
			event.setPosition(position);
			EventBus.getDefault().post(event);
		}
	}
}
