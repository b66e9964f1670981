package com.mellelix.answeringmachine.callhandle;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.util.Log;

import com.mellelix.answeringmachine.utils.Utility;

import java.io.File;

/**
 * Records the call while the service runs. Starting it writes the call to a new
 * "CallRecord<millis>.mp3" file in Utility.getDataDir, which Utility renames after the stored call
 * once it ends; stopping it stops and releases the recorder.
 */
public class CallRecordSaveDataService extends Service {

	private MediaRecorder mRecorder;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (mRecorder == null) {
			try {
				File file = new File(Utility.getDataDir(this), "CallRecord"
						+ System.currentTimeMillis() + ".mp3");
				file.createNewFile();
				mRecorder = new MediaRecorder();
				mRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_CALL);
				mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				mRecorder.setOutputFile(file.getAbsolutePath());
				mRecorder.prepare();
				mRecorder.start();
				Log.i("CallRecorder", "recording to " + file);
			} catch (Exception e) {
				Log.e("CallRecorder", "recording could not start", e);
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				Log.e("CallRecorder", "recording could not stop", e);
			}
			mRecorder.release();
			mRecorder = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
