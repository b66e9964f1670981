/*
 * Robolectric tests drive the calendar-based meeting profile from start to finish. They insert
 * events into the calendar provider and deliver the provider-changed broadcast to the app's single
 * manifest receiver. Then they check the start and stop alarms it schedules, fire those alarms,
 * and run the services they start to check the ringer mode, the saved profile, the notification
 * and the static flags. setUp runs before each test and waits until the app start's upgrade
 * request has been answered. It also resets the static flags and the 12-hour clock setting, since
 * statics outlive a single test.
 */
package com.mellelix.answeringmachine;

import static com.mellelix.answeringmachine.SleepingTest.alarmTo;
import static com.mellelix.answeringmachine.SleepingTest.alarms;
import static com.mellelix.answeringmachine.SleepingTest.audio;
import static com.mellelix.answeringmachine.SleepingTest.fire;
import static com.mellelix.answeringmachine.SleepingTest.notifications;
import static com.mellelix.answeringmachine.SleepingTest.profile;
import static com.mellelix.answeringmachine.TestSupport.app;
import static com.mellelix.answeringmachine.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.widget.RadioButton;

import com.mellelix.answeringmachine.calenderwidreceiver.MeetingStartAlarmReceiver;
import com.mellelix.answeringmachine.calenderwidreceiver.MeetingStartService;
import com.mellelix.answeringmachine.calenderwidreceiver.MeetingStopAlarmReceiver;
import com.mellelix.answeringmachine.calenderwidreceiver.MeetingStopService;
import com.mellelix.answeringmachine.utils.Utility;
import com.mellelix.newappp.ProfileSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The meeting profile from calendar events. The device runs in a locale whose
 * date and time formats are "dd/MM/yyyy" and "h:mm am", as CalendarReceiver parses them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class MeetingTest extends TestSupport {

    /**
     * Count of upgrade requests already answered, kept static because JUnit builds a new test
     * instance per test; setUp waits until the count grows past it.
     */
    static int answered;

    /** Lets the app start's upgrade check get its refusal first, so it cannot undo a test's paid setting. */
    @Before
    public void setUp() {
        // Waits for a request newer than the last test's and for the AsyncTask pool to have no
        // active task, so the reply has been handled before the test sets "isPaidApplication".
        TestSupport.waitFor(() -> upgradeServer.requests.size() > answered
                && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        // Runs main-looper work the finished task posted.
        idle();
        answered = upgradeServer.requests.size();
        // Both flags are statics that survive from the previous test in the same JVM.
        MeetingStartService.IS_MEETING_PROFILE = false;
        SleepingStartService.IS_SLEEPING_ACTIVE = false;
        // A 12-hour clock, so 14:00 is formatted as "2:00 …", which the start-time assertion
        // relies on.
        Settings.System.putString(app().getContentResolver(), Settings.System.TIME_12_24, "12");
    }

    @Test
    public void unpaidCalendarChangeSchedulesNothing() {
        // An event tomorrow; without "isPaidApplication" the receiver must leave both the alarms
        // and the stored "Start Alarms" empty.
        event(1);
        calendarChanged();
        assertEquals(0, alarms().size());
        assertEquals("", Utility.getLoalData(app(), "Start Alarms"));
    }

    @Test
    public void paidCalendarEventStartsAndStopsTheMeetingProfile() throws Exception {
        // Paid is set before launch so the main screen starts in its paid state.
        Utility.saveToLoalData(app(), "isPaidApplication", "true");
        MainActivity main = TestSupport.launch();
        Utility.saveToLoalData(app(), "Auto Disconnect Time", "30 Seconds");
        Utility.insertAutoProfileSettings(app(), "General Settings", "My Contacts", "false", "Busy");
        Utility.insertAutoProfileSettings(app(), "Meeting", "All Callers", "true", "In a meeting");
        for (int box : new int[] {R.id.mAutoDisconnectCheckbox, R.id.mAutoReplyCheckbox,
                R.id.mSilenceCheckbox, R.id.mAutoReplyCheckbox2}) {
            main.findViewById(box).performClick();
        }
        // The silence image opens MeetingSilent; its intent is replayed below to build that
        // screen.
        main.findViewById(R.id.mSilenceImage).performClick();
        Intent silenceScreen = shadowOf(main).getNextStartedActivity();
        ActivityController<MeetingSilent> screen = Robolectric.buildActivity(MeetingSilent.class, silenceScreen).setup();
        // "Silence All" is the default choice.
        assertTrue(((RadioButton) screen.get().findViewById(R.id.mRadioButtonSilenceAll)).isChecked());
        screen.get().findViewById(R.id.mRadioButtonAllowVibrations).performClick();
        // Pausing the screen must keep the new choice, as the second instance built from the same
        // intent shows.
        screen.pause();
        MeetingSilent again = Robolectric.buildActivity(MeetingSilent.class, silenceScreen).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.mRadioButtonAllowVibrations)).isChecked());
        assertFalse(((RadioButton) again.findViewById(R.id.mRadioButtonSilenceAll)).isChecked());

        // Tomorrow 14:00 to 15:30.
        long[] times = event(1);
        calendarChanged();
        ScheduledAlarm start = alarmTo(MeetingStartAlarmReceiver.class);
        assertAt(times[0], start);
        assertAt(times[1], alarmTo(MeetingStopAlarmReceiver.class));
        Intent extras = shadowOf(start.operation).getSavedIntent();
        // The event is the first row, so its id and UNIQUE_ID are "1"; the date uses the en-GB
        // day-first format.
        assertEquals(Arrays.asList("Review", new SimpleDateFormat("dd/MM/yyyy").format(times[0]), "1"),
                Arrays.asList(extras.getStringExtra("Title"), extras.getStringExtra("Date"), extras.getStringExtra("UNIQUE_ID")));
        // With the 12-hour setting, 14:00 becomes "2:00…" and 15:30 becomes "3:30…".
        assertTrue(extras.getStringExtra("Start Time").startsWith("2:00"));
        assertTrue(extras.getStringExtra("End Time").startsWith("3:30"));
        // The pending intent's request code is the event id, so each event has its own alarm.
        assertEquals(1, shadowOf(start.operation).getRequestCode());

        // Cleared so the next started service is the one the start alarm launches.
        shadowOf(app()).clearStartedServices();
        fire(start.operation);
        TestSupport.runNextStartedService();
        // The "Allow Vibrations" choice made above turns into vibrate ringer mode.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio().getRingerMode());
        assertTrue(MeetingStartService.IS_MEETING_PROFILE);
        // The Meeting row's values plus the auto-disconnect time and the silence choice as
        // sleeping status.
        assertProfile("Meeting", "30 Seconds", "All Callers", "true", "In a meeting", "Allow Vibrations Only");
        Notification shown = shadowOf(notifications()).getNotification(1);
        assertEquals("Meeting Mode active", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // With sleeping marked active, stopping the meeting must hand over to
        // SleepingStartService, as checked at the end.
        SleepingStartService.IS_SLEEPING_ACTIVE = true;
        // The notification's first action stops the meeting.
        fire(shown.actions[0].actionIntent);
        assertEquals(MeetingStopService.class.getName(), TestSupport.runNextStartedService().getComponent().getClassName());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio().getRingerMode());
        assertFalse(MeetingStartService.IS_MEETING_PROFILE);
        // Back to the General Settings row, with no sleeping status.
        assertProfile("General Settings", "30 Seconds", "My Contacts", "false", "Busy", null);
        assertEquals(0, shadowOf(notifications()).size());
        assertEquals(SleepingStartService.class.getName(), TestSupport.nextStartedService().getComponent().getClassName());
    }

    @Test
    public void pastEventGetsNoAlarmAndTheEarlierRunIsCancelled() {
        Utility.saveToLoalData(app(), "isPaidApplication", "true");
        event(1);
        // Switching to a 24-hour clock still yields both alarms.
        Settings.System.putString(app().getContentResolver(), Settings.System.TIME_12_24, "24");
        calendarChanged();
        assertEquals(2, alarms().size());

        ContentValues past = new ContentValues();
        // Yesterday 14:00 to 15:30: both times are in the past.
        long[] times = times(-1);
        past.put("dtstart", times[0]);
        past.put("dtend", times[1]);
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, 1);
        app().getContentResolver().update(uri, past, null, null);
        // Marks a meeting as running, so the rescan must end it through MeetingStopService.
        MeetingStartService.IS_MEETING_PROFILE = true;
        shadowOf(app()).clearStartedServices();
        calendarChanged();
        // No alarms remain, so the two from the first scan were cancelled.
        assertEquals(0, alarms().size());
        assertFalse(MeetingStartService.IS_MEETING_PROFILE);
        assertEquals(MeetingStopService.class.getName(), TestSupport.nextStartedService().getComponent().getClassName());
    }

    /** A month/day/year device date, and a meeting that ends two days after it starts. */
    @Test
    @Config(qualifiers = "en-rUS")
    public void meetingEndingOnALaterDayStopsThatDayInAMonthFirstLocale() {
        Utility.saveToLoalData(app(), "isPaidApplication", "true");
        long[] times = event(1);
        ContentValues later = new ContentValues();
        // The end moves to three days out at 15:30, two days after the start; the update has no
        // selection, so it changes the single event.
        later.put("dtend", times(3)[1]);
        app().getContentResolver().update(CalendarContract.Events.CONTENT_URI, later, null, null);
        calendarChanged();
        assertAt(times[0], alarmTo(MeetingStartAlarmReceiver.class));
        // The stop alarm must fall on that later day, not on the start day.
        assertAt(times(3)[1], alarmTo(MeetingStopAlarmReceiver.class));
    }

    /**
     * The calendar's change broadcast, delivered as the phone does: to each receiver the manifest
     * declares for it (Robolectric registers manifest receivers by action only, without the data).
     */
    private static void calendarChanged() {
        // The broadcast the calendar sends, with the calendar content URI as data.
        Intent changed = new Intent(Intent.ACTION_PROVIDER_CHANGED, CalendarContract.CONTENT_URI);
        // Robolectric matches by action only, so exactly one receiver must answer; it is then
        // addressed by class name so the data does not matter.
        List<ResolveInfo> receivers = app().getPackageManager().queryBroadcastReceivers(changed, 0);
        assertEquals(1, receivers.size());
        app().sendBroadcast(new Intent(changed).setClassName(app(), receivers.get(0).activityInfo.name));
        // Lets the receiver's work finish before the assertions.
        idle();
    }

    /** Stores an event "Review" in the calendar, days from today, and returns its start and end. */
    private static long[] event(int days) {
        long[] times = times(days);
        ContentValues event = new ContentValues();
        event.put("title", "Review");
        event.put("dtstart", times[0]);
        event.put("dtend", times[1]);
        event.put("calendar_id", 1);
        // calendar_id 1 is stored with the event; the first insert gets id 1.
        app().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        return times;
    }

    /** 14:00 to 15:30, days from today. */
    private static long[] times(int days) {
        // Local time zone; adding DAY_OF_YEAR rolls over month and year ends.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, days);
        day.set(Calendar.HOUR_OF_DAY, 14);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // 90 minutes is 5,400,000 ms, so the end is 15:30 on the same day.
        return new long[] {day.getTimeInMillis(), day.getTimeInMillis() + 90 * 60 * 1000};
    }

    /** The code sets the minute and zero seconds; the milliseconds of the moment it ran remain. */
    private static void assertAt(long time, ScheduledAlarm alarm) {
        // Accepts a trigger from the exact time up to 999 ms later; e.g. if the code ran at …:437
        // ms, the trigger is time + 437.
        assertTrue(alarm.triggerAtTime - time >= 0 && alarm.triggerAtTime - time < 1000);
    }

    /**
     * Expected values in this order: profile name, auto-disconnect time, whom to reply, next-call
     * record, message, sleeping status.
     */
    private static void assertProfile(String... expected) {
        ProfileSettings p = profile();
        assertEquals(Arrays.asList(expected), Arrays.asList(p.getProfileName(), p.getAutoDisconnectTime(),
                p.getWhomToReply(), p.getNextCallRecord(), p.getMessage(), p.getSleepingStatus()));
    }
}
