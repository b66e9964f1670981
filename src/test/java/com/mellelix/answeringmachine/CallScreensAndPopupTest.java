/*
 * Drives IncomingScreen, ReceiveScreen and the unlock popup under Robolectric. It checks what each
 * screen shows, which answer or reject service each button starts, and the shared ContantClass
 * flags the click leaves. setUp clears the static screen references and the callWithinGivenTime
 * flag that outlive single activities, adds one contact, and takes the LockScreenService start
 * already queued. The popup tests run that intent only after TestSupport.launch has set up the
 * database. Popup rows are written straight into the reminder table, and the table is polled
 * because its contents change after the saving calls or clicks return.
 */
package com.mellelix.answeringmachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.ToneGenerator;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.everysoft.autoanswer.AllCallAnswerReject;
import com.everysoft.autoanswer.CallAnswerReject;
import com.mellelix.answeringmachine.callhandle.IncomingCallReceiver;
import com.mellelix.answeringmachine.unlockevent.LockScreenService;
import com.mellelix.answeringmachine.utils.DataBaseUtils;
import com.mellelix.answeringmachine.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/** The incoming and receive screens and the unlock popup. */
@RunWith(RobolectricTestRunner.class)
public class CallScreensAndPopupTest extends TestSupport {

    /**
     * The contact is stored as "(555) 000-1111", yet the screens find "Ann Lee" for these plain
     * digits; the name assertions depend on that lookup matching.
     */
    static final String NUMBER = "5550001111";
    Intent lockScreenStart;

    @Before
    public void setUp() {
        IncomingScreen.setMiIncomingScreen(null);
        ReceiveScreen.setmReceiveScreen(null);
        IncomingCallReceiver.setCallWithinGivenTime(false);
        contact("(555) 000-1111", "Ann Lee", 0);
        // Taking this intent also removes it from the started-service queue, so assertAnswerReject
        // sees the button's service next rather than this one.
        lockScreenStart = TestSupport.nextStartedService();
        assertEquals(LockScreenService.class.getName(), lockScreenStart.getComponent().getClassName());
    }

    @Test
    public void incomingScreenShowsCallerAndEachButtonStartsAnswerRejectService() {
        IncomingScreen screen = incoming();
        assertEquals("Ann Lee", text(screen, R.id.mCallerName));
        assertEquals(NUMBER, text(screen, R.id.mCallerNumber));
        screen.findViewById(R.id.mCallReceive).performClick();
        assertAnswerReject(screen, CallAnswerReject.class, false);
        // The receive button also leaves rejected true, like the reject button below; the two
        // differ only in the Reject extra.
        assertTrue(ContantClass.isRejected());

        screen = incoming();
        screen.findViewById(R.id.mCallReject).performClick();
        assertAnswerReject(screen, CallAnswerReject.class, true);
        assertTrue(ContantClass.isRejected());
        // Rejecting leaves callWithinGivenTime false, while the answering-machine button below
        // sets it to true.
        assertFalse(IncomingCallReceiver.getCallWithinGivenTime());

        screen = incoming();
        // Setting rejected to true before the click shows that this button clears the flag rather
        // than leaving it unchanged.
        ContantClass.setRejected(true);
        screen.findViewById(R.id.mGoToAnsweringMachine).performClick();
        assertAnswerReject(screen, CallAnswerReject.class, false);
        assertFalse(ContantClass.isRejected());
        assertEquals("true", Utility.getLoalData(screen, "mGotoAnswering"));
        assertTrue(IncomingCallReceiver.getCallWithinGivenTime());

        // This number matches no stored contact, so the name field falls back to the "UnKnown
        // Number" text.
        Activity unknown = Robolectric.buildActivity(IncomingScreen.class,
                new Intent(TestSupport.app(), IncomingScreen.class).putExtra("number", "5559998888")).setup().get();
        assertEquals("UnKnown Number", text(unknown, R.id.mCallerName));
    }

    @Test
    @Config(shadows = ReleasedTones.class)
    public void receiveScreenClosesIncomingShowsCallerBeepsAndEndCallRejects() {
        // Opened with no incoming screen before it (as when recreated); it releases its beep at its end.
        Robolectric.buildActivity(ReceiveScreen.class,
                new Intent(TestSupport.app(), ReceiveScreen.class).putExtra("number", NUMBER)).setup().destroy();
        // released counts releases across the shadow class; a single create and destroy must
        // release exactly once.
        assertEquals(1, ReleasedTones.released);

        IncomingScreen incoming = incoming();
        ReceiveScreen receive = receive();
        // Opening the receive screen finishes the incoming screen that was open.
        assertTrue(incoming.isFinishing());
        assertEquals("Ann Lee", text(receive, R.id.mCallerName));
        assertEquals(NUMBER, text(receive, R.id.mCallerNumber));
        ImageView picture = (ImageView) receive.findViewById(R.id.mCallerImage);
        // The contact has no photo, so the default_user drawable is shown.
        assertEquals(R.drawable.default_user, shadowOf(picture.getDrawable()).getCreatedFromResId());
        Animation blink = receive.findViewById(R.id.blinkText).getAnimation();
        assertEquals(Animation.INFINITE, blink.getRepeatCount());
        // get(0) is the first tone played during this test, which is the receive screen's beep.
        assertEquals(ToneGenerator.TONE_PROP_BEEP2, ShadowToneGenerator.getPlayedTones().get(0).type());

        receive.findViewById(R.id.mEndCall).performClick();
        assertAnswerReject(receive, AllCallAnswerReject.class, true);
    }

    @Test
    public void idleBroadcastClosesIncomingAndReceiveScreens() {
        // This first incoming screen is finished by receive(). The second one is opened
        // afterwards, so IDLE has to close two screens that are open at the same time.
        incoming();
        ReceiveScreen receive = receive();
        IncomingScreen incoming = incoming();
        phoneState("IDLE", NUMBER);
        assertTrue(incoming.isFinishing());
        assertTrue(receive.isFinishing());
    }

    @Test
    public void unlockShowsCountPopupShowMoreListsRowsAndDismissEmptiesTable() throws Exception {
        startLockScreenServiceAfterFirstLaunch();
        Utility.saveSmsDataInDB(TestSupport.app(), NUMBER, "Ann Lee", "Call me", "1");
        Utility.saveSmsDataInDB(TestSupport.app(), "5550002222", "Bob", "Hi", "1");
        insertCallRow("5550003333", "Cid", "00:00:00");
        // Three rows: two saved texts and one call row.
        waitForRows(3);

        View popup = unlock();
        assertNotNull(popup);
        // Worked count: the two saved texts make "2 text messsages", and the call row with
        // duration "00:00:00" counts as "1 missed call". In the cancel test, a duration of
        // "00:00:42" is counted as a voice message instead.
        assertEquals("2 text messsages and 1 missed call recorded on answering machine.",
                text(popup, R.id.mAMPopupMessage));
        popup.findViewById(R.id.mAMPopupShowMore).performClick();
        assertEquals(View.GONE, popup.findViewById(R.id.mAMPopupMessage).getVisibility());
        ListView list = (ListView) popup.findViewById(R.id.mAMPopupList);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Items are compared as a set because the list order is not asserted. Each item reads
        // "name: text", with the duration in place of the text for the call row.
        Set<Object> rows = new HashSet<Object>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i));
        }
        assertEquals(new HashSet<Object>(Arrays.asList("Ann Lee: Call me", "Bob: Hi", "Cid: 00:00:00")), rows);

        popup.findViewById(R.id.mAMPopupDismiss).performClick();
        // Dismissing removes the popup window and, polled below, deletes every row.
        assertNull(popupView());
        waitForRows(0);
    }

    @Test
    public void cancelRemovesPopupAndEmptiesTableSoTheNextUnlockShowsNothing() throws Exception {
        startLockScreenServiceAfterFirstLaunch();
        insertCallRow(NUMBER, "Ann Lee", "00:00:42");
        View popup = unlock();
        assertNotNull(popup);
        assertEquals("1 voice messsage recorded on answering machine.", text(popup, R.id.mAMPopupMessage));

        popup.findViewById(R.id.mAMPopupCancel).performClick();
        assertNull(popupView());
        // The table empties after the click returns, so it is polled rather than checked once.
        waitForRows(0);
        // With the table empty, the next unlock finds nothing to report and shows no popup.
        assertNull(unlock());
    }

    /** Counts the tone generators released. */
    @Implements(ToneGenerator.class)
    public static class ReleasedTones extends ShadowToneGenerator {
        /**
         * Static, so it adds up releases from every ToneGenerator in the run.
         */
        static int released;

        @Implementation
        protected void release() {
            released++;
        }
    }

    private IncomingScreen incoming() {
        // Sets the flags to a known state before each screen, so assertAnswerReject measures only
        // the click's effect.
        ContantClass.setSendSms(true);
        ContantClass.setGoBack(false);
        ContantClass.setRejected(false);
        return Robolectric.buildActivity(IncomingScreen.class,
                new Intent(TestSupport.app(), IncomingScreen.class).putExtra("number", NUMBER)).setup().get();
    }

    private ReceiveScreen receive() {
        return Robolectric.buildActivity(ReceiveScreen.class,
                new Intent(TestSupport.app(), ReceiveScreen.class).putExtra("number", NUMBER)).setup().get();
    }

    /** The service started, the flags every button stores, and the screen left. */
    private static void assertAnswerReject(Activity screen, Class<?> service, boolean reject) {
        // getNextStartedService also removes the intent from the queue, so each call checks the
        // next service in order.
        Intent started = shadowOf(TestSupport.app()).getNextStartedService();
        assertEquals(service.getName(), started.getComponent().getClassName());
        // Defaulting to the opposite of reject makes a missing extra fail for both the true and
        // false cases.
        assertEquals(reject, started.getBooleanExtra("Reject", !reject));
        assertTrue(screen.isFinishing());
        assertTrue(ContantClass.isGoBack());
        if (screen instanceof IncomingScreen) {
            assertFalse(ContantClass.isSendSMS());
        }
    }

    private static String text(Object parent, int id) {
        // Works for an activity or for a popup's root view.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** The first launch copies the asset database; the service the app start asked for runs. */
    private void startLockScreenServiceAfterFirstLaunch() {
        // launch has to come first because it copies the asset database that the service and the
        // popup read.
        TestSupport.launch();
        TestSupport.runService(lockScreenStart);
    }

    /** The phone is unlocked; returns the popup window's view, or null when none is shown. */
    private static View unlock() {
        // The unlock broadcast goes to the running lock screen service; idle runs the receiver and
        // queued main-thread work before the window manager is inspected.
        TestSupport.app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        TestSupport.idle();
        return popupView();
    }

    private static View popupView() {
        ShadowWindowManagerImpl windows = Shadow.extract(TestSupport.app().getSystemService(Context.WINDOW_SERVICE));
        // Scans every view added to the window manager, and the popup is the one containing
        // mAMPopupMessage.
        for (View view : windows.getViews()) {
            if (view.findViewById(R.id.mAMPopupMessage) != null) {
                return view;
            }
        }
        return null;
    }

    /** A voice message or missed call row, stored as the app's reminder table keeps them. */
    private static void insertCallRow(String caller, String name, String duration) throws Exception {
        DataBaseUtils db = new DataBaseUtils(TestSupport.app()).open(Utility.DataBaseName);
        ContentValues values = new ContentValues();
        values.put("mCaller", caller);
        values.put("mCallerName", name);
        // The date is the current time in milliseconds as text; only caller, name and duration
        // vary between uses of this helper.
        values.put("mDate", String.valueOf(System.currentTimeMillis()));
        values.put("mDuration", duration);
        values.put("mRecordedFile", "N");
        values.put("mStatus", "UnSelected");
        values.put("mType", "");
        values.put("mMessage", "");
        values.put("mMessageType", "0");
        values.put("mMessageFlag", "0");
        db.insert(Utility.ANSWERING_MACHINE_REMINDER_TABLE, null, values);
        db.close();
    }

    private static void waitForRows(final int count) {
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Opens and closes the database on each poll, so every check reads the table as it
                // is now.
                DataBaseUtils db = new DataBaseUtils(TestSupport.app()).open(Utility.DataBaseName);
                Cursor rows = db.query(Utility.ANSWERING_MACHINE_REMINDER_TABLE, null, null, null, null);
                int found = rows.getCount();
                rows.close();
                db.close();
                return found == count;
            }
        });
    }
}
