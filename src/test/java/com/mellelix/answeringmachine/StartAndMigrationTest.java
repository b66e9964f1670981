/*
 * Checks the application's start-up and its first-run migration. The first test reads the local
 * data defaults that start-up stores, and checks that the database is open and empty and that
 * LockScreenService was started. It then waits for an upgrade POST to reach upgradeServer, and
 * shows that the server's refusal writes the paid flag back to "false". The other two tests seed
 * old-version settings and recorded calls into DBHelper's database, then launch. They show that
 * the first launch maps the old values and copies calls, and that a second launch keeps later
 * changes and copies nothing twice.
 */
package com.mellelix.answeringmachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.mellelix.answeringmachine.unlockevent.LockScreenService;
import com.mellelix.answeringmachine.utils.DBHelper;
import com.mellelix.answeringmachine.utils.Utility;
import com.mellelix.newappp.CallerMessageDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

/** The application's start and the splash's first-run migration. */
@RunWith(RobolectricTestRunner.class)
public class StartAndMigrationTest extends TestSupport {

    @Test
    public void startStoresDefaultsStartsLockScreenServiceAndUpgradeRefusalKeepsUnpaid() throws Exception {
        final Application app = TestSupport.app(); // the calendar query of the start's CalendarReceiver broadcast
        // Start-up stores today's date and the reminder, status and ads defaults before the test
        // runs.
        assertEquals(Utility.getCurrentDayDate(), Utility.getLoalData(app, "CurrentDate"));
        assertEquals("30 m", Utility.getLoalData(app, "reminder"));
        assertEquals("OFF", Utility.getLoalData(app, "ReminderValue"));
        assertEquals(app.getString(R.string.dd_in_next_fifteen_min), Utility.getLoalData(app, "mStatusReceive"));
        assertEquals("0", Utility.getLoalData(app, "ADSTYPECATEGORY"));
        assertTrue(Utility.db.isOpen());
        // The call table starts empty, as no migration has run yet.
        assertEquals(0, Utility.callerMessageDetailsDao.count());
        // The first service started at start-up is LockScreenService.
        assertEquals(LockScreenService.class.getName(),
                TestSupport.nextStartedService().getComponent().getClassName());

        // Wait for the POST without idling the main looper, so the answer is not handled yet.
        long end = System.currentTimeMillis() + 20000;
        // The loop gives up after 20 seconds. Sleeping rather than idling leaves the main looper
        // unrun, so the server's answer stays unhandled until the flag below is set.
        while (!postedUpgradeRequest() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // On failure, the message lists every request the server received.
        assertTrue(upgradeServer.requests.toString(), postedUpgradeRequest());
        // The test alone sets paid: the refusal must turn it back to "false".
        Utility.saveToLoalData(app, "isPaidApplication", "true");
        // The refusal is handled only once the stored flag reads "false" again, after the test has
        // set it to "true".
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Utility.getLoalData(app, "isPaidApplication").equals("false");
            }
        });
    }

    private static boolean postedUpgradeRequest() {
        for (String request : upgradeServer.requests) {
            // A request counts when it is a POST to the webservice path and its body contains the
            // quoted "RequestUpgradeDetails".
            if (request.startsWith("POST /appApi/webservice/") && request.contains("\"RequestUpgradeDetails\"")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void firstLaunchMigratesOldSettingsAndRecordedCallsThenOpensMain() {
        Application app = TestSupport.app();
        // With the old delay at "50 Seconds" and answer mode "2", migration stores a delay of "45
        // Seconds" and "My Contacts" for both profiles.
        Utility.saveToLoalData(app, "mDelayBeforeAnswer", "50 Seconds");
        Utility.saveToLoalData(app, "mAnswerWhichCall", "2");
        // Ann's call has type "1" and Bob's "0"; only Ann's row is copied.
        seedOldCall("Ann", "5550001111", "1400000000000", "1");
        seedOldCall("Bob", "5550002222", "1400000001000", "0");

        TestSupport.launch();

        assertEquals("45 Seconds", Utility.getLoalData(app, "mDelayBeforeAnswer"));
        assertEquals("My Contacts", Utility.getLoalData(app, ContantClass.replyToWhomGeneralSettings));
        assertEquals("My Contacts", Utility.getLoalData(app, ContantClass.replyToWhomMeetingSettings));
        assertEquals("true", Utility.getLoalData(app, ContantClass.IsNextCallRecordedGeneralSettings));
        assertEquals("true", Utility.getLoalData(app, ContantClass.IsNextCallRecordedMeetingSettings));
        // "Installing" is set to "true" after the migration.
        assertEquals("true", Utility.getLoalData(app, "Installing"));
        List<CallerMessageDetails> calls = Utility.callerMessageDetailsDao.loadAll();
        assertEquals(1, calls.size());
        CallerMessageDetails call = calls.get(0);
        assertEquals("Ann", call.getMCallerName());
        assertEquals("5550001111", call.getMCaller());
        assertEquals("1400000000000", call.getMDate());
        assertEquals("00:01:05", call.getMDuration());
        assertEquals("N", call.getMRecordedFile());
        assertEquals("UnSelected", call.getMStatus());
        // The old type string "1" becomes Boolean TRUE, while the other text fields are copied as
        // they are.
        assertEquals(Boolean.TRUE, call.getMType());
    }

    @Test
    public void secondLaunchDoesNotMigrateAgain() {
        Application app = TestSupport.app();
        seedOldCall("Ann", "5550001111", "1400000000000", "1");
        TestSupport.launch();
        // Without old delay or answer-mode values, the first launch stores the defaults "15
        // Seconds" and "All Callers".
        assertEquals("15 Seconds", Utility.getLoalData(app, "mDelayBeforeAnswer"));
        assertEquals("All Callers", Utility.getLoalData(app, ContantClass.replyToWhomGeneralSettings));

        // A value the migration would map to "15 Seconds", and a changed reply choice.
        Utility.saveToLoalData(app, "mDelayBeforeAnswer", "45 Seconds");
        Utility.saveToLoalData(app, ContantClass.replyToWhomGeneralSettings, "A Favourite Contact");
        // The second launch must keep both changed values and must not copy Ann's call a second
        // time.
        TestSupport.launch();

        assertEquals("45 Seconds", Utility.getLoalData(app, "mDelayBeforeAnswer"));
        assertEquals("A Favourite Contact", Utility.getLoalData(app, ContantClass.replyToWhomGeneralSettings));
        assertEquals(1, Utility.callerMessageDetailsDao.count());
    }

    /** A recorded call of the old version, in the asset database as DBHelper places it. */
    private static void seedOldCall(String name, String caller, String date, String type) {
        // Rows go straight into Utility.CALLER_DETAILS_TABLE of DBHelper's database, with every
        // column as text, including type "1" or "0".
        SQLiteDatabase old = DBHelper.getInstance(TestSupport.app()).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("mCallerName", name);
        row.put("mCaller", caller);
        row.put("mDate", date);
        row.put("mDuration", "00:01:05");
        row.put("mRecordedFile", "N");
        row.put("mStatus", "UnSelected");
        row.put("mType", type);
        old.insert(Utility.CALLER_DETAILS_TABLE, null, row);
    }
}
