/*
 * Holds one process-wide KeyguardLock and disables or re-enables the keyguard through it.
 * SetKeygard must run first, because lock and unLock call methods on the field it assigns, and
 * that field starts out null.
 */
package com.mellelix.answeringmachine;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Handler;

public class EnableKeyLock {

	private static KeyguardManager.KeyguardLock keyguard;

	public static void lock(Context mContext) {
		getKeygard(mContext).reenableKeyguard();
	}

	public static void unLock(Context mContext) {
		getKeygard(mContext).disableKeyguard();

		Handler handler = new Handler();
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (!ContantClass.isSendSMS()) {
				}
			}
		});

	}

	public static void SetKeygard(Context mContext) {
		KeyguardManager keyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
		keyguard = keyguardManager.newKeyguardLock("ReceiveScreen");

	}

	/**
	 * The context argument is ignored, and the method returns the shared field as it is.
	 */
	public static KeyguardManager.KeyguardLock getKeygard(Context mContext) {
		return keyguard;
	}

}
