/*
 * Handles the meeting start alarm set by CalendarReceiver: it keeps the alarm's intent in the
 * static SCHEDULE_INTENT and starts MeetingStartService.
 */
package com.mellelix.answeringmachine.calenderwidreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeetingStartAlarmReceiver extends BroadcastReceiver {
    String profileName, message, whomToReply, nextCallRecord, mAutoDisconnectTime, sleepingStatus;
    public static Intent SCHEDULE_INTENT;
    int mSoundProfile;
    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("Omg Start you are here");
        // The service intent built below carries none of the alarm's extras (Title, Date, Start
        // Time, End Time, UNIQUE_ID), so they can be reached only through this static field, which
        // the next alarm overwrites.
        SCHEDULE_INTENT = intent;
        System.out.println("MARA ALARM UNIQUE ID:::" + intent.getStringExtra("UNIQUE_ID"));

        System.out.println("MARA ALARM UNIQUE ID  Start Time:::" + intent.getStringExtra("Start Time"));
        System.out.println("MARA ALARM UNIQUE ID  End Time:::" + intent.getStringExtra("End Time"));
        System.out.println("MARA ALARM UNIQUE ID  Date:::" + intent.getStringExtra("Date"));

        Intent service = new Intent(context, MeetingStartService.class);
        context.startService(service);
    }
}
