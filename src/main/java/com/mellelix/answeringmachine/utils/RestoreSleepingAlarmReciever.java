/*
 * Reschedules the daily quiet-hours alarms from saved settings whenever this receiver gets a
 * broadcast. onReceive reads the on/off flag and the begin and end times (text like "10:30 PM")
 * through Utility.getLoalData and stores the times in instance fields. It then calls the start and
 * end scheduling methods, which parse those fields. Each method sets an RTC_WAKEUP alarm repeating
 * daily, one for the start receiver and one for the stop receiver.
 */
package com.mellelix.answeringmachine.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mellelix.answeringmachine.SleepingAlaramStartServiceReceiver;
import com.mellelix.answeringmachine.SleepingAlaramStopServiceReceiver;
import com.mellelix.answeringmachine.calenderwidreceiver.MeetingStartService;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class RestoreSleepingAlarmReciever extends BroadcastReceiver
{
	/**
	 * Static, so each receiver instance overwrites the managers and PendingIntents left by the
	 * previous one.
	 */
	private static AlarmManager alarmManager;
	private static AlarmManager alarmManagerEnd;
	private static PendingIntent alarmIntent;
	private static PendingIntent alarmIntentEnd;

	/**
	 * Filled by onReceive before either scheduling method runs; both methods read these fields
	 * instead of taking parameters.
	 */
	String TimePickerBeginValue = "";
	String TimePickerEndValue = "";
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		System.out.println("========Inside Restore sleeping alarm receiver");
		if(Utility.getLoalData(context, "Sleeping Silence").equalsIgnoreCase("true"))
		{
			TimePickerBeginValue = Utility.getLoalData(context, "Time Picker Begin");
			TimePickerEndValue = Utility.getLoalData(context, "Time Picker End");

			// Nothing is scheduled unless both times are saved.
			if(!TimePickerBeginValue.equalsIgnoreCase("") && !TimePickerEndValue.equalsIgnoreCase(""))
			{
				System.out.println("MeetingStartService.IS_MEETING_PROFILE:::"+MeetingStartService.IS_MEETING_PROFILE);

				CreateSleepingAlarm(context);
				CreateSleepingAlarmEnd(context);

				Log.d("Error","Sleeping settings silence selected");
			}
		}	
	}
	boolean CreateSleepingAlarm(Context mContext) {
		int begHour;
		alarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(mContext,SleepingAlaramStartServiceReceiver.class);
		// FLAG_CANCEL_CURRENT drops any matching PendingIntent and makes a fresh one, so the
		// previous start alarm is replaced.
		alarmIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		if(TimePickerBeginValue.equalsIgnoreCase("")){
			System.out.println("hgjhgghgjhgjhgjgjgjhhjhj");
		}
		else
		{
			String[] TimePickerBeginTime = TimePickerBeginValue.split(":");
			String[] minutes = TimePickerBeginTime[1].split(" ");
			Log.e(minutes[0],"Minutessssssssss");


			Calendar calendar = new GregorianCalendar();
			calendar.setTimeInMillis(System.currentTimeMillis());

			begHour = Integer.parseInt(TimePickerBeginTime[0]);
			if(minutes[1].equalsIgnoreCase("AM"))
			{
				calendar.set(Calendar.HOUR_OF_DAY, begHour);
				Log.e(String.valueOf(begHour),"Hours");
			}
			else
			{
				if(begHour == 12  )
				{
					calendar.set(Calendar.HOUR_OF_DAY, 12);
					Log.e("12","Its noon ");
				}
				else if( begHour < 12 )
				{
					calendar.set(Calendar.HOUR_OF_DAY, begHour + 12);
					Log.e(String.valueOf(begHour + 12),"Hours");
				}
			}
			// The start fires one minute early. A minute of 00 gives -1, which the lenient
			// Calendar rolls back, so "9:00 PM" becomes 20:59.
			calendar.set(Calendar.MINUTE, Integer.parseInt(minutes[0])-1);
			calendar.set(Calendar.SECOND, 0);

			// The trigger uses today's date. A time already passed fires at once while the window
			// is still open; when today's window has already ended (its end lies between the start
			// and now) the first alarm waits for tomorrow. Then it repeats every 24 hours.
			String[] end = TimePickerEndValue.split("[: ]");
			Calendar endToday = new GregorianCalendar();
			// Converts the 12-hour end time to 0-23: "12:00 AM" gives 0, "12:30 PM" gives 12,
			// "6:45 PM" gives 18.
			endToday.set(Calendar.HOUR_OF_DAY, Integer.parseInt(end[0]) % 12 + (end[2].equalsIgnoreCase("PM") ? 12 : 0));
			endToday.set(Calendar.MINUTE, Integer.parseInt(end[1]));
			// Example: with start 13:00, end 14:00 and now 15:00, the start is before the end and
			// the end has passed, so the first alarm moves to tomorrow. With start 22:29 and end
			// 6:00, the alarm stays on today.
			if (calendar.before(endToday) && endToday.getTimeInMillis() < System.currentTimeMillis()) {
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			}
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
					AlarmManager.INTERVAL_DAY, alarmIntent);
		}
		return true;
	}

	boolean CreateSleepingAlarmEnd(Context mContext) 
	{
		alarmManagerEnd = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		Intent intentEnd = new Intent(mContext,SleepingAlaramStopServiceReceiver.class);
		// Flag 0 reuses a matching PendingIntent. It targets the stop receiver, so request code 0
		// does not clash with the start intent.
		alarmIntentEnd = PendingIntent.getBroadcast(mContext, 0, intentEnd,0);

		if(!TimePickerEndValue.equalsIgnoreCase(""))
		{

			String[] TimePickerEndTime = TimePickerEndValue.split(":");
			String[] minutes = TimePickerEndTime[1].split(" ");
			Log.e(minutes[0],"Minutessssssssss");

			Calendar calendar = new GregorianCalendar();
			calendar.setTimeInMillis(System.currentTimeMillis());

			int endHour = Integer.parseInt(TimePickerEndTime[0]);
			if(minutes[1].equalsIgnoreCase("AM"))
			{
				calendar.set(Calendar.HOUR_OF_DAY, endHour);
				Log.e(String.valueOf(endHour),"Hours");
			}
			else
			{
				if(endHour == 12  )
				{
					calendar.set(Calendar.HOUR_OF_DAY, 12);
					Log.e("12","Its noon ");
				}
				else if( endHour < 12 )
				{
					calendar.set(Calendar.HOUR_OF_DAY, endHour + 12);
					Log.e(String.valueOf(endHour + 12),"Hours");
				}
			}
			// Unlike the start, no minute is taken off and no day is added, so this trigger always
			// uses today's date.
			calendar.set(Calendar.MINUTE, Integer.parseInt(minutes[0]));
			calendar.set(Calendar.SECOND, 0);

			alarmManagerEnd.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
					AlarmManager.INTERVAL_DAY, alarmIntentEnd);
		}

		return true;
	}
}
