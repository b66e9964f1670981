/*
 * Ends sleeping mode when its broadcast arrives, but only while
 * MeetingStartService.IS_MEETING_PROFILE is false; otherwise it does nothing. It restores the
 * normal ringer and rebuilds the "General Settings" profile from the stored auto-disconnect
 * preference and from that profile's own saved reply rows. It then clears the sleeping flag and
 * refreshes the sleeping notification with the "de active" state. SleepingStartService performs
 * the matching steps when sleeping begins, writing a "Sleeping" profile instead.
 */
package com.mellelix.answeringmachine;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;

import com.mellelix.answeringmachine.calenderwidreceiver.MeetingStartService;
import com.mellelix.answeringmachine.utils.Utility;
import com.mellelix.newappp.AutoReplyProfileDao;

public class SleepingAlaramStopServiceReceiver extends BroadcastReceiver {
    String autoDisconnectTime, message, whomToReply, nextCallRecord;
    MeetingStartService notification;

    @Override
    public void onReceive(Context context, Intent intent) {

        notification = new MeetingStartService();
        System.out.println("Sleeping Stop Alarm Receiver");
        if (!MeetingStartService.IS_MEETING_PROFILE) {
            AudioManager mAudio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // The counterpart of the silent mode set when sleeping starts.
            mAudio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            // The check box preference decides whether the stored time is carried into the
            // profile; when it is off, null is written as the disconnect time.
            if (Utility.getLoalData(context, "Auto Disconnect CheckBox").equalsIgnoreCase("true")) {
                autoDisconnectTime = Utility.getLoalData(context, "Auto Disconnect Time");
            } else {
                autoDisconnectTime = null;
            }

            if (Utility.getLoalData(context, "Auto Reply").equalsIgnoreCase("true")) {
                Cursor mProfileCursor = Utility.db.query(Utility.autoReplyProfileDao.getTablename(), null, AutoReplyProfileDao.Properties.Home.columnName + "=?", new String[]{"General Settings"}, null, null, null);
                if (mProfileCursor.getCount() > 0) {
                    mProfileCursor.moveToFirst();
                    // Every row is visited, but each pass overwrites the same three fields, so
                    // only the last row's values are written back; with no rows, the fields keep
                    // whatever they already held.
                    for (int index = 0; index < mProfileCursor.getCount(); index++) {
                        mProfileCursor.moveToPosition(index);

                        whomToReply = mProfileCursor.getString(mProfileCursor.getColumnIndex(AutoReplyProfileDao.Properties.WhomToReply.columnName));
                        nextCallRecord = mProfileCursor.getString(mProfileCursor.getColumnIndex(AutoReplyProfileDao.Properties.NextCallRecord.columnName));
                        message = mProfileCursor.getString(mProfileCursor.getColumnIndex(AutoReplyProfileDao.Properties.Message.columnName));
                    }
                }
                mProfileCursor.close();
                // The reply values read from "General Settings" go back under the same profile
                // name, together with the current disconnect time; the last argument is null here,
                // where the start service passes "None".
                Utility.insertProfileSettings(context, "General Settings", autoDisconnectTime, whomToReply, nextCallRecord, message, null);
            } else {
                // With auto reply off, the three reply fields are cleared with null rather than
                // the "None" strings the start service writes.
                Utility.insertProfileSettings(context, "General Settings", autoDisconnectTime, null, null, null, null);
            }
            // Cleared only inside this branch, so a stop that arrives while a meeting profile is
            // active leaves IS_SLEEPING_ACTIVE true.
            SleepingStartService.IS_SLEEPING_ACTIVE = false;
            Intent launchIntent = new Intent(context, MainActivity.class);


            PendingIntent pIntent = PendingIntent.getActivity(context, 0, launchIntent, 0);
            // Same title and text as the notification SleepingStartService shows, with "de active"
            // in place of "active", so the one sleeping notification reflects the current state.
            notification.startNotification("Sleeping", "I am not sleeping", "de active", context);

        }
    }

}
