/*
 * Drives call handling through PHONE_STATE broadcasts sent by TestSupport.phoneState. Earlier
 * calls come from rows inserted into the CallLog provider and sent-message rows saved through the
 * DAO. The tests then run the services the receiver starts and check the SMS sent, the stored
 * calls, the recording file and the preferences. A caller with a missed call and a sent reply
 * within two hours is answered and recorded; otherwise the call is rejected after the profile's
 * delay and a reply follows on IDLE. Several steps run on the receiver's own threads, so results
 * are polled with waitFor, rejectTimersAsleep and nextStartedService instead of being asserted
 * right after a broadcast.
 */
package com.mellelix.answeringmachine;

import static com.mellelix.answeringmachine.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.provider.CallLog;
import android.telephony.SmsManager;

import com.android.internal.telephony.ISms;
import com.everysoft.autoanswer.AutoAnswerIntentService;
import com.mellelix.answeringmachine.callhandle.CallRecordSaveDataService;
import com.mellelix.answeringmachine.callhandle.HandleCallWithMessageService;
import com.mellelix.answeringmachine.utils.Utility;
import com.mellelix.newappp.CallerMessageDetails;
import com.mellelix.newappp.SentMessageDetails;
import com.mellelix.newappp.SentMessageDetailsDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/** Incoming calls driven by PHONE_STATE broadcasts, the reply SMS and the recording. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest extends TestSupport {

    static final String NUMBER = "5551234567";
    /**
     * 3,600,000 ms: HOUR / 2 is 30 minutes, inside the two-hour window, and 3 * HOUR is outside
     * it.
     */
    static final long HOUR = 60 * 60 * 1000;

    /** A new user: the app enabled, the Settings tab opened once (default "General Settings" profile). */
    @Before
    public void enabledAppWithDefaultProfile() {
        Utility.saveToLoalData(app(), "mAppEnable", "true");
        TestSupport.launch();
        // Clears what launch started or sent, so each test sees only its own services and
        // messages.
        shadowOf(app()).clearStartedServices();
        sms().clearLastSentTextMessageParams();
        sms().clearLastSentMultipartTextMessageParams();
    }

    @Test
    public void firstCallIsTurnedAwayAfterTheDelayAndGetsTheReplySms() {
        phoneState("RINGING");
        // The caller is marked for a reply before the reject timer fires.
        waitForPref("IsSendMessage", "true");
        // The 40-second limit covers the 15-second delay of the default profile with room to
        // spare.
        Intent reject = nextStartedService(40000);
        assertEquals(AutoAnswerIntentService.class.getName(), reject.getComponent().getClassName());
        assertTrue(reject.getBooleanExtra("Reject", false));
        TestSupport.runService(reject);

        // The stored call must keep exactly this date, which the last assertions check.
        long callDate = System.currentTimeMillis() - 1000;
        callLog(NUMBER, CallLog.Calls.MISSED_TYPE, callDate, 0);
        phoneState("IDLE");
        Intent reply = TestSupport.nextStartedService();
        assertEquals(HandleCallWithMessageService.class.getName(), reply.getComponent().getClassName());
        assertEquals(NUMBER, reply.getStringExtra("ph"));
        TestSupport.runService(reply);

        ShadowSmsManager.TextSmsParams sent = sms().getLastSentTextMessageParams();
        assertEquals(NUMBER, sent.getDestinationAddress());
        // Reply text is the profile's message, one space, then the appended text.
        assertEquals(string(R.string.auto_rply_default_message) + " " + string(R.string.auto_rply_append_text),
                sent.getText());
        // Exactly one sent row exists, and it is for this number.
        assertEquals(1, Utility.sentMessageDao.queryBuilder()
                .where(SentMessageDetailsDao.Properties.MCallerNo.eq(NUMBER)).list().size());
        assertEquals(1, Utility.sentMessageDao.queryBuilder().list().size());
        CallerMessageDetails stored = storedCalls(1).get(0);
        assertEquals(NUMBER, stored.getMCaller());
        assertEquals(String.valueOf(callDate), stored.getMDate());
        // false for a missed call, compared with true for the recorded call in the next test.
        assertFalse(stored.getMType());
    }

    @Test
    public void repeatCallerWithinTwoHoursIsAnsweredAndRecorded() throws Exception {
        long now = System.currentTimeMillis();
        // A missed call and a sent reply both 30 minutes ago make this caller a repeat caller
        // within two hours.
        callLog(NUMBER, CallLog.Calls.MISSED_TYPE, now - HOUR / 2, 0);
        Utility.saveInSentMessageDb(new SentMessageDetails(null, NUMBER, NUMBER, "" + (now - HOUR / 2)));

        phoneState("RINGING");
        Intent answer = TestSupport.nextStartedService();
        assertEquals(AutoAnswerIntentService.class.getName(), answer.getComponent().getClassName());
        // Defaulting to true makes a missing Reject extra fail the check.
        assertFalse(answer.getBooleanExtra("Reject", true));
        assertEquals("true", pref("IsAutoAnswer"));
        TestSupport.runService(answer);

        phoneState("OFFHOOK");
        Intent record = TestSupport.nextStartedService();
        assertEquals(CallRecordSaveDataService.class.getName(), record.getComponent().getClassName());
        // Running the service starts a recording in the data directory, which holds exactly one
        // file named with the CallRecord prefix.
        Service recorder = TestSupport.runService(record);
        final File dir = Utility.getDataDir(app());
        assertEquals(1, dir.list().length);
        assertTrue(dir.list()[0].startsWith("CallRecord"));

        final long callDate = now - 1000;
        callLog(NUMBER, CallLog.Calls.INCOMING_TYPE, callDate, 42);
        phoneState("IDLE");
        // IDLE stops the recording service, but the stop is only recorded, so onDestroy is called
        // by hand on the running instance to end the recording.
        assertEquals(CallRecordSaveDataService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        recorder.onDestroy();

        // The recording ends up named after the call date plus ".mp3", and the file count staying
        // at 1 shows it replaced the CallRecord file rather than adding one.
        TestSupport.waitFor(() -> new File(dir, callDate + ".mp3").exists());
        assertEquals(1, dir.list().length);
        CallerMessageDetails stored = storedCalls(1).get(0);
        assertEquals(String.valueOf(callDate), stored.getMDate());
        // The 42 seconds from the call log are stored as "00:00:42".
        assertEquals("00:00:42", stored.getMDuration());
        assertTrue(stored.getMType());
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(nm).getNotification(0);
        assertEquals("A New Answering Message", shadowOf(posted).getContentTitle().toString());
    }

    @Test
    public void replyGoesOnlyToContactsOrFavouritesAsChosenAndLongOnesInParts() {
        // Needed because splitting the long reply asks the phone's SMS service for a subscription.
        smsService();
        contact("5550001111", "Contact 5550001111", 0);
        // The second contact is the favourite, as the assertions below show.
        contact("5552223333", "Contact 5552223333", 1);
        callLog(NUMBER, CallLog.Calls.MISSED_TYPE, System.currentTimeMillis() - 1000, 0);
        String message = string(R.string.auto_rply_default_message);

        replyTo("My Contacts", message);
        // The "+91" form reaches the contact stored as "5550001111", so number matching accepts
        // the prefixed form.
        assertEquals("+915550001111", reply("+915550001111").getDestinationAddress());
        // Under "My Contacts", a number without a contact gets no reply.
        assertNull(reply("5559990000"));

        replyTo("A Favourite Contact", message);
        // Under favourites, the ordinary contact gets no reply.
        assertNull(reply("+915550001111"));
        String longMessage = message + message + message;
        // The tripled message no longer fits one SMS, so no single-part message is sent and the
        // parts joined again rebuild the full text.
        replyTo("A Favourite Contact", longMessage);
        assertNull(reply("+915552223333"));
        ShadowSmsManager.TextMultipartParams parts = sms().getLastSentMultipartTextMessageParams();
        assertEquals("+915552223333", parts.getDestinationAddress());
        assertTrue(parts.getParts().size() > 1);
        assertEquals(longMessage + " " + string(R.string.auto_rply_append_text), String.join("", parts.getParts()));
        // Each of the four reply runs stored the call, whether or not an SMS went out.
        storedCalls(4);

        // A call before the Settings tab was ever opened: no profile row, auto reply unset.
        Utility.profileSettingDao.deleteAll();
        Utility.saveToLoalData(app(), ContantClass.AutoReplyCheckBoxGeneral, "");
        // With no profile row and auto reply blank, no SMS is sent, yet the call is still stored
        // as the fifth.
        assertNull(reply(NUMBER));
        storedCalls(5);
    }

    @Test
    public void callAnsweredOrEndedWithinTheDelayIsNotCutOffLaterAndAnAnsweredOneGetsNoReply() {
        // The phone's first broadcast carries no number and still starts one reject timer.
        TestSupport.phoneState("RINGING", null); // the phone's first broadcast, without the number
        rejectTimersAsleep(1);
        phoneState("RINGING");
        // The second RINGING, with the number, does not add a second timer.
        rejectTimersAsleep(1);
        phoneState("OFFHOOK");
        // Answering ends the pending timer.
        rejectTimersAsleep(0);
        phoneState("IDLE");
        // An answered call gets no reply service.
        assertNull(shadowOf(app()).getNextStartedService());

        // A repeat caller in the sleeping hours hangs up; the Sleeping row as the sleeping start
        // stores it when no reply was ever saved.
        Utility.insertProfileSettings(app(), "Sleeping", "15 Seconds", null, null, null, "None");
        Utility.saveToLoalData(app(), "Someone Calls Twice", "true");
        // A missed call 30 seconds ago makes this a repeat caller.
        callLog(NUMBER, CallLog.Calls.MISSED_TYPE, System.currentTimeMillis() - 30000, 0);
        phoneState("RINGING");
        rejectTimersAsleep(1);
        phoneState("IDLE");
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // After the hang-up, the audio mode is back to normal.
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        rejectTimersAsleep(0);
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void sentMessageOlderThanTwoHoursIsDroppedAndTheCallerTreatedAsNew() {
        long now = System.currentTimeMillis();
        callLog(NUMBER, CallLog.Calls.MISSED_TYPE, now - HOUR / 2, 0);
        // Sent three hours ago, outside the two-hour window.
        Utility.saveInSentMessageDb(new SentMessageDetails(null, NUMBER, NUMBER, "" + (now - 3 * HOUR)));

        phoneState("RINGING");
        waitForPref("IsSendMessage", "true");
        // Ringing deletes the old sent row.
        assertEquals(0, Utility.sentMessageDao.queryBuilder().list().size());
        assertFalse("true".equals(pref("IsAutoAnswer")));
        // Not auto answered, and no service has started yet, since the reject timer is still
        // waiting out its delay.
        assertNull(shadowOf(app()).getNextStartedService());
    }

    static void phoneState(String state) {
        TestSupport.phoneState(state, NUMBER);
    }

    static void callLog(String number, int type, long date, int duration) {
        ContentValues row = new ContentValues();
        row.put("number", number);
        row.put("type", type);
        row.put("date", date);
        row.put("duration", duration);
        app().getContentResolver().insert(CallLog.Calls.CONTENT_URI, row);
    }

    /** The choice as the reply screen and the next ring store it. */
    static void replyTo(String whom, String message) {
        Utility.saveToLoalData(app(), ContantClass.replyToWhomGeneralSettings, whom);
        Utility.insertProfileSettings(app(), "General Settings", "15 Seconds", whom, "true", message, null);
    }

    /** Runs the reply service for a number as IDLE starts it; returns the single SMS it sent, if any. */
    static ShadowSmsManager.TextSmsParams reply(String number) {
        // Clearing first means a null result shows that this run sent no single-part SMS.
        sms().clearLastSentTextMessageParams();
        TestSupport.runService(new Intent(app(), HandleCallWithMessageService.class).putExtra("ph", number));
        return sms().getLastSentTextMessageParams();
    }

    /** The phone's SMS service, which SmsManager.divideMessage asks for the subscription; the host has none. */
    static void smsService() {
        final Binder binder = new Binder();
        // The proxy answers asBinder with the binder, every int method with 1, every boolean
        // method with false, and everything else with null.
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(
                ISms.class.getClassLoader(), new Class<?>[] {ISms.class}, (proxy, method, args) ->
                        method.getName().equals("asBinder") ? binder
                                : method.getReturnType() == int.class ? (Object) 1
                                : method.getReturnType() == boolean.class ? Boolean.FALSE : null));
    }

    static ShadowSmsManager sms() {
        return shadowOf(SmsManager.getDefault());
    }

    static String string(int id) {
        return app().getString(id);
    }

    static String pref(String key) {
        return Utility.getLoalData(app(), key);
    }

    static void waitForPref(final String key, final String value) {
        TestSupport.waitFor(() -> value.equals(pref(key)));
    }

    /** Waits until the call-log threads have stored this many calls. */
    static List<CallerMessageDetails> storedCalls(final int count) {
        TestSupport.waitFor(() -> Utility.callerMessageDetailsDao.queryBuilder().list().size() >= count);
        List<CallerMessageDetails> calls = Utility.callerMessageDetailsDao.queryBuilder().list();
        assertEquals(count, calls.size());
        return calls;
    }

    /** Waits until the receiver's threads are this many reject timers, all sleeping out the delay. */
    static void rejectTimersAsleep(final int count) {
        TestSupport.waitFor(() -> {
            int asleep = 0;
            // Examines the stack of every live thread and counts only those running
            // IncomingCallReceiver code.
            for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                String trace = Arrays.toString(stack);
                if (trace.contains("IncomingCallReceiver")) {
                    // A receiver thread that is not yet in Thread.sleep means the state is still
                    // changing, so this poll fails and is tried again.
                    if (!trace.contains("Thread.sleep")) {
                        return false;
                    }
                    asleep++;
                }
            }
            return asleep == count;
        });
    }

    /** The reject timer sleeps the stored delay (15 s): wait longer than TestSupport.waitFor does. */
    static Intent nextStartedService(long limitMs) {
        long end = System.currentTimeMillis() + limitMs;
        Intent started;
        // Polls every 50 ms and idles the main looper between polls, so queued work can start the
        // service. It fails once the limit has passed.
        while ((started = shadowOf(app()).getNextStartedService()) == null) {
            assertTrue("timed out waiting for a service", System.currentTimeMillis() < end);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            TestSupport.idle();
        }
        return started;
    }
}
