/*
 * Switches the device into or out of a meeting profile each time it is started, running on the
 * worker thread that IntentService provides. It reads stored preferences and sets the ringer mode
 * from the "Meeting" rows of the silence-settings table. It then takes reply settings from the
 * "Meeting" rows of the auto-reply table and saves the combined result through
 * Utility.insertProfileSettings. The static IS_MEETING_PROFILE flag is shared with
 * MeetingStopService, which clears it. The "Meeting"/"active" notification posted by
 * startNotification carries an action that broadcasts to MeetingStopAlarmReceiver, which in turn
 * starts MeetingStopService.
 */
package com.mellelix.answeringmachine.calenderwidreceiver;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.mellelix.answeringmachine.MainActivity;
import com.mellelix.answeringmachine.R;
import com.mellelix.answeringmachine.SleepingAlaramStopServiceReceiver;
import com.mellelix.answeringmachine.utils.Utility;
import com.mellelix.newappp.AutoReplyProfileDao;
import com.mellelix.newappp.SilenceSettingsDao;

public class MeetingStartService extends IntentService {

    public MeetingStartService() {
        // The string passed to IntentService names its worker thread; here it is empty.
        super("");

    }

    /**
     * Static, so other components in the same process can see it; it is set true when the meeting
     * silence preference is on, false otherwise, and cleared again by MeetingStopService.
     */
    public static boolean IS_MEETING_PROFILE = false;
    /**
     * Instance fields filled by the cursor loops below; when no row matches they keep their
     * previous values, null on a fresh instance, and those values are still passed to
     * insertProfileSettings.
     */
    String sleepingStatus, whomToReply, profileName, message, nextCallRecord, mAutoDisconnectTime;

    @Override
    protected void onHandleIntent(Intent intent) {
        System.out.println("inside meeting start alarm service");

        // When the auto-disconnect preference is not "true", the fixed text "99 Seconds" is stored
        // as the disconnect time instead of the saved one.
        if (Utility.getLoalData(this, "Auto Disconnect CheckBox").equalsIgnoreCase("true")) {
            mAutoDisconnectTime = Utility.getLoalData(this, "Auto Disconnect Time");
        } else {
            mAutoDisconnectTime = "99 Seconds";
        }

        String meetingSilenceChkBox = Utility.getLoalData(this, "Meeting Silence");
        if (meetingSilenceChkBox.equalsIgnoreCase("true")) {
            // Selects every silence-settings row whose Home column equals "Meeting".
            Cursor cursor = Utility.db.query(Utility.silenceSettingsDao.getTablename(), null, SilenceSettingsDao.Properties.Home.columnName + "=?", new String[]{"Meeting"}, null, null, null);
            if (cursor.getCount() > 0) {
                // Rows are applied in turn, so with several rows the ringer ends in the mode of
                // the last row whose status matched, and sleepingStatus holds the last row's
                // value.
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    sleepingStatus = cursor.getString(cursor.getColumnIndex(SilenceSettingsDao.Properties.SleepingStatus.columnName));
                    System.out.println("renu slepping status is " + sleepingStatus);
                    if (sleepingStatus != null) {
                        // Only "Silence All" and "Allow Vibrations Only" (case ignored) change the
                        // ringer; any other status, or a null one, leaves the current ringer mode
                        // as it is.
                        if (sleepingStatus.equalsIgnoreCase("Silence All")) {
                            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        } else if (sleepingStatus.equalsIgnoreCase("Allow Vibrations Only")) {
                            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                        }
                    }
                }
            }
            cursor.close();

            IS_MEETING_PROFILE = true;
            // Posts the notification whose action button, labelled with the given message,
            // broadcasts to MeetingStopAlarmReceiver to end meeting mode.
            startNotification("Meeting", "I am not in Meeting", "active", this);
            if (Utility.getLoalData(this, "Meeting Auto Reply").equalsIgnoreCase("true")) {
                Cursor cursor1 = Utility.db.query(Utility.autoReplyProfileDao.getTablename(), null, AutoReplyProfileDao.Properties.Home.columnName + "=?", new String[]{"Meeting"}, null, null, null);
                if (cursor1.getCount() > 0) {
                    // Only the last row's values survive the loop, and they are what gets saved
                    // below.
                    for (int i = 0; i < cursor1.getCount(); i++) {
                        cursor1.moveToPosition(i);
                        profileName = cursor1.getString(cursor1.getColumnIndex(AutoReplyProfileDao.Properties.Home.columnName));
                        whomToReply = cursor1.getString(cursor1.getColumnIndex(AutoReplyProfileDao.Properties.WhomToReply.columnName));
                        nextCallRecord = cursor1.getString(cursor1.getColumnIndex(AutoReplyProfileDao.Properties.NextCallRecord.columnName));
                        message = cursor1.getString(cursor1.getColumnIndex(AutoReplyProfileDao.Properties.Message.columnName));
                        Log.e(profileName + " " + whomToReply, " " + nextCallRecord + " " + message);
                    }
                }
                cursor1.close();
                // Saves the "Meeting" profile with the reply settings read above and the sleeping
                // status left by the silence loop.
                Utility.insertProfileSettings(this, "Meeting", mAutoDisconnectTime, whomToReply, nextCallRecord, message, sleepingStatus);
            } else {
                // Auto reply off: the reply fields are stored as the literal "None".
                Utility.insertProfileSettings(this, "Meeting", mAutoDisconnectTime, "None", "None", "None", sleepingStatus);
            }
        } else {
            // Meeting silence off: the ringer is forced back to normal and no notification is
            // posted.
            IS_MEETING_PROFILE = false;
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            System.out.println("yeeeeeeeeeee");
            if (Utility.getLoalData(this, "Meeting Auto Reply").equalsIgnoreCase("true")) {


                Cursor cursor1 = Utility.db.query(Utility.autoReplyProfileDao.getTablename(), null, AutoReplyProfileDao.Properties.Home.columnName + "=?", new String[]{"Meeting"}, null, null, null);
                if (cursor1.getCount() > 0) {
                    for (int i = 0; i < cursor1.getCount(); i++) {
                        cursor1.moveToPosition(i);
                        profileName = cursor1.getString(cursor1.getColumnIndex(AutoReplyProfileDao.Properties.Home.columnName));
                        whomToReply = cursor1.getString(cursor1.getColumnIndex(AutoReplyProfileDao.Properties.WhomToReply.columnName));
                        nextCallRecord = cursor1.getString(cursor1.getColumnIndex(AutoReplyProfileDao.Properties.NextCallRecord.columnName));
                        message = cursor1.getString(cursor1.getColumnIndex(AutoReplyProfileDao.Properties.Message.columnName));
                        Log.e(profileName + " " + whomToReply, " " + nextCallRecord + " " + message);
                    }
                }
                cursor1.close();
                // The profile is still saved as "Meeting" with the meeting reply settings, but
                // with sleeping status "None" since no silence was applied.
                Utility.insertProfileSettings(this, "Meeting", mAutoDisconnectTime, whomToReply, nextCallRecord, message, "None");
            } else {
                // With both meeting preferences off, the general profile is saved with every reply
                // field set to "None".
                Utility.insertProfileSettings(this, "General Settings", mAutoDisconnectTime, "None", "None", "None", "None");
            }
        }

    }

    /**
     * Builds and shows or clears the profile-change notification. Only ("Meeting", "active") and
     * ("Sleeping", "active"), compared ignoring case, post a notification; anything else, for
     * example ("Meeting", "de active") from MeetingStopService, cancels every notification of this
     * app. Both posting branches use id 1, so a sleeping notification replaces a meeting one and
     * the reverse.
     */
    public static void startNotification(String profileName, String message, String action, Context context) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.my);

        Intent notificationIntent = new Intent(context, MainActivity.class);
        // Tapping the notification body opens MainActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.icon);


        notification.setContentTitle("Profile Changed");
        if (profileName.equalsIgnoreCase("Meeting") && action.equalsIgnoreCase("active")) {

            Intent switchIntent = new Intent(context, MeetingStopAlarmReceiver.class);
            // With request code 0 and no flags, an existing matching PendingIntent for this
            // receiver is reused as it is.
            PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(context, 0, switchIntent, 0);
            notification.setContentText(profileName + " Mode " + action);
            notification.addAction(R.drawable.rem_cancel_icon, message, pendingSwitchIntent);
            mNotificationManager.notify(1, notification.build());
        } else if (profileName.equalsIgnoreCase("Sleeping") && action.equalsIgnoreCase("active")) {

            Intent switchIntent = new Intent(context, SleepingAlaramStopServiceReceiver.class);
            PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(context, 0, switchIntent, 0);
            notification.setContentText(profileName + " Mode " + action);
            notification.addAction(R.drawable.rem_cancel_icon, message, pendingSwitchIntent);
            mNotificationManager.notify(1, notification.build());

        } else {
            notification.setContentText(profileName + " Mode " + action);
            // Removes the meeting or sleeping notification posted with id 1, together with any
            // other notification from this app.
            mNotificationManager.cancelAll();

        }
    }
}
