/*
 * Ties one unlock receiver to the service's lifetime: onCreate registers it, onDestroy unregisters
 * it, and each received broadcast calls the popup with true.
 */
package com.mellelix.answeringmachine.unlockevent;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Started at app start. While it runs, each unlock (ACTION_USER_PRESENT) shows the answering
 * machine popup with what it recorded.
 */
public class LockScreenService extends Service {

	private final BroadcastReceiver mUnlockReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			AMSmallPopUP.showAMPopUPWindow(context, true);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(mUnlockReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY lets the system restart the service after killing it, and the new
		// instance's onCreate registers the receiver again.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mUnlockReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
