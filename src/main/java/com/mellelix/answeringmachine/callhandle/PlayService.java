package com.mellelix.answeringmachine.callhandle;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

/**
 * Plays one recorded call. Each start plays the file named by the "path" extra in place of the
 * one playing, and stopping the service stops playback, so a screen that stops it on pause never
 * leaves a message playing. AudioSeekBarController follows the player.
 */
public class PlayService extends Service {

	public static final String EXTRA_PATH = "path";
	private static MediaPlayer mPlayer;
	private static MediaPlayer.OnCompletionListener mCompletionListener;

	public static MediaPlayer getPlayer() {
		return mPlayer;
	}

	/**
	 * Told when the next file started here ends.
	 */
	public static void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		mCompletionListener = listener;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		releasePlayer();
		try {
			mPlayer = new MediaPlayer();
			mPlayer.setDataSource(intent.getStringExtra(EXTRA_PATH));
			mPlayer.setOnCompletionListener(mCompletionListener);
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			Log.e("PlayService", "cannot play " + intent.getStringExtra(EXTRA_PATH), e);
			releasePlayer();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		releasePlayer();
		super.onDestroy();
	}

	private static void releasePlayer() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
