/*
 * Shows or removes one ongoing status-bar notification saying the answering machine is on.
 * updateNotification takes the on/off state and either posts the notification or cancels it. Both
 * paths use the same fixed id, so posting again replaces the shown notification instead of adding
 * a second one, and cancel removes exactly that one.
 */
package com.mellelix.answeringmachine.settings;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.mellelix.answeringmachine.AnsweringMachineApplication;
import com.mellelix.answeringmachine.MainActivity;
import com.mellelix.answeringmachine.R;

public class AutoAnswerNotifier {
	private Context mContext;

	private NotificationManager mNotificationManager;

	/**
	 * The one id shared by notify, cancel and the PendingIntent request code, which ties all three
	 * to the same notification.
	 */
	private static final int NOTIFICATION_ID = 1;

	public AutoAnswerNotifier(Context context) {
		mContext = context;
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		PreferenceManager.getDefaultSharedPreferences(context);
		
	}

	public void updateNotification(boolean status) {
		if (status) {
			enableNotification();
		} else {
			disableNotification();
		}
	}

	private void enableNotification() {

		Intent notificationIntent = new Intent(mContext, MainActivity.class);
		// Tapping the notification starts MainActivity with a currentTab extra of 2.
		notificationIntent.putExtra("currentTab", 2);
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, NOTIFICATION_ID, notificationIntent, 0);
		Notification notification = AnsweringMachineApplication.getAppNotificationIcon();
		notification.setLatestEventInfo(mContext, mContext.getString(R.string.app_name),
				"Answering machine is on", contentIntent);
		// With the ongoing and no-clear flags, a swipe or "clear all" cannot remove the
		// notification; only disableNotification does.
		notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
		mNotificationManager.notify(NOTIFICATION_ID, notification);
	}

	private void disableNotification() {
		mNotificationManager.cancel(NOTIFICATION_ID);
	}
}
