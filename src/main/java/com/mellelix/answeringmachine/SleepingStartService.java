/*
 * Switches the phone into sleeping mode on the IntentService worker thread. It marks sleeping as
 * active, and unless a meeting profile is in force it silences the ringer and writes a "Sleeping"
 * profile built from the stored auto-disconnect and auto-reply preferences. It then shows the
 * sleeping notification with the "active" state. SleepingAlaramStopServiceReceiver undoes these
 * steps. The static flags IS_SLEEPING_ACTIVE and MeetingStartService.IS_MEETING_PROFILE are how
 * the sleeping and meeting paths see each other.
 */
package com.mellelix.answeringmachine;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;

import com.mellelix.answeringmachine.calenderwidreceiver.MeetingStartService;
import com.mellelix.answeringmachine.utils.Utility;
import com.mellelix.newappp.AutoReplyProfileDao;

public class SleepingStartService extends IntentService {

    /**
     * Static, so it lasts as long as the process; it is set here and cleared by
     * SleepingAlaramStopServiceReceiver.
     */
    public static boolean IS_SLEEPING_ACTIVE = false;
    String sleepingStatus, autoDisconnectTime, message, whomToReply, nextCallRecord;

    public SleepingStartService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        System.out.println("MeetingStartService.IS_MEETING_PROFILE inside sleeping starts service:::" + MeetingStartService.IS_MEETING_PROFILE);
        // Set before the meeting check, so sleeping counts as active even when a meeting profile
        // blocks the rest of this method.
        SleepingStartService.IS_SLEEPING_ACTIVE = true;
        if (!MeetingStartService.IS_MEETING_PROFILE) {
            System.out.println("MeetingStartService.IS_MEETING_PROFILE inside sleeping starts service1:::" + MeetingStartService.IS_MEETING_PROFILE);
            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            if (Utility.getLoalData(SleepingStartService.this, "Auto Disconnect CheckBox").equalsIgnoreCase("true")) {
                autoDisconnectTime = Utility.getLoalData(SleepingStartService.this, "Auto Disconnect Time");
            } else {
                autoDisconnectTime = null;
            }
            if (Utility.getLoalData(SleepingStartService.this, "Auto Reply").equalsIgnoreCase("true")) {
                Cursor mProfileCursor = Utility.db.query(Utility.autoReplyProfileDao.getTablename(), null, AutoReplyProfileDao.Properties.Home.columnName + "=?", new String[]{"General Settings"}, null, null, null);
                if (mProfileCursor.getCount() > 0) {
                    mProfileCursor.moveToFirst();
                    // Each pass overwrites the same three fields, so the row visited last decides
                    // the reply settings used for sleeping.
                    for (int index = 0; index < mProfileCursor.getCount(); index++) {
                        mProfileCursor.moveToPosition(index);

                        whomToReply = mProfileCursor.getString(mProfileCursor.getColumnIndex(AutoReplyProfileDao.Properties.WhomToReply.columnName));
                        nextCallRecord = mProfileCursor.getString(mProfileCursor.getColumnIndex(AutoReplyProfileDao.Properties.NextCallRecord.columnName));
                        message = mProfileCursor.getString(mProfileCursor.getColumnIndex(AutoReplyProfileDao.Properties.Message.columnName));
                    }
                }
                mProfileCursor.close();
                // Sleeping reuses the reply settings saved for "General Settings", while the last
                // argument is always the literal "None".
                Utility.insertProfileSettings(SleepingStartService.this, "Sleeping", autoDisconnectTime, whomToReply, nextCallRecord, message, "None");
            } else {
                // With auto reply off, every reply field is stored as the string "None" rather
                // than null.
                Utility.insertProfileSettings(SleepingStartService.this, "Sleeping", autoDisconnectTime, "None", "None", "None", "None");
            }

            MeetingStartService.startNotification("Sleeping", "I am not sleeping", "active", SleepingStartService.this);
        }
    }

}
