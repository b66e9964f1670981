/*
 * Tests the sleeping feature from end to end. The Settings tab's time pickers and checkbox keep
 * two daily alarms, one to a start receiver and one to a stop receiver. Firing the start alarm
 * runs a service that silences the ringer, switches the profile row to "Sleeping" and shows a
 * notification whose action undoes all of it. While sleeping, a favourite caller or a caller with
 * a recent missed call makes the phone ring again. A boot broadcast rebuilds the alarms from the
 * stored times. Helpers read Robolectric's alarm, audio and notification shadows, and leave out
 * alarms whose PendingIntent was cancelled.
 */
package com.mellelix.answeringmachine;

import static com.mellelix.answeringmachine.TestSupport.app;
import static com.mellelix.answeringmachine.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.CallLog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mellelix.answeringmachine.calenderwidreceiver.MeetingStartService;
import com.mellelix.answeringmachine.utils.Utility;
import com.mellelix.newappp.ProfileSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The sleeping schedule, sleeping start and stop, and the restore after boot. */
@RunWith(RobolectricTestRunner.class)
public class SleepingTest extends TestSupport {

    @Before
    public void resetStatics() {
        // The sleeping services read these static flags, and they survive between tests in one
        // JVM, so each test starts with neither a meeting nor sleep active.
        MeetingStartService.IS_MEETING_PROFILE = false;
        SleepingStartService.IS_SLEEPING_ACTIVE = false;
    }

    @Test
    public void settingsPickersAndCheckboxSetAndCancelTheSleepingAlarms() {
        MainActivity main = TestSupport.launch();
        TextView begin = (TextView) main.findViewById(R.id.mTimePicker1);
        TextView end = (TextView) main.findViewById(R.id.mTimePicker2);
        CheckBox sleeping = (CheckBox) main.findViewById(R.id.mSilenceCheckbox2);
        // With no stored times, the pickers show a window from 10:00 PM to 6:00 AM.
        assertEquals("10:00 PM", begin.getText().toString());
        assertEquals("6:00 AM", end.getText().toString());

        sleeping.performClick();
        idle();
        assertEquals("true", Utility.getLoalData(app(), "Sleeping Silence"));
        // The start alarm fires one minute before the shown begin time, 21:59 for 10:00 PM, while
        // the stop alarm fires at the end time itself.
        assertDaily(alarmTo(SleepingAlaramStartServiceReceiver.class), 21, 59);
        assertDaily(alarmTo(SleepingAlaramStopServiceReceiver.class), 6, 0);

        begin.performClick();
        // Opening the begin picker already cancels both alarms, even before a time is picked.
        assertEquals(0, alarms().size());
        pick(23, 15);
        assertEquals("11:15 PM", begin.getText().toString());
        assertEquals("11:15 PM", Utility.getLoalData(app(), "Time Picker Begin"));
        // Picking 23:15 shows "11:15 PM" and moves the start alarm to one minute earlier, 23:14.
        assertDaily(alarmTo(SleepingAlaramStartServiceReceiver.class), 23, 14);

        end.performClick();
        pick(7, 5);
        assertEquals("7:05 AM", Utility.getLoalData(app(), "Time Picker End"));
        assertEquals("7:05 AM", end.getText().toString());
        assertDaily(alarmTo(SleepingAlaramStopServiceReceiver.class), 7, 5);
        begin.performClick();
        // Noon shows as "12:05 PM", and its start alarm is at 12:04.
        pick(12, 5);
        assertEquals("12:05 PM", begin.getText().toString());
        assertDaily(alarmTo(SleepingAlaramStartServiceReceiver.class), 12, 4);
        // After several picks exactly two alarms remain, so each reschedule replaces its alarm
        // rather than adding one.
        assertEquals(2, alarms().size());

        // Unchecking sleeping cancels both alarms.
        sleeping.performClick();
        idle();
        assertEquals("false", Utility.getLoalData(app(), "Sleeping Silence"));
        assertEquals(0, alarms().size());

        main.findViewById(R.id.mSilenceImage2).performClick();
        Intent screen = shadowOf(main).getNextStartedActivity();
        SleepingSilent silent = Robolectric.buildActivity(SleepingSilent.class, screen).setup().get();
        // The two checkboxes on the SleepingSilent screen store their flags at once, under the
        // keys the sleeping tests set directly.
        silent.findViewById(R.id.favContactChkBox).performClick();
        silent.findViewById(R.id.SomeOnecallTwiceChkBox).performClick();
        assertEquals("true", Utility.getLoalData(app(), "A Favorite Contact"));
        assertEquals("true", Utility.getLoalData(app(), "Someone Calls Twice"));
    }

    @Test
    public void startAlarmSilencesAndItsNotificationActionStops() throws Exception {
        MainActivity main = TestSupport.launch();
        Utility.insertAutoProfileSettings(app(), "General Settings", "My Contacts", "false", "Busy");
        main.findViewById(R.id.mAutoReplyCheckbox).performClick();
        main.findViewById(R.id.mSilenceCheckbox2).performClick();
        idle();
        // Clearing the recorded starts makes the next started service the one the start alarm
        // triggers.
        shadowOf(app()).clearStartedServices();

        // The alarm's PendingIntent reaches the start receiver, and runNextStartedService then
        // runs the service it started.
        fire(alarmTo(SleepingAlaramStartServiceReceiver.class).operation);
        TestSupport.runNextStartedService();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio().getRingerMode());
        assertTrue(SleepingStartService.IS_SLEEPING_ACTIVE);
        ProfileSettings profile = profile();
        assertEquals("Sleeping", profile.getProfileName());
        // The Sleeping profile takes its reply target, record flag and message from the stored
        // General Settings auto-reply profile.
        assertEquals(Arrays.asList("My Contacts", "false", "Busy"),
                Arrays.asList(profile.getWhomToReply(), profile.getNextCallRecord(), profile.getMessage()));
        // The sleeping notification is posted with id 1.
        Notification shown = shadowOf(notifications()).getNotification(1);
        assertEquals("Sleeping Mode active", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The notification's first action stops sleeping: the ringer returns to normal, the
        // profile row returns to General Settings, the flag clears and the notification is
        // removed.
        fire(shown.actions[0].actionIntent);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio().getRingerMode());
        assertEquals("General Settings", profile().getProfileName());
        assertFalse(SleepingStartService.IS_SLEEPING_ACTIVE);
        assertEquals(0, shadowOf(notifications()).size());

        // While a meeting profile holds, neither the start nor the stop acts.
        MeetingStartService.IS_MEETING_PROFILE = true;
        fire(alarmTo(SleepingAlaramStartServiceReceiver.class).operation);
        TestSupport.runNextStartedService();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio().getRingerMode());
        assertEquals(0, shadowOf(notifications()).size());
        // Setting vibrate first means an unchanged mode afterwards proves the stop alarm left the
        // ringer alone.
        audio().setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        fire(alarmTo(SleepingAlaramStopServiceReceiver.class).operation);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio().getRingerMode());
    }

    @Test
    public void sleepingStartAndStopKeepTheDefaultReplyWhenNoneWasSaved() throws Exception {
        // With "mAppEnable" set and no auto-reply profile saved, a full start and stop cycle must
        // leave the profile row at its first-launch defaults.
        Utility.saveToLoalData(app(), "mAppEnable", "true");
        MainActivity main = TestSupport.launch();
        main.findViewById(R.id.mSilenceCheckbox2).performClick();
        idle();
        shadowOf(app()).clearStartedServices();
        fire(alarmTo(SleepingAlaramStartServiceReceiver.class).operation);
        TestSupport.runNextStartedService();
        fire(alarmTo(SleepingAlaramStopServiceReceiver.class).operation);
        ProfileSettings profile = profile();
        assertEquals(Arrays.asList("General Settings", "All Callers", "true", app().getString(R.string.auto_rply_default_message)),
                Arrays.asList(profile.getProfileName(), profile.getWhomToReply(), profile.getNextCallRecord(), profile.getMessage()));
    }

    @Test
    public void duringSleepAFavouriteCallerRingsAndNoReplyIsQueued() {
        startSleeping();
        Utility.saveToLoalData(app(), "A Favorite Contact", "true");
        contact("5550101", "Ann", 1);
        // After startSleeping the ringer is silent, which the ringing call below must undo.
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio().getRingerMode());

        // The set of live threads is taken before the call, so the timer thread that the ringing
        // call starts can be told apart from older threads.
        final Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
        phoneState("RINGING", "5550101");
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio().getRingerMode());
        // Waiting until the timer has made its decision keeps the IsSendMessage check from running
        // too early.
        rejectTimer(before);
        assertFalse("true".equals(Utility.getLoalData(app(), "IsSendMessage")));
        phoneState("IDLE", "5550101");
        // Back in the idle state the ringer goes silent again. No started service means that no
        // reply was sent.
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio().getRingerMode());
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void duringSleepOnlyACallerWhoCalledInTheLastFiveMinutesRings() {
        startSleeping();
        Utility.saveToLoalData(app(), "Someone Calls Twice", "true");
        // A missed call from 5550101 sixty seconds ago makes it a repeat caller, so it rings;
        // 5550202 has no recent call and stays silent.
        IncomingCallTest.callLog("5550101", CallLog.Calls.MISSED_TYPE, System.currentTimeMillis() - 60000, 0);

        phoneState("RINGING", "5550101");
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio().getRingerMode());
        phoneState("IDLE", "5550101");
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio().getRingerMode());
        phoneState("RINGING", "5550202");
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio().getRingerMode());
    }

    @Test
    public void bootSetsBothSleepingAlarmsFromTheStoredTimes() {
        Utility.saveToLoalData(app(), "Sleeping Silence", "true");
        Utility.saveToLoalData(app(), "Time Picker Begin", "11:15 PM");
        Utility.saveToLoalData(app(), "Time Picker End", "7:05 AM");
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // Boot reads the stored strings back: "11:15 PM" becomes a start at 23:14 and "7:05 AM" a
        // stop at 7:05.
        assertDaily(alarmTo(SleepingAlaramStartServiceReceiver.class), 23, 14);
        assertDaily(alarmTo(SleepingAlaramStopServiceReceiver.class), 7, 5);

        // A window that ended earlier today starts again tomorrow, not at once.
        long now = System.currentTimeMillis();
        // Begin is two hours ago and end one hour ago, so today's window has already passed when
        // boot runs.
        Utility.saveToLoalData(app(), "Time Picker Begin", clock(now - 2 * 60 * 60 * 1000));
        Utility.saveToLoalData(app(), "Time Picker End", clock(now - 60 * 60 * 1000));
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertTrue(alarmTo(SleepingAlaramStartServiceReceiver.class).triggerAtTime > now);
    }

    @Test
    public void bootSetsNoAlarmWhenSleepingIsOffOrNoTimeIsStored() {
        // Stored times alone set nothing while "Sleeping Silence" is not "true".
        Utility.saveToLoalData(app(), "Time Picker Begin", "11:15 PM");
        Utility.saveToLoalData(app(), "Time Picker End", "7:05 AM");
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(0, alarms().size());
        Utility.saveToLoalData(app(), "Sleeping Silence", "true");
        // An empty end time also stops boot from setting any alarm, even with sleeping on.
        Utility.saveToLoalData(app(), "Time Picker End", "");
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(0, alarms().size());
    }

    /** The sleeping start alarm fires and its service runs. */
    private static void startSleeping() {
        // Clearing the recorded starts first makes runNextStartedService run the start service
        // this broadcast begins.
        shadowOf(app()).clearStartedServices();
        // An explicit broadcast reaches the start receiver just as the alarm's PendingIntent
        // would.
        app().sendBroadcast(new Intent(app(), SleepingAlaramStartServiceReceiver.class));
        idle();
        TestSupport.runNextStartedService();
    }

    /** A time of day as the settings store it: "0:05 AM", "12:30 PM", "9:15 PM". */
    private static String clock(long at) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(at);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        // The hour is not wrapped below 13: 0 stays "0:05 AM", 12 gives "12:30 PM" and 21 gives
        // "9:15 PM". Minutes are padded to two digits.
        return (hour > 12 ? hour - 12 : hour) + String.format(":%02d ", c.get(Calendar.MINUTE)) + (hour < 12 ? "AM" : "PM");
    }

    private static void pick(int hour, int minute) {
        // The latest dialog is the time picker that the preceding click opened. Setting its time
        // and pressing the positive button is what a user does.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Waits for the call's reject timer to sleep out its delay: by then it has made its reply decision. */
    private static void rejectTimer(final Set<Thread> before) {
        // The timer counts as found when a thread absent from the snapshot is in TIMED_WAITING and
        // its stack mentions IncomingCallReceiver, meaning it is sleeping out its delay.
        TestSupport.waitFor(() -> {
            for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                if (!before.contains(t.getKey()) && t.getKey().getState() == Thread.State.TIMED_WAITING
                        && Arrays.toString(t.getValue()).contains("IncomingCallReceiver")) {
                    return true;
                }
            }
            return false;
        });
    }

    static void fire(PendingIntent operation) throws Exception {
        // Sending alone only queues the broadcast; idle then runs the receiver and anything it
        // posts.
        operation.send();
        idle();
    }

    /** The alarms the phone still holds: cancelling a PendingIntent also drops its alarm. */
    static List<ScheduledAlarm> alarms() {
        List<ScheduledAlarm> live = new ArrayList<ScheduledAlarm>();
        AlarmManager manager = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // The shadow keeps cancelled alarms in its list, so cancelled operations are filtered out
        // here.
        for (ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            if (!shadowOf(alarm.operation).isCanceled()) {
                live.add(alarm);
            }
        }
        return live;
    }

    static ScheduledAlarm alarmTo(Class<?> receiver) {
        for (ScheduledAlarm alarm : alarms()) {
            // Alarms are matched by the target class of the saved intent, and the first live match
            // is returned. If none matches, an AssertionError names the receiver.
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm to " + receiver.getSimpleName());
    }

    private static void assertDaily(ScheduledAlarm alarm, int hour, int minute) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // Seconds must be zero, so the alarm sits on the exact minute.
        assertEquals(Arrays.asList(hour, minute, 0),
                Arrays.asList(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), at.get(Calendar.SECOND)));
        // An interval of one day makes the alarm repeat daily.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
    }

    static AudioManager audio() {
        return (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
    }

    static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static ProfileSettings profile() {
        return Utility.profileSettingDao.queryBuilder().list().get(0);
    }
}
