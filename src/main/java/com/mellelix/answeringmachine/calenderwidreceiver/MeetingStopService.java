/*
 * Ends meeting mode. It restores the normal ringer, reads the "General Settings" auto-reply row
 * and saves that profile through Utility.insertProfileSettings. It then clears
 * MeetingStartService.IS_MEETING_PROFILE and restarts SleepingStartService if the sleeping profile
 * is flagged active. Last, it removes the profile notification.
 */
package com.mellelix.answeringmachine.calenderwidreceiver;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.util.Log;

import com.mellelix.answeringmachine.SleepingStartService;
import com.mellelix.answeringmachine.utils.Utility;
import com.mellelix.newappp.AutoReplyProfileDao;

public class MeetingStopService extends IntentService {
    /**
     * Filled from the last matching auto-reply row; with no matching row they stay null on a fresh
     * instance.
     */
    String profileName;
    String whomToReply;
    String nextCallRecord;
    String message;
    Cursor cursor;
    String autoDisconnectTime;
    String sleepingStatus;

    public MeetingStopService() {
        super("");

    }

    @Override
    protected void onHandleIntent(Intent intent) {

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // Because the query filters on Home equal to "General Settings", the profileName read from
        // that column is "General Settings" whenever a row exists.
        cursor = Utility.db.query(Utility.autoReplyProfileDao.getTablename(), null, AutoReplyProfileDao.Properties.Home.columnName + "=?", new String[]{"General Settings"}, null, null, null);
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                profileName = cursor.getString(cursor.getColumnIndex(AutoReplyProfileDao.Properties.Home.columnName));
                System.out.println(profileName);
                whomToReply = cursor.getString(cursor.getColumnIndex(AutoReplyProfileDao.Properties.WhomToReply.columnName));
                Log.e("aaaaaaaaa", whomToReply);
                nextCallRecord = cursor.getString(cursor.getColumnIndex(AutoReplyProfileDao.Properties.NextCallRecord.columnName));
                message = cursor.getString(cursor.getColumnIndex(AutoReplyProfileDao.Properties.Message.columnName));
                Log.e(profileName + whomToReply, nextCallRecord + message);
            }
        }
        cursor.close();
        // There are four cases: the disconnect time is either the saved value or the fixed "99
        // Seconds", and the reply fields are either the row's values or placeholders. The
        // placeholder is "None" when auto-disconnect is on but null when it is off.
        if (Utility.getLoalData(this, "Auto Disconnect CheckBox").equalsIgnoreCase("true")) {
            autoDisconnectTime = Utility.getLoalData(this, "Auto Disconnect Time");
            if (Utility.getLoalData(this, "Auto Reply").equalsIgnoreCase("true")) {
                System.out.println("cccccccchhhhheeeeekc " + whomToReply + "  " + nextCallRecord + "  " + message);
                // The sleeping-status argument is null in every case here.
                Utility.insertProfileSettings(this, profileName, autoDisconnectTime, whomToReply, nextCallRecord, message, null);
            } else {
                Utility.insertProfileSettings(this, profileName, autoDisconnectTime, "None", "None", "None", null);
            }
        } else {
            System.out.println("Else not executed");
            if (Utility.getLoalData(this, "Auto Reply").equalsIgnoreCase("true")) {
                Utility.insertProfileSettings(this, profileName, "99 Seconds", whomToReply, nextCallRecord, message, null);
            } else {
                Utility.insertProfileSettings(this, profileName, "99 Seconds", null, null, null, null);
            }
        }

        MeetingStartService.IS_MEETING_PROFILE = false;
        // Re-running SleepingStartService lets the sleeping profile take over again once the
        // meeting ends, since the ringer was just set to normal.
        if (SleepingStartService.IS_SLEEPING_ACTIVE) {
            System.out.println("starting sleeping start service from meeting stop service");
            startService(new Intent(this, SleepingStartService.class));

        }
        MeetingStartService meetingStart = new MeetingStartService();
        // The "de active" action matches neither posting branch of startNotification, so this call
        // cancels all of the app's notifications.
        meetingStart.startNotification("Meeting", "bjd", "de active", this);

    }
}
