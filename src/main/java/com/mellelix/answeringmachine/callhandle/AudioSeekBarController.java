package com.mellelix.answeringmachine.callhandle;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.SeekBar;

import com.mellelix.answeringmachine.callermessage.IGetSeekBarStopEvent;

/**
 * Joins a play dialog's seek bar to PlayService for one recorded file. startPlayer plays the file
 * and keeps the bar in step, dragging the bar seeks, and stop() stops. When the file ends, the
 * list fragment on screen is told through IGetSeekBarStopEvent.stopdata().
 */
public class AudioSeekBarController implements SeekBar.OnSeekBarChangeListener,
		MediaPlayer.OnCompletionListener {

	private static final int UPDATE_INTERVAL = 200;
	private final String mPath;
	private final Handler mHandler = new Handler();
	private SeekBar mSeekBar;

	private final Runnable mUpdater = new Runnable() {
		@Override
		public void run() {
			MediaPlayer player = PlayService.getPlayer();
			if (player != null && player.isPlaying()) {
				mSeekBar.setMax(player.getDuration());
				mSeekBar.setProgress(player.getCurrentPosition());
			}
			mHandler.postDelayed(this, UPDATE_INTERVAL);
		}
	};

	public AudioSeekBarController(String path) {
		mPath = path;
	}

	public void startPlayer(SeekBar seekBar) {
		mSeekBar = seekBar;
		Context context = seekBar.getContext();
		PlayService.setOnCompletionListener(this);
		context.startService(new Intent(context, PlayService.class).putExtra(
				PlayService.EXTRA_PATH, mPath));
		mHandler.removeCallbacks(mUpdater);
		mHandler.post(mUpdater);
	}

	public void stop() {
		mHandler.removeCallbacks(mUpdater);
		Context context = mSeekBar.getContext();
		context.stopService(new Intent(context, PlayService.class));
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		MediaPlayer player = PlayService.getPlayer();
		if (fromUser && player != null) {
			player.seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mHandler.removeCallbacks(mUpdater);
		mSeekBar.setProgress(mSeekBar.getMax());
		// The dialog's context wraps the activity that holds the list fragments.
		Context context = mSeekBar.getContext();
		while (context instanceof ContextWrapper && !(context instanceof FragmentActivity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		if (context instanceof FragmentActivity) {
			for (Fragment fragment : ((FragmentActivity) context).getSupportFragmentManager().getFragments()) {
				if (fragment instanceof IGetSeekBarStopEvent && fragment.isResumed()) {
					((IGetSeekBarStopEvent) fragment).stopdata();
				}
			}
		}
	}
}
