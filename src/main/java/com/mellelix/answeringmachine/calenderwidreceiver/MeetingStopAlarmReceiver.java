/*
 * Receives the broadcast from the meeting notification's action button and hands the work to
 * MeetingStopService, which restores the normal profile.
 */
package com.mellelix.answeringmachine.calenderwidreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeetingStopAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("Alarm Stopped for Event");
		Intent i = new Intent(context, MeetingStopService.class);
		context.startService(i);
	}
}
