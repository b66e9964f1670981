/*
 * Robolectric tests check the main screen's tabs and its two lists: machine-answered messages and
 * calls recorded from the floating button. storeMessage adds a call-log row and runs
 * Utility.getLastLogDetails, while storeAnsweredCall runs Utility.savedCallRecordedData. Both
 * first write a CallRecord1.3gp recording and then wait until a "<date>.mp3" file exists. Other
 * helpers open MainActivity on a tab or from a notification, populate and fetch list rows, and
 * drive the play and delete dialogs. startPlayback runs PlayService with a registered media
 * duration, so seek-bar progress and the end of playback can be reached by idling the main looper.
 */
package com.mellelix.answeringmachine;

import static com.mellelix.answeringmachine.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.CallLog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.*;

import com.mellelix.answeringmachine.callermessage.*;
import com.mellelix.answeringmachine.callhandle.PlayService;
import com.mellelix.answeringmachine.settings.SendClickToFragment;
import com.mellelix.answeringmachine.utils.Utility;
import com.mellelix.newappp.CallerMessageDetails;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.TimeUnit;

/** The main screen's tabs, the messages and the recorded calls lists. */
@RunWith(RobolectricTestRunner.class)
public class MessageListsTest extends TestSupport {

    @Test
    public void notificationOpensItsTabAndEveryTabCanBeSwitchedTo() throws Exception {
        open(0);
        // Answering YES on the enable prompt posts the ongoing notification with id 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.mright).performClick(); // YES: the ongoing notification
        // Storing a recorded call posts notification 0, which appears asynchronously, hence the
        // wait.
        storeAnsweredCall("5550103", "00:01:05");
        waitFor(() -> shadowOf(notifications()).getNotification(0) != null);
        // Notification 1 opens Settings, while notification 0 opens the messages tab.
        assertEquals(SettingsFragment.class, shown(start(shadowOf(notifications()).getNotification(1))).getClass());
        MainActivity main = start(shadowOf(notifications()).getNotification(0));
        Class<?>[] tabs = {CallerMessagesDetails.class, RecordedCallDetail.class, SettingsFragment.class};
        assertEquals(tabs[0], shown(main).getClass());
        // The order 1, 2, 0 makes every switch change tab, including the switch back to the first.
        for (int tab : new int[] {1, 2, 0}) {
            main.getSupportActionBar().setSelectedNavigationItem(tab);
            idle();
            assertEquals(tabs[tab], shown(main).getClass());
            assertTrue(shown(main).getView().isShown());
        }
        assertEquals(tabs[1], shown(open(1)).getClass()); // no extra: Settings (AppStartTest)
    }

    @Test
    public void messagesListNewestFirstWithDateTimeDurationAndShare() throws Exception {
        // External storage is reported mounted for the whole test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = open(0);
        // With nothing stored, the empty view and its text show and the adapter is empty.
        assertTrue(main.findViewById(R.id.mNodataText).isShown());
        assertEquals("No Answering machine recorded calls", text(main.findViewById(R.id.nodata), R.id.mNodataText));
        assertEquals(0, list(main).getAdapter().getCount());

        // Run before storing, so the reload it posts 4 s later sees the new rows.
        resumeCall(CallerMessagesDetails.getCallerMessageDetails());
        // A 0-second message and the recorded call below must both stay out of this list; only Ann
        // and Bob count.
        storeMessage("5550100", "Zed", 1699990000000L, 0); // "00:00:00": nothing to hear
        storeMessage("5550101", "Ann", 1700000000000L, 65);
        long newer = storeMessage("5550102", "Bob", 1700050000000L, 3725);
        storeAnsweredCall("5550103", "00:01:05"); // a recorded call, not a message
        // Passes the 4 s delay so the posted reload runs.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertEquals(2, list(main).getAdapter().getCount());
        assertFalse(main.findViewById(R.id.nodata).isShown());
        // A fresh screen must load the same two rows itself.
        main = open(0);
        assertEquals(2, list(main).getAdapter().getCount());
        View row = row(main, 0);
        // Rows show the number, not the stored name.
        assertEquals("5550102", text(row, R.id.mCallerName));
        // Splits, for example, "Nov/14/10:33 PM" into month, day and time, matching the three text
        // views.
        String[] when = new SimpleDateFormat("MMM/dd/hh:mm aa").format(new Date(newer)).split("/");
        assertEquals(when[0], text(row, R.id.mCallerDayOfDate));
        assertEquals(when[1], text(row, R.id.mCallerDate));
        assertEquals(when[2], text(row, R.id.mTime));
        // 3725 s = 1 h 2 min 5 s, shown as "01:02:05".
        assertEquals("01:02:05", text(row, R.id.mDuration));
        // The older message comes second: newest first.
        assertEquals("5550101", text(row(main, 1), R.id.mCallerName));

        assertTrue(row.findViewById(R.id.mShareButton).isShown());
        row.findViewById(R.id.mShareButton).performClick();
        idle();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share intent carries the message's mp3 as a file URI.
        assertEquals("file://" + file(newer), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0).toString());
    }

    @Test
    public void playMarksSelectedMovesTheSeekBarAndStopCloses() throws Exception {
        long date = storeMessage("5550101", "Ann", 1700000000000L, 65);
        MainActivity main = open(0);
        Dialog player = play(row(main, 0));
        // Opening the player marks the message's row "Selected" in the database.
        Cursor stored = Utility.db.rawQuery("SELECT M_STATUS FROM CALLER_MESSAGE_DETAILS", null);
        assertTrue(stored.moveToFirst() && stored.getString(0).equals("Selected"));
        startPlayback(date, 3000);
        // One second into a 3000 ms file; the lower bound of 800 leaves room for timer spacing.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        SeekBar bar = player.findViewById(R.id.mSeekBar);
        assertEquals(3000, bar.getMax());
        assertTrue(bar.getProgress() >= 800);

        // While playing, this button reads "Stop"; clicking it closes the dialog and stops
        // PlayService.
        player.findViewById(R.id.mPlay).performClick(); // "Stop"
        assertFalse(player.isShowing());
        assertEquals(PlayService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void playedToTheEndOffersPlayAgainAndCallDialsTheNumber() throws Exception {
        long date = storeMessage("5550101", "Ann", 1700000000000L, 65);
        MainActivity main = open(0);
        Dialog player = play(row(main, 0));
        startPlayback(date, 2000);
        // Three seconds pass a 2000 ms file, so playback has ended.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        TextView button = player.findViewById(R.id.mPlay);
        assertEquals("Play again", button.getText().toString());
        button.performClick();
        assertEquals("Stop", button.getText().toString());
        // "Play again" starts PlayService anew, so it is run again.
        startPlayback(date, 2000);

        // Call dials the message's number and closes the player.
        player.findViewById(R.id.mCall).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550101", call.getDataString());
        assertFalse(player.isShowing());
    }

    @Test
    public void deleteAsksNoKeepsRowAndFileYesRemovesBoth() throws Exception {
        long date = storeMessage("5550101", "Ann", 1700000000000L, 65);
        MainActivity main = open(0);
        // In the delete dialog mright is NO and mleft is YES, the reverse of the enable prompt.
        confirmDelete(row(main, 0), R.id.mright); // NO
        assertTrue(file(date).exists());
        assertEquals(1, Utility.callerMessageDetailsDao.count());
        assertEquals(1, list(main).getAdapter().getCount());
        assertFalse(main.findViewById(R.id.nodata).isShown());

        confirmDelete(row(main, 0), R.id.mleft); // YES
        assertFalse(file(date).exists());
        assertEquals(0, Utility.callerMessageDetailsDao.count());
        assertEquals(0, list(main).getAdapter().getCount());
        assertTrue(main.findViewById(R.id.nodata).isShown());
    }

    @Test
    public void enablePromptNoChangesNothingYesEnablesAndNotifiesToSettings() {
        MainActivity main = open(0);
        // A copy, because getAll's map is compared after the prompt is answered.
        Map<String, ?> before = new HashMap<>(settings());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Answering Machine Application is disable Do You want to enable.",
                text(prompt.getWindow().getDecorView(), R.id.alert_dialog_message));
        prompt.findViewById(R.id.mleft).performClick(); // NO
        assertFalse(prompt.isShowing());
        assertEquals(before, settings());
        // NO must not post the ongoing notification either.
        assertNull(shadowOf(notifications()).getNotification(1));

        // Leaving the tab and coming back shows the prompt again while the app is still disabled.
        main.getSupportActionBar().setSelectedNavigationItem(1);
        idle();
        main.getSupportActionBar().setSelectedNavigationItem(0);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.mright).performClick(); // YES
        assertEquals("true", Utility.getLoalData(app(), "mAppEnable"));
        assertEquals("true", Utility.getLoalData(app(), "mCallScreenONOFF"));
        assertEquals("Default", Utility.getLoalData(app(), "mCurrentProfile"));
        Notification ongoing = shadowOf(notifications()).getNotification(1);
        // The notification posted on enabling is ongoing.
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(SettingsFragment.class, shown(start(ongoing)).getClass());

        // Once enabled, opening the screen again must not show another dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        open(0);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void recordedCallsTabListsRecordedCallsPlaysAndDeletes() throws Exception {
        // Flag set before the calls are stored.
        Utility.saveToLoalData(app(), "Save data in Answering Machine", "Y"); // as "go to answering machine" does
        storeAnsweredCall("5550101", "00:00:20");
        long date = storeAnsweredCall("5550103", "00:01:05");
        MainActivity main = open(1);
        // Of the two calls stored, only the later one is listed.
        assertEquals(1, list(main).getAdapter().getCount());
        assertEquals("5550103", text(row(main, 0), R.id.mCallerName));
        assertEquals("00:01:05", text(row(main, 0), R.id.mDuration));
        assertFalse(main.findViewById(R.id.nodata).isShown());

        play(row(main, 0));
        startPlayback(date, 2000);
        ShadowDialog.getLatestDialog().findViewById(R.id.mCloseButton).performClick();

        confirmDelete(row(main, 0), R.id.mleft); // YES
        assertFalse(file(date).exists());
        // The other call's row stays in the database; only the listed one and its file are gone.
        assertEquals(1, Utility.callerMessageDetailsDao.count());
        assertEquals(0, list(main).getAdapter().getCount());
        assertTrue(main.findViewById(R.id.nodata).isShown());
        // The recorded-calls list's reload must not hold the screen either.
        resumeCall(RecordedCallDetail.getCallerMessageDetails());
    }

    @Test
    public void messagesScreenOnItsOwnPromptsAndItsRowButtonsWork() throws Exception {
        Utility.saveToLoalData(app(), "Save data in Answering Machine", "Y");
        long date = storeAnsweredCall("5550101", "00:00:20");
        CallerDetailsFragmentActivity screen =
                Robolectric.buildActivity(CallerDetailsFragmentActivity.class).setup().get();
        // Built on its own, this screen shows the messages fragment and raises its own enable
        // prompt as its first dialog.
        assertEquals(CallerMessagesDetails.class, shown(screen).getClass());
        ShadowDialog.getShownDialogs().get(0).findViewById(R.id.mright).performClick(); // its own prompt: YES
        assertEquals("true", Utility.getLoalData(app(), "mAppEnable"));
        assertNotNull(shadowOf(notifications()).getNotification(1));

        play(row(screen, 0));
        startPlayback(date, 2000);
        ShadowDialog.getLatestDialog().findViewById(R.id.mCloseButton).performClick();
        confirmDelete(row(screen, 0), R.id.mleft); // YES
        // The only stored row is gone after YES.
        assertEquals(0, Utility.callerMessageDetailsDao.count());
        assertEquals(0, list(screen).getAdapter().getCount());
    }

    // A call answered by the machine, stored from the call log as the receiver does on IDLE.
    static long storeMessage(String number, String name, long date, int seconds) throws Exception {
        // The store step needs a recording to exist; the resulting file is "<date>.mp3".
        newCallRecordFile();
        ContentValues call = new ContentValues();
        call.put("number", number);
        call.put("name", name);
        call.put("date", date);
        call.put("duration", seconds);
        app().getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        // Storing runs asynchronously, so the helper waits for the date-named file.
        Utility.getLastLogDetails(app(), true);
        waitFor(() -> file(date).exists());
        return date;
    }

    // A call recorded from the floating button, stored as the receiver does when it stops.
    static long storeAnsweredCall(String caller, String duration) throws Exception {
        newCallRecordFile();
        // Counted first, so the wait ends on a new row rather than an older one.
        long rows = Utility.callerMessageDetailsDao.count();
        Utility.savedCallRecordedData(app(), true, caller, duration, "in");
        waitFor(() -> Utility.callerMessageDetailsDao.count() > rows);
        List<CallerMessageDetails> all = Utility.callerMessageDetailsDao.loadAll();
        // The newest row's M_DATE gives the date that names the mp3.
        long date = Long.parseLong(all.get(all.size() - 1).getMDate());
        assertTrue(file(date).exists());
        return date;
    }

    static void newCallRecordFile() throws Exception {
        // 64 zero bytes are enough for a file to exist.
        FileOutputStream out = new FileOutputStream(new File(Utility.getDataDir(app()), "CallRecord1.3gp"));
        out.write(new byte[64]);
        out.close();
    }

    static File file(long date) throws Exception {
        return new File(Utility.getDataDir(app()), date + ".mp3");
    }

    static Dialog play(View row) {
        row.findViewById(R.id.mPlayButton).performClick();
        idle();
        Dialog player = ShadowDialog.getLatestDialog();
        assertTrue(player.isShowing());
        return player;
    }

    // The play dialog starts PlayService with the file; run it as the phone does.
    static void startPlayback(long date, int durationMs) throws Exception {
        Intent play;
        // Skips other services started on the way until PlayService comes up.
        do {
            play = nextStartedService();
        } while (!play.getComponent().getClassName().equals(PlayService.class.getName()));
        String path = file(date).getPath();
        assertEquals(path, play.getStringExtra(PlayService.EXTRA_PATH));
        // Registers the duration for this path so ShadowMediaPlayer can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        runService(play);
        // The service must actually be playing before the caller checks the dialog.
        assertTrue(PlayService.getPlayer().isPlaying());
    }

    // A call's end (IncomingCallReceiver) has the list reload 4 s later, without holding the screen.
    static void resumeCall(SendClickToFragment list) {
        // Wall-clock time around the call, since Robolectric idling runs posted work at once.
        long start = System.currentTimeMillis();
        list.getResumeCall();
        idle();
        // Under 2 s, so the 4 s delay was posted, not waited out on the main thread.
        assertTrue("screen held", System.currentTimeMillis() - start < 2000);
    }

    static void confirmDelete(View row, int button) {
        row.findViewById(R.id.mDeleteButton).performClick();
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Are You Sure You want to delete?",
                text(ask.getWindow().getDecorView(), R.id.alert_dialog_message));
        // The dialog must close whichever button is pressed.
        ask.findViewById(button).performClick();
        assertFalse(ask.isShowing());
        idle();
    }

    static MainActivity open(int tab) {
        // "currentTab" picks the tab the screen opens on.
        Intent intent = new Intent(app(), MainActivity.class).putExtra("currentTab", tab);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static MainActivity start(Notification notification) {
        // The intent saved in the notification's PendingIntent, so the screen starts as a tap
        // would start it.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static android.support.v4.app.Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.mCallerMessageDetailsList);
    }

    static View row(Activity activity, int position) {
        // Robolectric lays out no list children until populated, so getChildAt would return null.
        shadowOf(list(activity)).populateItems();
        return list(activity).getChildAt(position);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static Map<String, ?> settings() {
        // The "SettingDetails" preferences, which the enable prompt's NO must leave as they were.
        return app().getSharedPreferences("SettingDetails", Context.MODE_PRIVATE).getAll();
    }
}
