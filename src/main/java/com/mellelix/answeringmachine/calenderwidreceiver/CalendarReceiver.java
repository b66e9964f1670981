/*
 * Rebuilds the meeting alarms from the calendar provider each time its broadcast arrives. It first
 * tears down an active meeting profile and cancels every request code in the stored ID range for
 * both alarm receivers. It then reads the events and formats each start and end into date and
 * clock strings. meetingStartAlarm and meetingDoneAlarm parse those strings back into a Calendar
 * and set an RTC_WAKEUP alarm, with the meeting details carried as extras. The intents,
 * PendingIntents and alarm managers are static fields that both scheduling methods overwrite on
 * every call, so only the latest values remain in them.
 */
package com.mellelix.answeringmachine.calenderwidreceiver;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.util.Log;

import com.mellelix.answeringmachine.utils.Utility;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Re-schedules meeting start and stop alarms for every calendar event, only when
 * "isPaidApplication" is "true". Each alarm's request code is its event ID. The lowest and highest
 * IDs of the previous run are stored under "Start Alarms" and "End Alarms" so those alarms can be
 * cancelled on the next run.
 */
public class CalendarReceiver extends BroadcastReceiver {
    static Intent intent;
    static Intent intentEnd;
    static PendingIntent alarmIntent, alarmIntentEnd;
    static AlarmManager alarmManager, alarmManagerEnd;
    /**
     * First the ID range loaded from preferences for cancelling, then the range of the current
     * query as it is rebuilt row by row.
     */
    int mFirstEventId, mLastEventId;
    // The event columns to query
    private static final String[] COLS = new String[]{CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND, CalendarContract.Events.CALENDAR_ID,
            CalendarContract.Events._ID};
    static Format df;
    static Format tf1, tf2;
    static String title = "N/A";
    /**
     * Overwritten for each cursor row; they only carry the row's values into the formatting and
     * scheduling calls.
     */
    static Long startTime = 0L, calendarId = 0L, eventId = 0L;
    static Long endTime;
    static int unique_Id;
    private Cursor mCursor = null;

    /**
     * Cancels the previously scheduled meeting alarms and schedules new ones for all calendar events.
     *
     * @param context The current Context in which the receiver is running.
     * @param intent  The Intent being received.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("Calendar Receiver", "Started");
        String mAlarmStart, mAlarmEnd;
        // Unless "isPaidApplication" is "true", nothing is cancelled, stopped or scheduled.
        if (Utility.getLoalData(context, "isPaidApplication").equalsIgnoreCase("true")) {
            mAlarmStart = Utility.getLoalData(context, "Start Alarms");
            mAlarmEnd = Utility.getLoalData(context, "End Alarms");
            Log.e("Calendar Receiver", "mAlarmStart::" + mAlarmStart + "  mAlarmEnd::" + mAlarmEnd);
            // An empty "Start Alarms" means no range has been recorded, so the cancel loop is
            // skipped; otherwise both stored values must parse as integers, and both are written
            // on the first row of each run.
            if (mAlarmStart.equalsIgnoreCase("")) {
                mFirstEventId = 0;
            } else {
                mFirstEventId = Integer.parseInt(mAlarmStart);
                mLastEventId = Integer.parseInt(mAlarmEnd);
            }
            Log.e("Calendar Receiver", "mFirstEventId::" + mFirstEventId);

            // A running meeting profile is ended before the alarms are rebuilt: this app's
            // notifications are cancelled, MeetingStopService is started and the flag is cleared.
            if (MeetingStartService.IS_MEETING_PROFILE) {
                NotificationManager notificationManager = (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
                Intent startIntent = new Intent(context, MeetingStopService.class);
                context.startService(startIntent);
                MeetingStartService.IS_MEETING_PROFILE = false;
            }

            // A stored range of 40 to 45, for example, cancels six start and six stop alarms,
            // including IDs in between that may belong to no event; cancelling a PendingIntent
            // with no alarm set has no effect.
            if (mFirstEventId != 0) {
                // cancelling previously scheduled alarms
                for (int i = mFirstEventId; i <= mLastEventId; i++) {
                    Log.e("Calendar Receiver", "cancelling previous alarms");
                    alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    Intent Start_intent = new Intent(context, MeetingStartAlarmReceiver.class);
                    // This intent has no extras, but PendingIntent matching ignores extras, so the
                    // same receiver class and request code identify the alarm that was set with
                    // FLAG_UPDATE_CURRENT.
                    alarmIntent = PendingIntent.getBroadcast(context, i, Start_intent, 0);
                    alarmManager.cancel(alarmIntent);

                    alarmManagerEnd = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    intentEnd = new Intent(context, MeetingStopAlarmReceiver.class);
                    alarmIntentEnd = PendingIntent.getBroadcast(context, i, intentEnd, 0);
                    alarmManagerEnd.cancel(alarmIntentEnd);
                }
            }

            //setting alarm to all events
            mCursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI, COLS, null, null, null);
            Log.e("Calendar Receiver", "cursor size:::" + mCursor.getCount());
            for (int i = 0; i < mCursor.getCount(); i++) {
                // The cursor starts before the first row, so one moveToNext per pass walks rows 0
                // through getCount() - 1.
                mCursor.moveToNext();
                // Format.format accepts a Long as epoch milliseconds, and both this formatting and
                // the later parsing use the default time zone, so the round trip gives back the
                // same local wall-clock time.
                df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                tf1 = new SimpleDateFormat("h:mm a", Locale.US);
                tf2 = new SimpleDateFormat("h:mm a", Locale.US);
                try {
                    // Indexes follow the order of COLS: title, start, end, calendar ID and event
                    // ID, with both times in epoch milliseconds.
                    title = mCursor.getString(0);
                    startTime = mCursor.getLong(1);
                    endTime = mCursor.getLong(2);
                    calendarId = mCursor.getLong(3);
                    eventId = mCursor.getLong(4);
                    // The stored range is the lowest and highest event IDs, whatever the query
                    // order. The cancel loop later walks every integer between them.
                    if (mCursor.isFirst() || eventId.intValue() < mFirstEventId) {
                        // On the first row the range loaded from preferences is replaced, since it
                        // was only needed for cancelling; after that the range only widens.
                        mFirstEventId = eventId.intValue();
                        Utility.saveToLoalData(context, "Start Alarms", String.valueOf(mFirstEventId));
                    }
                    if (mCursor.isFirst() || eventId.intValue() > mLastEventId) {
                        mLastEventId = eventId.intValue();
                        Utility.saveToLoalData(context, "End Alarms", String.valueOf(mLastEventId));
                    }
                    Log.e("Calendar Receiver", "setting alarm to calender events::");
                    // Times go out as "dd/MM/yyyy" and "h:mm AM/PM", the forms the alarm methods
                    // parse back, whatever the device's locale and 12/24-hour setting. The stop
                    // alarm gets the end's date, as a meeting may end on a later day.
                    meetingStartAlarm(context, String.valueOf(eventId), title, df.format(startTime), tf1.format(startTime), tf2.format(endTime));
                    meetingDoneAlarm(context, String.valueOf(eventId), title, df.format(endTime), tf1.format(startTime), tf2.format(endTime));
                } catch (Exception e) {
                    // A failure on one row, such as an event ID too large for Integer.parseInt,
                    // skips that event only, and the loop goes on with the next one.
                    Log.e("Calendar Receiver", "event not scheduled", e);
                }
            }
            mCursor.close();
        }
    }


    /**
     * Schedules MeetingStartAlarmReceiver at the event's start, using the event ID both as the
     * UNIQUE_ID extra and as the request code. Returns true whether or not an alarm was actually
     * set.
     */
    private static boolean meetingStartAlarm(Context mContext, String EventId, String title,
                                             String startDate, String startTime, String endTime) {
        String meetingTitle = title;
        String meetingEventId = EventId;
        String meetingStartDate = startDate;
        String meetingStartingTime = startTime;
        String meetingEndTime = endTime;
        System.out.println(meetingStartingTime + "  " + meetingEndTime);

        alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        intent = new Intent(mContext, MeetingStartAlarmReceiver.class);
        intent.putExtra("Title", meetingTitle);
        intent.putExtra("Date", meetingStartDate);
        intent.putExtra("Start Time", meetingStartingTime);
        intent.putExtra("End Time", meetingEndTime);
        intent.putExtra("UNIQUE_ID", EventId);

        unique_Id = Integer.parseInt(meetingEventId);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with this request
        // code, so a rescheduled event carries its current title and times.
        alarmIntent = PendingIntent.getBroadcast(mContext, unique_Id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        //Format of the date is dd/MM/yyyy
        String[] mYearMonthDate = meetingStartDate.split("/");
        int mYear = Integer.parseInt(mYearMonthDate[2]);
        int mMonth = Integer.parseInt(mYearMonthDate[1]);
        int mDate = Integer.parseInt(mYearMonthDate[0]);

        // Expects "h:mm AM/PM", e.g. "3:05 PM" gives hour 15, minute 5, "12:30 PM" stays 12 and
        // "12:30 AM" gives 0. A time with no suffix throws at index 1.
        String[] meetingStartTime = meetingStartingTime.split(":");
        int hour = Integer.parseInt(meetingStartTime[0]);

        // \h splits on horizontal whitespace, so "05 PM" yields "05" for the minutes and "PM" for
        // the marker.
        String[] minuteTimeFormat = meetingStartTime[1].split("\\h");
        int minutes = Integer.parseInt(minuteTimeFormat[0]);

        String AMPM = minuteTimeFormat[1];
        if (!AMPM.equalsIgnoreCase("AM")) {
            if (hour == 12 && AMPM.equalsIgnoreCase("PM"))
                hour += 0;
            else
                hour += 12;
        } else if (hour == 12) {
            hour = 0;
        }

        Calendar cur_cal = new GregorianCalendar();
        cur_cal.setTimeInMillis(System.currentTimeMillis());

        // A new GregorianCalendar starts at the current moment, so any field not set below,
        // milliseconds among them, keeps its current value.
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.YEAR, mYear);
        // Calendar.MONTH counts from zero, so a parsed month of 3 is stored as 2.
        calendar.set(Calendar.MONTH, mMonth - 1);
        calendar.set(Calendar.DAY_OF_MONTH, mDate);

        System.out.println("set date::" + calendar.get(Calendar.YEAR) + "   " + calendar.get(Calendar.MONTH) + "  " + calendar.get(Calendar.DATE));

        System.out.println("Alarm Set for " + meetingTitle + " on " + mYear + "  "
                + mMonth + "  " + mDate + " At " + hour + " " + minutes);

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, 0);

        Log.e("Calendar Receiver", "inside meeting start alarm" + (calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()));
        System.out.println("sume::-1");
        // Only a start still in the future gets an alarm; for an event already under way or past,
        // nothing is set, although the PendingIntent above has already been created.
        if (calendar.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
            long i = Calendar.getInstance().getTimeInMillis() - calendar.getTimeInMillis();
            Log.e("Calendar Receiver", "inside meeting start alarm" + i);
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    alarmIntent);
        }

        return true;

    }

    /**
     * Schedules MeetingStopAlarmReceiver at the event's end time on the date passed as startDate,
     * which the caller gives as the end's date.
     * Always returns true.
     */
    public static boolean meetingDoneAlarm(Context mContext, String EventId, String title,
                                           String startDate, String startTime, String endTime) {
        String meetingTitle = title;
        String meetingEventId = EventId;
        String meetingStartDate = startDate;
        String meetingStartingTime = startTime;
        String meetingEndingTime = endTime;


        alarmManagerEnd = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        intentEnd = new Intent(mContext, MeetingStopAlarmReceiver.class);
        intentEnd.putExtra("Title", meetingTitle);
        intentEnd.putExtra("Date", meetingStartDate);
        intentEnd.putExtra("Start Time", meetingStartingTime);
        intentEnd.putExtra("End Time", meetingEndingTime);
        intentEnd.putExtra("UNIQUE_ID", EventId);

        unique_Id = Integer.parseInt(meetingEventId);
        // Uses the same request code as the start alarm but targets a different receiver class, so
        // the two PendingIntents stay distinct and neither replaces the other.
        alarmIntentEnd = PendingIntent.getBroadcast(mContext, unique_Id, intentEnd,
                PendingIntent.FLAG_UPDATE_CURRENT);

        String[] mYearMonthDate = meetingStartDate.split("/");
        int mYear = Integer.parseInt(mYearMonthDate[2]);
        int mMonth = Integer.parseInt(mYearMonthDate[1]);
        int mDate = Integer.parseInt(mYearMonthDate[0]);

        // The parsing matches meetingStartAlarm, but the clock time comes from endTime; startTime
        // is only passed along as an extra.
        String[] meetingEndTime = meetingEndingTime.split(":");
        int hour = Integer.parseInt(meetingEndTime[0]);

        String[] minuteTimeFormat = meetingEndTime[1].split("\\h");
        int minutes = Integer.parseInt(minuteTimeFormat[0]);

        String AMPM = minuteTimeFormat[1];
        if (!AMPM.equalsIgnoreCase("AM")) {
            if (hour == 12 && AMPM.equalsIgnoreCase("PM"))
                hour += 0;
            else
                hour += 12;
        } else if (hour == 12) {
            hour = 0;
        }

        Calendar cur_cal = new GregorianCalendar();
        cur_cal.setTimeInMillis(System.currentTimeMillis());

        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.YEAR, mYear);
        calendar.set(Calendar.MONTH, mMonth - 1);
        calendar.set(Calendar.DAY_OF_MONTH, mDate);


        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, 0);

        // Compared against cur_cal, taken a moment earlier, so an end time already past is not
        // scheduled.
        if (calendar.getTimeInMillis() > cur_cal.getTimeInMillis()) {
            Log.e("Calendar Receiver", "inside meeting done alarm");
            alarmManagerEnd.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    alarmIntentEnd);
        }
        return true;
    }

}
