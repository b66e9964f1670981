/*
 * Drives MainActivity's Settings tab through real clicks and dialogs under Robolectric, then reads
 * back what was stored in local data (through Utility.getLoalData) and in the profile tables
 * behind Utility's DAOs. The helpers open, pick and typeMessage chain the steps. A click on the
 * tab starts a sub-screen, and the test checks that start intent before building the screen. It
 * then changes a choice and pauses the screen so it saves. Later steps put the phone into the
 * ringing state or run the reply service, to show that the stored choices reach the single profile
 * row and the text that is sent.
 */
package com.mellelix.answeringmachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mellelix.answeringmachine.callhandle.HandleCallWithMessageService;
import com.mellelix.answeringmachine.ui.CustomDialogSelectList;
import com.mellelix.answeringmachine.utils.Utility;
import com.mellelix.newappp.AutoReplyProfile;
import com.mellelix.newappp.AutoReplyProfileDao;
import com.mellelix.newappp.ProfileSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

/** The Settings tab as MainActivity shows it: auto disconnect, auto reply and the purchase gate. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends TestSupport {

    /** The fragment's static profile fields start empty, as in a fresh process. */
    @Before
    public void resetStatics() {
        // These static fields outlive an activity and stay set between tests in the same JVM, so
        // clearing both keeps one test's profile name or delay out of the next launch.
        SettingsFragment.profileName = null;
        SettingsFragment.mAutoDisconnectTime = null;
    }

    static String pref(String key) {
        return Utility.getLoalData(TestSupport.app(), key);
    }

    static ProfileSettings profileRow() {
        return Utility.profileSettingDao.queryBuilder().list().get(0);
    }

    /** Clicks a view of the Settings tab and builds the activity it starts. */
    static <T extends Activity> ActivityController<T> open(Activity main, int id, Class<T> type, String extra,
                                                            String value) {
        // The clicked view must belong to main's layout, because the started intent is read from
        // main's shadow.
        main.findViewById(id).performClick();
        // getNextStartedActivity takes the oldest start not yet read. If the click started nothing
        // it returns null, and the next line then fails with a NullPointerException.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // A null value checks that the extra is absent; the AutoDisconnect screen is opened this
        // way with the key "none".
        assertEquals(value, next.getStringExtra(extra));
        // setup() runs create, start and resume, so the screen's views exist before the test
        // clicks them.
        return Robolectric.buildActivity(type, next).setup();
    }

    @Test
    public void autoDisconnectDelayIsStoredAndUsedWhenACallRings() {
        // On first launch the single profile row carries these defaults: a 15-second disconnect,
        // reply to all callers, record the next call, and the app's default message.
        MainActivity main = TestSupport.launch();
        ProfileSettings row = profileRow();
        assertEquals("General Settings", row.getProfileName());
        assertEquals("15 Seconds", row.getAutoDisconnectTime());
        assertEquals("All Callers", row.getWhomToReply());
        assertEquals("true", row.getNextCallRecord());
        assertEquals(main.getString(R.string.auto_rply_default_message), row.getMessage());
        CheckBox box = (CheckBox) main.findViewById(R.id.mAutoDisconnectCheckbox);
        assertFalse(box.isChecked());
        box.performClick();
        assertEquals("true", pref("Auto Disconnect CheckBox"));
        // A second, separate MainActivity shows the box checked, so its state comes from storage
        // and not from the first instance's view.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(((CheckBox) later.findViewById(R.id.mAutoDisconnectCheckbox)).isChecked());
        // Relaunching must not add a second profile row.
        assertEquals(1, Utility.profileSettingDao.count());

        ActivityController<AutoDisconnect> screen = open(main, R.id.mAutoDisconnectImage, AutoDisconnect.class,
                "none", null);
        RadioGroup group = (RadioGroup) screen.get().findViewById(R.id.auto_disconnect_radio_button);
        // The stored "15 Seconds" default shows as the first radio button checked.
        assertEquals(group.getChildAt(0).getId(), group.getCheckedRadioButtonId());
        group.getChildAt(1).performClick();
        // The choice is asserted only after pause, which is where this screen's save is checked.
        screen.pause();
        assertEquals("30 Seconds", pref("Auto Disconnect Time"));

        // A ringing call copies the stored delay into the profile row and into
        // "mDelayBeforeAnswer", so a new delay takes effect at the next call.
        phoneState("RINGING", "5550100");
        assertEquals("30 Seconds", profileRow().getAutoDisconnectTime());
        assertEquals("30 Seconds", pref("mDelayBeforeAnswer"));

        // Reopening the screen checks the second button, so the screen reads its choice back from
        // storage.
        AutoDisconnect again = open(main, R.id.mAutoDisconnectImage, AutoDisconnect.class, "none", null).get();
        RadioGroup shown = (RadioGroup) again.findViewById(R.id.auto_disconnect_radio_button);
        assertEquals(shown.getChildAt(1).getId(), shown.getCheckedRadioButtonId());
    }

    /** Picks row {@code row} of the AutoReply screen's list dialog opened from the view {@code id}. */
    static void pick(AutoReply screen, int id, int row) {
        // The row index picks by position in the list dialog: as the assertions show, row 1 stores
        // "My Contacts" and row 2 "A Favourite Contact".
        screen.findViewById(id).performClick();
        shadowOf(CustomDialogSelectList.gtListView()).performItemClick(row);
    }

    /** Types a new message through the message list's create button. */
    static void typeMessage(AutoReply screen, String text) {
        screen.findViewById(R.id.mReplyMessage).performClick();
        // The create button belongs to the list dialog that the message click just opened, and is
        // reached through a static getter on CustomDialogSelectList.
        CustomDialogSelectList.getmCreateMessage().performClick();
        // The latest dialog is the one the create button opened, which holds the message text
        // field.
        Dialog typed = ShadowDialog.getLatestDialog();
        ((TextView) typed.findViewById(R.id.mCreateMessage)).setText(text);
        typed.findViewById(R.id.mCreateMessageButton).performClick();
    }

    @Test
    public void autoReplyChoicesAreStoredAndSentByTheReply() {
        // Ann is saved as a contact under the number that rings later, so a "My Contacts" reply
        // applies to her.
        contact("5550123", "Ann", 0);
        MainActivity main = TestSupport.launch();
        CheckBox box = (CheckBox) main.findViewById(R.id.mAutoReplyCheckbox);
        // Two clicks turn auto reply on and then off; while it is off, the profile row's message
        // is "None".
        box.performClick();
        box.performClick();
        assertEquals("false", pref("Auto Reply"));
        assertEquals("None", profileRow().getMessage());
        assertEquals("General Settings", profileRow().getProfileName());

        // The "HomeAutoReply" extra carries the profile name, so the screen edits the General
        // Settings profile.
        ActivityController<AutoReply> screen = open(main, R.id.mAutoReplyImage, AutoReply.class, "HomeAutoReply",
                "General Settings");
        pick(screen.get(), R.id.mWhomToReply, 1);
        // Record next call starts checked (default "true"), so one click stores "false".
        screen.get().findViewById(R.id.mRecordNextCall).performClick();
        typeMessage(screen.get(), "Back at five");
        // Pausing writes the choices both to an AutoReplyProfile row keyed by its home name and to
        // the local keys for General Settings.
        screen.pause();
        AutoReplyProfile stored = Utility.autoReplyProfileDao.queryBuilder().list().get(0);
        assertEquals("General Settings", stored.getHome());
        assertEquals("My Contacts", stored.getWhomToReply());
        assertEquals("false", stored.getNextCallRecord());
        assertEquals("Back at five", stored.getMessage());
        assertEquals("My Contacts", pref(ContantClass.replyToWhomGeneralSettings));
        assertEquals("false", pref(ContantClass.IsNextCallRecordedGeneralSettings));

        // Turning auto reply back on copies the stored message into the profile row in place of
        // "None".
        box.performClick();
        assertEquals("true", pref("Auto Reply"));
        assertEquals("Back at five", profileRow().getMessage());

        // Changed again while auto reply is on: the stored choices show and the new message is used.
        screen = open(main, R.id.mAutoReplyImage, AutoReply.class, "HomeAutoReply", "General Settings");
        // The reopened screen shows the stored reply target and the unchecked record box.
        assertEquals("My Contacts", ((TextView) screen.get().findViewById(R.id.mWhomToReply)).getText().toString());
        assertFalse(((CheckBox) screen.get().findViewById(R.id.mRecordNextCall)).isChecked());
        typeMessage(screen.get(), "Back at six");
        screen.pause();

        // Ringing copies the reply target and the record flag into the profile row.
        phoneState("RINGING", "5550123");
        assertEquals("My Contacts", profileRow().getWhomToReply());
        assertEquals("false", profileRow().getNextCallRecord());
        // Running the reply service with the caller under the "ph" extra sends the text. The last
        // sent text must be "Back at six", the message typed second.
        TestSupport.runService(new Intent(TestSupport.app(), HandleCallWithMessageService.class).putExtra("ph", "5550123"));
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5550123", sms.getDestinationAddress());
        assertEquals("Back at six", sms.getText());
    }

    @Test
    public void unpaidPurchaseGoesToBillingAndShowsItsError() {
        MainActivity main = TestSupport.launch();
        // No dialog exists before the click, so the dialog read next can only be the offer.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.VISIBLE, main.findViewById(R.id.buyButton).getVisibility());
        main.findViewById(R.id.mSilenceImage).performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.app_name), shadowOf(offer).getTitle().toString());
        assertEquals(main.getString(R.string.In_app_purchase_message), shadowOf(offer).getMessage().toString());
        assertEquals("Purchase", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs the work queued by the Purchase click. The flow ends in an error dialog, and
        // the paid flag stays "false".
        TestSupport.idle();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(error).getMessage().toString().startsWith("Error: Error purchasing: "));
        assertEquals("false", pref("isPaidApplication"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void meetingControlsWaitForPurchaseThenStoreUnderMeetingNames() {
        MainActivity main = TestSupport.launch();
        CheckBox silence = (CheckBox) main.findViewById(R.id.mSilenceCheckbox);
        // While unpaid, the click is undone: the box stays unchecked, "Meeting Silence" stays
        // empty and the offer dialog appears.
        silence.performClick();
        assertFalse(silence.isChecked());
        assertEquals("", pref("Meeting Silence"));
        assertEquals(main.getString(R.string.In_app_purchase_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // With the paid flag stored as "true", a fresh launch hides the buy button and lets the
        // meeting controls work.
        Utility.saveToLoalData(TestSupport.app(), "isPaidApplication", "true");
        main = TestSupport.launch();
        assertEquals(View.GONE, main.findViewById(R.id.buyButton).getVisibility());
        ((CheckBox) main.findViewById(R.id.mSilenceCheckbox)).performClick();
        assertEquals("true", pref("Meeting Silence"));
        ((CheckBox) main.findViewById(R.id.mAutoReplyCheckbox2)).performClick();
        assertEquals("true", pref("Meeting Auto Reply"));
        ActivityController<MeetingSilent> silent = open(main, R.id.mSilenceImage, MeetingSilent.class, "HomeSilence",
                "Meeting");
        // Choosing vibrations on the meeting silence screen stores a silence row under the home
        // name "Meeting".
        silent.get().findViewById(R.id.mRadioButtonAllowVibrations).performClick();
        silent.pause();
        assertEquals("Meeting", Utility.silenceSettingsDao.queryBuilder().list().get(0).getHome());
        assertEquals("Allow Vibrations Only",
                Utility.silenceSettingsDao.queryBuilder().list().get(0).getSleepingStatus());
        ActivityController<AutoReply> reply = open(main, R.id.mAutoReplyImage2, AutoReply.class, "HomeAutoReply",
                "Meeting");
        // Row 2 stores "A Favourite Contact" for the Meeting profile only; the General Settings
        // key keeps its default "All Callers", so the two profiles are stored apart.
        pick(reply.get(), R.id.mWhomToReply, 2);
        reply.pause();
        assertEquals("A Favourite Contact", Utility.autoReplyProfileDao.queryBuilder()
                .where(AutoReplyProfileDao.Properties.Home.eq("Meeting")).unique().getWhomToReply());
        assertEquals("A Favourite Contact", pref(ContantClass.replyToWhomMeetingSettings));
        assertEquals("All Callers", pref(ContantClass.replyToWhomGeneralSettings));
    }
}
