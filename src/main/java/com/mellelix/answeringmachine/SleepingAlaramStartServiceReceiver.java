/*
 * Starts SleepingStartService for every broadcast delivered here, without reading the intent's
 * action or extras.
 */
package com.mellelix.answeringmachine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SleepingAlaramStartServiceReceiver extends BroadcastReceiver 
{
    String sleepingStatus;
	String message;
	String whomToReply;
	String autoDisconnectTime;
	String nextCallRecord;
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Intent sleepingService=new Intent(context,SleepingStartService.class);
		context.startService(sleepingService);
	}
}
