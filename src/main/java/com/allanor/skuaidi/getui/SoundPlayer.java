package com.allanor.skuaidi.getui;

import android.media.MediaPlayer;
import android.net.Uri;

import com.allanor.skuaidi.application.SKuaidiApplication;

/**
 * Plays one sound at a time; a new sound stops the one playing.
 */
public class SoundPlayer {

	private static SoundPlayer instance;
	private MediaPlayer player;

	public static synchronized SoundPlayer getInstance(boolean speaker) {
		if (instance == null) {
			instance = new SoundPlayer();
		}
		return instance;
	}

	public synchronized void playSound(Uri uri) {
		if (player != null) {
			player.release();
		}
		player = MediaPlayer.create(SKuaidiApplication.getContext(), uri);
		if (player != null) {
			player.start();
		}
	}
}
