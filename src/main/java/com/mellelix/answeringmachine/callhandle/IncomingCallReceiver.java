/*
 * Handles each phone-state broadcast for a single call by branching on the "state" extra. RINGING
 * does most of the work. It writes the General Settings, Meeting and Sleeping profile rows back
 * through Utility.insertProfileSettings with values overridden from preferences, then either
 * starts an auto-answer or starts a reject timer that may queue a reply SMS. OFFHOOK and IDLE
 * interrupt that timer through the static rejectTimer while MISS_CALLFLAG is 1. IDLE then undoes
 * audio changes, tears down overlays and screens, and either stores the call log or passes the
 * number to HandleCallWithMessageService. The other methods build a floating overlay from the
 * application's shared WindowManager and layout, animate its record icon, and start or stop
 * CallRecordSaveDataService, keeping the views in static fields so that later broadcasts can reach
 * them.
 */
package com.mellelix.answeringmachine.callhandle;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellelix.answeringmachine.AnsweringMachineApplication;
import com.mellelix.answeringmachine.ContantClass;
import com.mellelix.answeringmachine.IncomingScreen;
import com.mellelix.answeringmachine.R;
import com.mellelix.answeringmachine.ReceiveScreen;
import com.mellelix.answeringmachine.callermessage.CallerMessagesDetails;
import com.mellelix.answeringmachine.settings.SendClickToFragment;
import com.mellelix.answeringmachine.utils.Utility;
import com.mellelix.newappp.AutoReplyProfileDao;
import com.mellelix.newappp.ProfileSettingsDao;
import com.everysoft.autoanswer.AutoAnswerIntentService;
import com.everysoft.autoanswer.CallAnswerReject;

import java.util.Date;

/**
 * Reacts to phone-state broadcasts. RINGING applies the active profile and either auto-answers or
 * schedules a reject. OFFHOOK cancels a pending reject and its queued reply, starts recording and
 * removes the overlay. IDLE cancels a pending reject, stops recording, stores the log and sends
 * any queued reply. State that must outlast one broadcast is kept in
 * static fields, ContantClass and the Utility preference store.
 */
public class IncomingCallReceiver extends BroadcastReceiver {
	/**
	 * Extras of the RINGING broadcast, from which the caller number is read.
	 */
	Bundle bundle;
	String isItFirstTime;
	/**
	 * Cleared by createOverlayForGoToAnswering; nothing in this class sets it to true.
	 */
	public static boolean REMINDER_RUNNING_FLAG ;
	protected String m_date;

	protected String m_type;

	protected String m_phone;

	protected String m_duration;

	protected String m_callerName;

	/**
	 * Cursors over the profile table for the General Settings, Meeting and Sleeping rows; RINGING
	 * closes all three after reading them.
	 */
	Cursor meetingCursor, sleepingCursor, cursor4;
	/**
	 * The string fields below hold the profile values last read in RINGING. Later blocks overwrite
	 * earlier ones, so the last profile that has rows (General Settings, then Meeting, then
	 * Sleeping) decides profileName and what the reject timer reads.
	 */
	String isNextCallRecorded = "";
	String IsAutoReplySelected = "";// did autto reply selected in appplication
	String profileName = "";
	String autoDisconnectTime = "";
	String whomToReply = "";
	String nextCallRecord = "";
	String message = "";
	String sleepingStatus = "";

	/**
	 * Replaced on every broadcast; the overlay, animation and recording methods use it for
	 * resources, preferences and services.
	 */
	private Context mContext;
	/**
	 * Set when RINGING changes the ringer or audio mode for the Sleeping profile; IDLE checks it
	 * together with ContantClass.isSleepingToNormal and clears both.
	 */
	static boolean isSleepingChngdToNormal = false;

	/**
	 * Per-instance guard, so createOverlay builds the record overlay at most once for each
	 * receiver object.
	 */
	private boolean flg_recording;

	/**
	 * Decided in RINGING: true picks the auto-answer path instead of the timed reject. The
	 * go-to-answering click also sets it.
	 */
	private static boolean callWithinGivenTime = false;
	/**
	 * The overlay state is static so that a later broadcast, handled by another receiver instance,
	 * can still remove or animate the views added earlier.
	 */
	static WindowManager wm = null;
	private static RelativeLayout layout = null;
	/**
	 * img also marks the overlay mode through its tag ("goToAns", "mRecordcall" or "callRecord").
	 * OFFHOOK and the click listeners test only for "callRecord".
	 */
	private static ImageView img, imgReminderCall, imgReminderCallDropDown;
	private static LinearLayout listlayout;
	private static TextView tfivemin,tfifteenmin,tthirtymin,tonehrs,ttwohrs,tthreehrs,tfourhrs;
	/**
	 * Non-null exactly while the record icon runs its fade animation. setAnimation is the only
	 * method that assigns it, and other code reads it as "recording indicator on".
	 */
	private static Animation myFadeInAnimation = null;
	/**
	 * Holds the recording start time in milliseconds; recordCall(false) replaces it with the
	 * elapsed time.
	 */
	private static long mDuration = 0;
	private static String phoneNumber;
	/**
	 * Set from the ReminderValue preference in setTextBackgroundColor; IDLE resets it to false.
	 */
	public static boolean ringerMuted = false;
	/**
	 * 0 means no reject is pending, 1 means the reject timer thread has started and is sleeping,
	 * and 2 means it woke and started the reject. It is volatile because the timer thread writes
	 * it and later broadcasts read it on another thread.
	 */
	public static volatile int MISS_CALLFLAG = 0;
	/** The thread that waits out the reject delay of the ringing call. */
	private static volatile Thread rejectTimer;

	/**
	 * Created in OFFHOOK when callReceive is set; createOverlayForAnswering removes runnable from
	 * it.
	 */
	private Handler handler;
	Cursor cursor;
	Cursor lastProfileCursor;
	
	/**
	 * Blocks the thread that runs it for one second, then restarts the icon animation through
	 * setAnimation(true). Any exception, from the sleep or the view calls, is swallowed.
	 */
	public Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				setAnimation(true);
				
			} catch (Exception e) {
			}
		}
	};
	/**
	 * Compares one "state" value against OFFHOOK, IDLE and RINGING in separate ifs, ignoring case,
	 * so at most one branch runs. A broadcast without a "state" extra throws at the first
	 * comparison.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		setmContext(context);
		String state = intent.getStringExtra("state");
		System.out.println("statae is:" + state);
		if (state.equalsIgnoreCase("OFFHOOK")) {
			// Answered before the reject delay: the call is not cut off and gets no reply, unless
			// go-to-answering queued one.
			if (MISS_CALLFLAG == 1) {
				// MISS_CALLFLAG reaches 1 only inside the timer thread, so rejectTimer is set by
				// now. The interrupt ends its sleep before the reject starts.
				rejectTimer.interrupt();
				// mGotoAnswering is "true" when the go-to-answering click queued an SMS itself, so
				// that SMS is kept.
				if (!Utility.getLoalData(context, "mGotoAnswering").equalsIgnoreCase("true")) {
					ContantClass.setSendSms(false);
				}
			}
			// Once the call is answered the overlay is dropped, unless img is already in
			// "callRecord" mode, where the click listener removes it. wm and img are assigned
			// together, so img is set whenever wm is.
			if (wm != null
					&& !(img.getTag().toString()
							.equalsIgnoreCase("callRecord"))) {
				if (Utility.getLoalData(context, "mCallScreenONOFF")
						.equalsIgnoreCase("true")) {
					try {
						wm.removeView(layout);
					} catch (Exception e) {
					}
				}
			}
			// A running record animation is restarted so that it continues into the answered call.
			if (myFadeInAnimation != null) {
				if (Utility.getLoalData(context, "mCallScreenONOFF")
						.equalsIgnoreCase("true")) {
					setAnimation(true);
				}
			}
			 // Recording logic runs only for a call that RINGING marked as incoming (calltype 1),
			 // and only when the app is enabled or go-to-answering was chosen.
			 if ((Utility.getLoalData(context,"mAppEnable").equalsIgnoreCase("true")&& ContantClass
						.getCalltype() == 1)||(Utility.getLoalData(context,"mGotoAnswering")
					.equalsIgnoreCase("true") && ContantClass
					.getCalltype() == 1))  {
				   
				// IsAutoAnswer is written by the auto-answer thread in RINGING. Here recording
				// starts and any queued SMS is dropped, because the call was answered
				// automatically.
				if(Utility.getLoalData(context , "IsAutoAnswer").equalsIgnoreCase("true"))
				{
					Log.d("CallRecorder", "CALL_STATE_OFFHOOK starting recording");
					// IDLE reads IsCallRecording to decide whether to store the call log.
					Utility.saveToLoalData(context,  ContantClass.IsCallRecording,
							"true");
					ContantClass.setSendSms(false);
					Intent callIntent = new Intent(context,CallRecordSaveDataService.class);
					ComponentName name=context.startService(callIntent);
					if(name==null) {
						Log.e("CallRecorder", "startService for RecordService returned null ComponentName");
					}
					else {
						Log.i("CallRecorder", "startService returned "+name.flattenToString());
					}
				}
				// callReceive works as a one-shot flag: clearing it means a repeated OFFHOOK for
				// the same call skips this block. Both inner branches remove the overlay, so the
				// mCallScreenONOFF test does not change the result.
				if (Utility.getLoalData(context, "callReceive")					.equalsIgnoreCase("true")) {
					Utility.saveToLoalData(context, "callReceive",
							"false");
					
						if (Utility.getLoalData(context,
								"mCallScreenONOFF").equalsIgnoreCase("true")) {
							if (wm != null) {
								try {
									wm.removeView(layout);
								} catch (Exception e) {
								}
							}
						} else if (!Utility.getLoalData(context,
								"mCallScreenONOFF").equalsIgnoreCase("true")) {
							if (wm != null) {
								try {
									wm.removeView(layout);
								} catch (Exception e) {
								}
							}
						}

					
					// Created here, on the broadcast's thread; createOverlayForAnswering later
					// calls removeCallbacks on it.
					handler = new Handler();
				}
				Log.d("ICOMING CALL RECEIVER", "CALL_STATE_OFFHOOK starting PLAYING SONG");
				
			}
			
		}
		// IDLE ends the call. Order matters: recording state is settled before the SMS and log
		// decision below reads IsCallRecording.
		if (state.equalsIgnoreCase("IDLE")) {
			System.out.println("isSleepingChngdToNormal vale is: "+isSleepingChngdToNormal);
			// This undoes a ringer change made while ringing, and the in-call audio mode set for
			// a repeat caller. Both the static flag and the ContantClass copy are cleared so the
			// next call starts clean. The ringer is set to silent, not to the mode it had before
			// the call.
			if (isSleepingChngdToNormal||ContantClass.isSleepingToNormal()) {
				AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				am.setMode(AudioManager.MODE_NORMAL);
				ContantClass.setSleepingToNormal(false);
				isSleepingChngdToNormal = false;
			}
			if (MISS_CALLFLAG == 1) {
				// The caller hung up before the reject delay: a later call must not be cut off.
				rejectTimer.interrupt();
			}
			// Reset after any interrupt, so the next RINGING starts with no reject pending.
			MISS_CALLFLAG = 0;
			
			if(ringerMuted)
			{
				Log.e("Idel","Inside idel");
				ringerMuted= false;
			}
			
			System.out.println("myFadeInAnimation:::"+myFadeInAnimation);
			// Both branches stop the animation; the tag test does not change what happens.
			if (myFadeInAnimation != null && img.getTag().toString().equalsIgnoreCase("callRecord")) {
				setAnimation(false);
			} else if(myFadeInAnimation != null) {
				setAnimation(false);
			}
			// The application overlay is removed whether calltype is 1 or 0. Errors from
			// removeView, such as the view not being attached, are ignored.
			if (AnsweringMachineApplication.getWindowManager() != null
					&& ContantClass.getCalltype() == 1) {
				try {
					AnsweringMachineApplication.getWindowManager().removeView(
							AnsweringMachineApplication.getLayout());
				} catch (Exception e) {
				}
			}
			if (AnsweringMachineApplication.getWindowManager() != null
					&& ContantClass.getCalltype() == 0) {
				try {
					AnsweringMachineApplication.getWindowManager().removeView(
							AnsweringMachineApplication.getLayout());
				} catch (Exception e) {
				}
			}
			// Any incoming or receive screen still open is closed now that the call is over.
			if (IncomingScreen.getMiIncomingScreen() != null) {
				IncomingScreen.getMiIncomingScreen().finish();
			}
			if (ReceiveScreen.getmReceiveScreen() != null) {
				ReceiveScreen.getmReceiveScreen().finish();
			}
			// mGotoAnswering and calltype are reset so that the next call's OFFHOOK does not see
			// this call's choice.
			Utility.saveToLoalData(context, "mGotoAnswering",
					"false");
			ContantClass.setCalltype(0);

			System.out.println("IsAutoAnswer INSIDE IDLE MODE OF PHONE:::"+Utility.getLoalData(context, "IsAutoAnswer"));

			// After an auto-answered call, recording stops, IsCallRecording is forced to "true" so
			// that the log step below runs, IsCallRecorded is marked, and IsAutoAnswer is cleared.
			// For any other call IsCallRecording becomes "false" and the log step is skipped.
			if(Utility.getLoalData(context, "IsAutoAnswer").equalsIgnoreCase("true")) {
				Utility.saveToLoalData(context,
						ContantClass.IsCallRecording, "true");
				boolean stopped = context.stopService(new Intent(	context, CallRecordSaveDataService.class));
				Utility.saveToLoalData(context, ContantClass.IsCallRecorded, "true");
				Utility.saveToLoalData(context, "IsAutoAnswer", "false");
				Log.i("CallRecorder", "stopService for RecordService returned "+stopped);

			}
			else{
				Utility.saveToLoalData(context,
						ContantClass.IsCallRecording, "false");
			}
			System.out.println("Answering machine is"+ ContantClass.isSendSMS()+"   sharePreferences:::"+Utility.getLoalData(context, "IsSendMessage").equalsIgnoreCase("true")+"  phone::"+ContantClass.getPhone());
			// Takes this branch when no SMS is queued, either in ContantClass or in the
			// IsSendMessage preference: the log is stored if a recording just ended. Otherwise the
			// number goes to HandleCallWithMessageService, and both flags are cleared so a later
			// IDLE does not send again.
			if (!ContantClass.isSendSMS()&&!Utility.getLoalData(context, "IsSendMessage").equalsIgnoreCase("true")) {
				System.out.println("Inside::: else If mesaage not sent"+ContantClass.isRejected());
				// isRejected is set to true by RINGING. In both branches the log is stored only
				// when IsCallRecording is "true". The not-rejected branch resumes the
				// caller-message view in every case; the rejected branch resumes it only after
				// storing a log.
				if (!ContantClass.isRejected()) {
					System.out.println("Inside::: else If mesaage not sent"+ Utility.getLoalData(context,ContantClass.IsCallRecording));
					if (Utility.getLoalData(context,
							ContantClass.IsCallRecording).equalsIgnoreCase("true")) {
						Utility.saveToLoalData(context, 
								ContantClass.IsCallRecording, "false");
						// Example: an auto-answered call sets IsAutoAnswer, IDLE forces
						// IsCallRecording to "true" above, and this line clears it and stores the
						// last log entry.
						Utility.getLastLogDetails(context,true);
					}
					
					// Resume the in-call UI
					SendClickToFragment obj = CallerMessagesDetails.getCallerMessageDetails();
					if(obj!=null)
					{
					obj.getResumeCall();
					}

				} else {
					if (Utility.getLoalData(context,
							ContantClass.IsCallRecording).equalsIgnoreCase("true")) {
						Utility.saveToLoalData(context, 
								ContantClass.IsCallRecording, "false");
						Utility.getLastLogDetails(context,true);
						SendClickToFragment obj = CallerMessagesDetails.getCallerMessageDetails();
						if(obj!=null)
						{
							obj.getResumeCall();
						}
					}

				}
				// Cleared again so that both branches leave IsCallRecording "false" and rejected
				// false for the next call.
				Utility.saveToLoalData(context, ContantClass.IsCallRecording,
						"false");
				ContantClass.setRejected(false);
			} else {
				System.out.println("Inside isSend Message ");
				Log.e("issend", "issend 252");
				Intent mIntent = new Intent(context,
						HandleCallWithMessageService.class);
				// The service receives the caller number under the "ph" extra.
				mIntent.putExtra("ph", ContantClass.getPhone());
				context.startService(mIntent);
				ContantClass.setSendSms(false);
				Utility.saveToLoalData(context, "IsSendMessage", "false");
				System.out.println("Handlecall Activated now");
			}
		}

		// RINGING loads and rewrites the profiles, then chooses between auto-answer and the timed
		// reject.
		if (state.equalsIgnoreCase("RINGING")) {
			{
				// Rejected stays true and calltype 1 until IDLE resets them; OFFHOOK uses calltype
				// to decide on recording.
				ContantClass.setRejected(true);
				ContantClass.setCalltype(1);
				bundle = intent.getExtras();
				// If the broadcast has no incoming_number, Bundle.getString returns null and that
				// null becomes the stored phone.
				ContantClass.setPhoneNumner(bundle.getString("incoming_number"));
				 // Fetches the General Settings row(s) by profile name.
				 cursor = Utility.db.query(Utility.profileSettingDao.getTablename(), null,
						ProfileSettingsDao.Properties.ProfileName.columnName
								+ "=?",
						new String[] { "General Settings" }, null, null, null);
				 
				// Each pass overwrites the same fields, so only the last matching row's values
				// remain after the loop.
				if (cursor.getCount() > 0) {
					lastProfileCursor = cursor;
					for (int i = 0; i < cursor.getCount(); i++) {
						System.out.println("************* general cursor1:::"+cursor.getCount());
						cursor.moveToPosition(i);
						profileName = cursor
								.getString(cursor
										.getColumnIndex(ProfileSettingsDao.Properties.ProfileName.columnName));
						System.out.println(profileName);
						autoDisconnectTime = cursor
								.getString(cursor
										.getColumnIndex(ProfileSettingsDao.Properties.AutoDisconnectTime.columnName));
						System.out.println(autoDisconnectTime);

						whomToReply = cursor
								.getString(cursor
										.getColumnIndex(ProfileSettingsDao.Properties.WhomToReply.columnName));

						Log.e("aaaaaaaaa", "" + whomToReply);
						

						nextCallRecord = cursor
								.getString(cursor
										.getColumnIndex(ProfileSettingsDao.Properties.NextCallRecord.columnName));
						
						message = cursor
								.getString(cursor
										.getColumnIndex(ProfileSettingsDao.Properties.Message.columnName));
						Log.e(profileName + whomToReply, nextCallRecord
								+ message);
					}
					// After the loop, profileName is fixed in code and whomToReply comes from a
					// preference; an empty or "null" reply target becomes "All Callers".
					profileName = "General Settings";
					whomToReply = Utility.getLoalData(context,
							ContantClass.replyToWhomGeneralSettings);
					if(whomToReply.equalsIgnoreCase("")|| whomToReply.equalsIgnoreCase("null"))
					{
						whomToReply = "All Callers";
					}
					
					
					// An explicit non-"true", non-empty checkbox value such as "false" saves the
					// profile with "99 Seconds". An empty or "true" value uses the stored
					// AutoDisconnectTime instead. The reply fields are kept only when "Auto Reply"
					// is "true" in the first case, or "true" or empty in the second, where
					// next-call-record comes from the general preference.
					if (!Utility.getLoalData(context, "Auto Disconnect CheckBox")
							.equalsIgnoreCase("true")&& !Utility.getLoalData(context, "Auto Disconnect CheckBox")
							.equalsIgnoreCase("")) {
						System.out.println("Else not executed");
						if (Utility.getLoalData(context, "Auto Reply")
								.equalsIgnoreCase("true")) {
							Utility.insertProfileSettings(context, profileName,
									"99 Seconds", whomToReply,
									nextCallRecord, message, null);
						}
						else{
							Utility.insertProfileSettings(context, profileName,"99 Seconds", null,
									null, null, null);
						}
					} else {
						if (Utility.getLoalData(context, "Auto Reply")
								.equalsIgnoreCase("true")|| Utility.getLoalData(context, "Auto Reply")
								.equalsIgnoreCase("")) {
							System.out.println("Checlcckckc "+whomToReply+"  "+nextCallRecord+"  "+message);
							Utility.insertProfileSettings(context, profileName,
									Utility.getLoalData(context,
											ContantClass.AutoDisconnectTime),
									whomToReply, Utility.getLoalData(context, ContantClass.IsNextCallRecordedGeneralSettings),
									message, null);
						} else {
							Utility.insertProfileSettings(context,
									profileName, Utility.getLoalData(context,
											ContantClass.AutoDisconnectTime),
									"None", "None", "None", null);
						}
					}

				}
				
			    // Store the auto-disconnect time of the profile settings for later use
			    Cursor cr = Utility.db.query(Utility.profileSettingDao.getTablename(),null ,null,  null,
						null, null, null);
			    // Every row writes mDelayBeforeAnswer, so the last row in query order sets the
			    // delay the reject timer reads. cr.getString(2) reads the third column only for
			    // logging.
			    if(cr.getCount()>0)   {
			    	for(int i=0;i<cr.getCount();i++)  {
			    		   cr.moveToPosition(i);
			    		   System.out.println("aaaaaaaaaaaaaaaaaaa  "+cr.getString(2));
			    				 
			    		   Utility.saveToLoalData(context,
			    					"mDelayBeforeAnswer",cr.getString(cr.getColumnIndex(ProfileSettingsDao.Properties.AutoDisconnectTime.columnName)));
			    	}
			    }	
			    cr.close(); 

				// Fetches the Meeting row(s); the same last-row-wins rule applies.
				meetingCursor = Utility.db.query(
						Utility.profileSettingDao.getTablename(), null,
						ProfileSettingsDao.Properties.ProfileName.columnName
								+ "=?", new String[] { "Meeting" }, null, null,
						null);

				if (meetingCursor.getCount() > 0) {
					lastProfileCursor = meetingCursor;
					for (int i = 0; i < meetingCursor.getCount(); i++) {
						System.out.println("************* meeting cursor1:::"+cursor.getCount());
						meetingCursor.moveToPosition(i);
						profileName = meetingCursor
								.getString(meetingCursor
										.getColumnIndex(ProfileSettingsDao.Properties.ProfileName.columnName));
						System.out.println(profileName);
						autoDisconnectTime = meetingCursor
								.getString(meetingCursor
										.getColumnIndex(ProfileSettingsDao.Properties.AutoDisconnectTime.columnName));
						System.out.println(autoDisconnectTime);

						whomToReply = meetingCursor
								.getString(meetingCursor
										.getColumnIndex(ProfileSettingsDao.Properties.WhomToReply.columnName));

						// This "All Callers" default is replaced a few lines below by the Meeting
						// preference, which defaults to "My Contacts".
						if(whomToReply == null || whomToReply.equalsIgnoreCase("None"))
						{
							whomToReply = "All Callers";
						}
						Log.e("aaaaaaaaa", whomToReply);

						nextCallRecord = meetingCursor
								.getString(meetingCursor
										.getColumnIndex(ProfileSettingsDao.Properties.NextCallRecord.columnName));
						message = meetingCursor
								.getString(meetingCursor
										.getColumnIndex(ProfileSettingsDao.Properties.Message.columnName));

						sleepingStatus = meetingCursor
								.getString(meetingCursor
										.getColumnIndex(ProfileSettingsDao.Properties.SleepingStatus.columnName));

						Log.e(profileName + whomToReply, nextCallRecord
								+ message);

						profileName = "Meeting";
						whomToReply = Utility.getLoalData(context,
								ContantClass.replyToWhomMeetingSettings);
						if(whomToReply.equalsIgnoreCase("")|| whomToReply.equalsIgnoreCase("null"))
						{
							whomToReply = "My Contacts";
						}
						
						// "Meeting Silence" decides whether sleepingStatus is passed on or null;
						// "Meeting Auto Reply" decides whether the reply fields are kept or
						// replaced by "None".
						if (Utility.getLoalData(context,
								"Meeting Silence").equalsIgnoreCase(
								"true")) {
							if (Utility.getLoalData(context,
									"Meeting Auto Reply")
									.equalsIgnoreCase("true")) {
								Utility.insertProfileSettings(context,
										profileName, autoDisconnectTime,
										whomToReply, nextCallRecord, message,
										sleepingStatus);
							} else {

								Utility.insertProfileSettings(context,
										profileName, autoDisconnectTime,
										"None", "None", "None", sleepingStatus);
							}

						} else {
							if (Utility.getLoalData(context,
									"Meeting Auto Reply")
									.equalsIgnoreCase("true")) {
								Utility.insertProfileSettings(context,
										profileName, autoDisconnectTime,
										whomToReply, nextCallRecord, message,
										null);
							} else {
								Utility.insertProfileSettings(context,
										profileName, autoDisconnectTime,
										"None", "None", "None", null);
							}

						}

					}
				}

				// Fetches the Sleeping row(s). Its audio changes and its later profileName take
				// effect only when such a row exists.
				sleepingCursor = Utility.db.query(
						Utility.profileSettingDao.getTablename(), null,
						ProfileSettingsDao.Properties.ProfileName.columnName
								+ "=?", new String[] { "Sleeping" }, null, null,
						null);

				if (sleepingCursor.getCount() > 0) {
					lastProfileCursor = sleepingCursor;
					// With "A Favorite Contact" on, the ringer becomes normal with ring volume 7
					// only for a caller found in favourites. The sleeping-to-normal flags are set
					// for every caller, so IDLE sets the ringer to silent afterwards.
					if (Utility.getLoalData(context,
						"A Favorite Contact").equalsIgnoreCase(
						"true")) {
						if (Utility.fromFavourites(context,ContantClass.getPhone())) {
							AudioManager am = (AudioManager) context
									.getSystemService(Context.AUDIO_SERVICE);
							am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
							am.setStreamVolume(AudioManager.STREAM_RING, 7, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
						}
						ContantClass.setSleepingToNormal(true);
						isSleepingChngdToNormal = true;
				}
				System.out.println("someone call twice:::"+Utility.getLastMinuteLogDetails(context,ContantClass.getPhone()) +"is some one call twice selected:::"+Utility.getLoalData(context, "Someone Calls Twice"));
				// With "Someone Calls Twice" on and a recent call from this number in the log, the
				// audio mode becomes in-call and the ringer normal. The music stream is raised to
				// its maximum without sound, then set back to its saved level with a sound. The
				// flags are set whenever the option is on.
				if (Utility.getLoalData(context,
						"Someone Calls Twice").equalsIgnoreCase(
						"true")) {
					
					
					if(Utility.getLastMinuteLogDetails(context,ContantClass.getPhone())){
						AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
						System.out.println(".......curent phone profile::::"+audioManager.getRingerMode());
						audioManager.setMode(AudioManager.MODE_IN_CALL);
						audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
						int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
						
						// Shows the maximum ring volume as a toast.
						Toast.makeText(mContext,Integer.toString(max),Toast.LENGTH_LONG).show();
						int current_volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current_volume, AudioManager.FLAG_PLAY_SOUND);

						System.out.println(".......curent phone volume::::"+audioManager.getMode());
						System.out.println(".......curent phone profile::::"+audioManager.getRingerMode());

					}
					ContantClass.setSleepingToNormal(true);
					isSleepingChngdToNormal = true;
				}
					for (int i = 0; i < sleepingCursor.getCount(); i++) {
						System.out.println("************* sleeping cursor1:::"+cursor.getCount());
						sleepingCursor.moveToPosition(i);
						profileName = sleepingCursor
								.getString(sleepingCursor
										.getColumnIndex(ProfileSettingsDao.Properties.ProfileName.columnName));
						System.out.println(profileName);
						autoDisconnectTime = sleepingCursor
								.getString(sleepingCursor
										.getColumnIndex(ProfileSettingsDao.Properties.AutoDisconnectTime.columnName));
						System.out.println(autoDisconnectTime);

						whomToReply = sleepingCursor
								.getString(sleepingCursor
										.getColumnIndex(ProfileSettingsDao.Properties.WhomToReply.columnName));
						// profileName is fixed here, before whomToReply gets its default of "All
						// Callers" when null or empty.
						profileName = "Sleeping";
							
							if(whomToReply == null || whomToReply.equalsIgnoreCase(""))
							{
								whomToReply = "All Callers";
							}
							
							Log.e("aaaaaaaaa", "" + whomToReply);

							nextCallRecord = sleepingCursor
									.getString(sleepingCursor
											.getColumnIndex(ProfileSettingsDao.Properties.NextCallRecord.columnName));
							message = sleepingCursor
									.getString(sleepingCursor
											.getColumnIndex(ProfileSettingsDao.Properties.Message.columnName));
							sleepingStatus = sleepingCursor
									.getString(sleepingCursor
											.getColumnIndex(ProfileSettingsDao.Properties.SleepingStatus.columnName));
							Log.e(profileName + whomToReply, nextCallRecord
									+ message);

							// Sleeping uses the general "Auto Reply" key, not a Sleeping-specific
							// one; "Sleeping Silence" decides whether sleepingStatus is passed on.
							if (Utility.getLoalData(context,
									"Sleeping Silence")
									.equalsIgnoreCase("true")) {

								if (Utility.getLoalData(context,
										"Auto Reply")
										.equalsIgnoreCase("true")) {
									Utility.insertProfileSettings(context,
											profileName, autoDisconnectTime,
											whomToReply, nextCallRecord,
											message, sleepingStatus);
								} else {

									Utility.insertProfileSettings(context,
											profileName, autoDisconnectTime,
											"None", "None", "None",
											sleepingStatus);

								}

							} else {
								if (Utility.getLoalData(context,
										"Auto Reply")
										.equalsIgnoreCase("true")) {
									Utility.insertProfileSettings(context,
											profileName, autoDisconnectTime,
											whomToReply, nextCallRecord,
											message, null);
								} else {
									Utility.insertProfileSettings(context,
											profileName, autoDisconnectTime,
											"None", "None", "None", null);
								}

							}

					}
				}
				// All three cursors are closed here; lastProfileCursor still refers to one of
				// them.
				cursor.close();
				meetingCursor.close();
				sleepingCursor.close();

				System.out.println("+++++++++++++++++++++++++++++++profileName:::" + profileName);
				// An empty profileName, meaning no profile rows were found, falls back to "General
				// Settings".
				if(profileName.equalsIgnoreCase("")|| profileName==null||profileName.equalsIgnoreCase(null))
				{
					profileName = "General Settings";
				}
				 // Looks up the auto-reply row whose Home column matches profileName. A query
				 // error leaves the cursor null, which skips the blocks below.
				 Cursor autoReplyCursor = null;
				try {
					  autoReplyCursor = Utility.db.query(Utility.autoReplyProfileDao.getTablename(), null,
							AutoReplyProfileDao.Properties.Home.columnName + "=?",
							new String[] { profileName }, null, null, null);
				} catch (Exception e) {
				}
				
				if (autoReplyCursor != null && autoReplyCursor.getCount() > 0) {
					autoReplyCursor.moveToFirst();
					isNextCallRecorded = autoReplyCursor
							.getString(autoReplyCursor
									.getColumnIndex(AutoReplyProfileDao.Properties.NextCallRecord.columnName));
					
					// A Meeting profile whose next-call-record is "None" falls back to the General
					// Settings auto-reply row.
					if(isNextCallRecorded.equalsIgnoreCase("None")&& profileName.equalsIgnoreCase("Meeting"))
					{
						 autoReplyCursor.close();
						 autoReplyCursor = Utility.db.query(Utility.autoReplyProfileDao.getTablename(), null,
								AutoReplyProfileDao.Properties.Home.columnName + "=?",
								new String[] { "General Settings" }, null, null, null);
					}

				}
				if (autoReplyCursor != null && autoReplyCursor.getCount() > 0) {
					autoReplyCursor.moveToFirst();
					isNextCallRecorded = autoReplyCursor
							.getString(autoReplyCursor
									.getColumnIndex(AutoReplyProfileDao.Properties.NextCallRecord.columnName));

				}
				if (autoReplyCursor != null) {
					autoReplyCursor.close();
				}
				
				// Both branches assign isNextCallRecorded, so this preference, not the cursor,
				// decides the value used below. An explicit non-"true", non-empty value turns auto
				// reply and next-call recording off; otherwise auto reply is on and next-call
				// recording comes from the general preference.
				if (!Utility.getLoalData(context, ContantClass.AutoReplyCheckBoxGeneral).equalsIgnoreCase("true")&&!Utility.getLoalData(context, ContantClass.AutoReplyCheckBoxGeneral).equalsIgnoreCase("")&&
						!Utility.getLoalData(context, ContantClass.AutoReplyCheckBoxGeneral).equalsIgnoreCase(null)) {
					IsAutoReplySelected = "false";
					isNextCallRecorded = "false";
				}
				else{
					isNextCallRecorded = Utility.getLoalData(context, ContantClass.IsNextCallRecordedGeneralSettings);
					IsAutoReplySelected = "true";
				}
				
				System.out.println("isNextCallRecorded::::"+isNextCallRecorded+"    "+Utility.getLastTwoHoursLogDetails(context,ContantClass.getPhone())+"    "+Utility.getInSentMessageDbDetails(context,ContantClass.getPhone()));
				// Auto-answer requires all four: this number is in the log from the last two
				// hours, next-call recording is "true", a message was sent to it, and the profile
				// is not Sleeping. Example: Meeting profile, a call 30 minutes ago that got a
				// reply, and recording on gives auto-answer; the same call under Sleeping gets the
				// timed reject.
				if (Utility.getLastTwoHoursLogDetails(context, ContantClass.getPhone()) && isNextCallRecorded.equalsIgnoreCase("true") && Utility.getInSentMessageDbDetails(context, ContantClass.getPhone())&&!profileName.equalsIgnoreCase("Sleeping")) {
					setCallWithinGivenTime(true);
				} else {
					setCallWithinGivenTime(false);
				}
				// The phone may send RINGING twice for one call: only the last timer may reject it.
				if (rejectTimer != null) {
					rejectTimer.interrupt();
				}
				// The auto-answer thread sets IsAutoAnswer, which OFFHOOK reads to start recording
				// and IDLE reads to stop it, and clears any queued SMS.
				if (getCallWithinGivenTime()) {
					Log.e("LineNo 344", "inside thread");
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Utility.saveToLoalData(context, "IsAutoAnswer", "true");
								Utility.saveToLoalData(context, ContantClass.IsCallRecorded, "true");
								System.out.println("Main Activity OnNavigationDrawerItemSelected:::"+Utility.getLoalData(mContext, ContantClass.IsCallRecorded));
								System.out.println("Main Activity OnNavigationDrawerItemSelected:::Reject false:::"+ContantClass.isRejected());
								ContantClass.setSendSms(false);
							Intent intent1 = new Intent(context,AutoAnswerIntentService.class);
							intent1.putExtra("Reject", false);
							context.startService(intent1);
							} catch (Exception e) {
							}
						}
					}).start();
				} else {
					// Reject the call once the configured delay has passed, unless OFFHOOK or IDLE
					// interrupts the wait first
					rejectTimer = new Thread(new Runnable() {
						@Override
						public void run() {
							// MISS_CALLFLAG becomes 1 only once this thread runs; OFFHOOK and IDLE
							// interrupt the timer only while they see 1.
							MISS_CALLFLAG = 1;
							{
								try {
									// mDelayBeforeAnswer was written from the profile table
									// earlier in RINGING. An empty value becomes "15 Seconds" and
									// is saved back.
									String s = Utility.getLoalData(context,"mDelayBeforeAnswer");
									System.out.println("Delay::"+s+"  is Auto Answer selected:::"+IsAutoReplySelected+" profile name::"+profileName);
								System.out.println("Main Activity OnNavigationDrawerItemSelected:::Reject true:::"+ContantClass.isRejected());
								if(s.equalsIgnoreCase("")|| s.equalsIgnoreCase(null)){
									s="15 Seconds";
									Utility.saveToLoalData(context,"mDelayBeforeAnswer", s);
								}
								// A reply SMS is queued only when the delay is one of the five
								// known labels, auto reply is selected and the profile is not
								// Sleeping. The IDLE branch later hands it to
								// HandleCallWithMessageService, unless OFFHOOK drops it because the
								// call was answered.
								if ((s.equalsIgnoreCase("99 Seconds")||s.equalsIgnoreCase("15 Seconds")||s.equalsIgnoreCase("30 Seconds")||
										s.equalsIgnoreCase("45 Seconds")||s.equalsIgnoreCase("60 Seconds"))
										&&((IsAutoReplySelected.equalsIgnoreCase("true"))&& !(profileName.equalsIgnoreCase("Sleeping")))) {
									System.out.println("inside seting send message");
									ContantClass.setSendSms(true);
									Utility.saveToLoalData(context, "IsSendMessage",
											"true");
								}
									// Sleeping waits 99 seconds whatever delay is stored; this
									// follows the SMS check, so that check used the stored label.
									if(profileName.equalsIgnoreCase("Sleeping"))
								{
									s = "99 Seconds";
								}
								// The delay comes from the first two characters of the stored
								// label, so it must begin with two digits. "15 Seconds" sleeps 15
								// * 1000 = 15000 ms and "99 Seconds" sleeps 99000 ms. Any other
								// shape throws, the catch below only logs it, and this thread then
								// never starts the reject. An interrupt ends the sleep the same way.
								Thread.sleep(Integer.parseInt(s.substring(0, 2)) * 1000);
								// A preference write can swallow the interrupt of a timer that a
								// later RINGING replaced, so such a timer stops here.
								if (rejectTimer != Thread.currentThread()) {
									return;
								}
								// 2 marks the reject as started, so a later OFFHOOK or IDLE no
								// longer interrupts this thread.
								MISS_CALLFLAG = 2;
								Intent intent1 = new Intent(context,AutoAnswerIntentService.class);
								intent1.putExtra("Reject", true);
								context.startService(intent1);
								}
								catch (Exception e) {
									System.out.println("inside exeception:::"+e);
								}
							}
						}
					});
					rejectTimer.start();
				}
			}
			
			
		}
			
	}

	
	/**
	 * Returns the number that the latest RINGING stored in ContantClass.
	 */
	public static String getNumber() {
		return ContantClass.getPhone();
	}

	/**
	 * Read in RINGING right after being set; the go-to-answering click sets it to true.
	 */
	public static boolean getCallWithinGivenTime() {
		return callWithinGivenTime;
	}

	public Context getmContext() {
		return mContext;
	}

	/**
	 * Called first in onReceive, so every later step uses the current broadcast's context.
	 */
	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}
	public static void setCallWithinGivenTime(boolean callWithinGivenTime) {
		IncomingCallReceiver.callWithinGivenTime = callWithinGivenTime;
	}
	

	/**
	 * Runs only while flg_recording is false. It marks ComeFromRecording, fetches the
	 * application's shared window manager and layout, makes the record icon a start/stop toggle,
	 * and adds the layout as a top-aligned system-alert window that does not block touches
	 * elsewhere.
	 */
	private void createOverlay() {
		if (!flg_recording) {
			flg_recording = true;
			ContantClass.setComeFromRecording(true);
			final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
							| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
					PixelFormat.TRANSLUCENT);

			// Set Gravity
			params.gravity = Gravity.TOP;

			try {

				// Detaches any earlier overlay first; when wm is still null the resulting
				// exception is swallowed.
				wm.removeView(layout);

			} catch (Exception e) {
			}
			
			if (wm != null) {
				wm = null;
			}
			if (layout != null) {
				layout = null;
			}
			if (img != null) {
				img = null;
			}
			wm = AnsweringMachineApplication.getWindowManager();
			layout = AnsweringMachineApplication.getLayout();

			img = (ImageView) layout.findViewById(R.id.mRecordCall);
			img.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.rec_icon2));
			img.setTag("mRecordcall");
			// The animation state doubles as the recording state: no animation means start both, a
			// running animation means stop both.
			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					if (myFadeInAnimation == null) {

						setAnimation(true);
						recordCall(true);

					} else {
						recordCall(false);
						setAnimation(false);

					}

				}
			});

			// Removing before adding keeps the layout attached once, even when the shared layout
			// was already showing.
			try {
				wm.removeView(layout);

			} catch (Exception e) {
			}
			wm.addView(layout, params);
		}
	}

	/**
	 * Builds the overlay with a go-to icon whose clicks work in two steps: the first answers into
	 * the machine, the second ends the recording and removes the overlay.
	 * setTextBackgroundColor(false) only hides the reminder list.
	 */
	private void createOverlayForGoToAnswering() {
		REMINDER_RUNNING_FLAG = false;
		Log.e("aaa","bbbbbb");
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				PixelFormat.TRANSLUCENT);

		// Set Gravity
		params.gravity = Gravity.TOP;
		try {
			wm.removeView(layout);

		} catch (Exception e) {
		}
		if (wm != null) {
			wm = null;
		}
		if (layout != null) {
			layout = null;
		}
		if (img != null) {
			img = null;
		}
		
		if(imgReminderCall!=null){
			imgReminderCall = null;
		}
		if(imgReminderCallDropDown!=null){
			imgReminderCallDropDown = null;
		}
		wm = AnsweringMachineApplication.getWindowManager();
		layout = AnsweringMachineApplication.getLayout();

		img = (ImageView) layout.findViewById(R.id.mRecordCall);
		listlayout = (LinearLayout) layout.findViewById(R.id.listLayout);
		
		setTextBackgroundColor(false);
		img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_go_to));
		img.setTag("goToAns");
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Runs on every click, so the icon animates before the tag tells the two steps
				// apart.
				setAnimation(true);
				img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rec_icon2));
				if (!img.getTag().toString().equalsIgnoreCase("callRecord")) {
					Utility.saveToLoalData(mContext, "mGotoAnswering",
							"true");
					setCallWithinGivenTime(true);
					// First click (tag not yet "callRecord"): marks go-to-answering, forces the
					// auto-answer path, starts CallAnswerReject without reject, queues the SMS and
					// records the start time.
					Intent intent1 = new Intent(mContext,
							CallAnswerReject.class);
					Utility.saveToLoalData(mContext, "Save data in Answering Machine",
							"Y");
					intent1.putExtra("Reject", false);
					ContantClass.setSendSms(true);
					mContext.startService(intent1);
					mDuration = new Date().getTime();
				}
				// Second click: the tag was set to "callRecord" by the first, so the animation
				// stops, the overlay is removed and recording stops.
				if (img.getTag().toString().equalsIgnoreCase("callRecord")) {
					
					setAnimation(false);
					wm.removeView(layout);
					mContext.stopService(new Intent(
							mContext, CallRecordSaveDataService.class));
				}
				img.setTag("callRecord");
			}
			
		});
		wm.addView(layout, params);
	}

	/**
	 * Shows the overlay with the icon already animating. Its click cancels pending runnable posts,
	 * removes the overlay, stops recording and sets the tag to "callRecord", which OFFHOOK checks.
	 */
	private void createOverlayForAnswering() {
		Log.e("aaa","cccccccccc");
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				PixelFormat.TRANSLUCENT);
		// Set Gravity
		params.gravity = Gravity.TOP;
		try {
			wm.removeView(layout);

		} catch (Exception e) {
		}
		if (wm != null) {
			wm = null;
		}
		if (layout != null) {
			layout = null;
		}
		if (img != null) {
			img = null;
		}
		wm = AnsweringMachineApplication.getWindowManager();
		layout = AnsweringMachineApplication.getLayout();

		img = (ImageView) layout.findViewById(R.id.mRecordCall);
		img.setImageDrawable(mContext.getResources().getDrawable(
				R.drawable.rec_icon2));
		setAnimation(true);
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				img.setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.rec_icon2));
				try {
					// handler is set only by the OFFHOOK callReceive branch; if it is null the
					// exception is caught, and removeView in the same try is skipped.
					handler.removeCallbacks(runnable);
					wm.removeView(layout);
				} catch (Exception e) {
				}

				mContext.stopService(new Intent(mContext,
						CallRecordSaveDataService.class));
				img.setTag("callRecord");
			}
		});
		wm.addView(layout, params);
	}

	/**
	 * true restarts the fade animation from R.anim.tween with the green icon, cancelling any
	 * earlier one first. false cancels it and restores the plain icon. Both paths need img and
	 * mContext to be set.
	 */
	public void setAnimation(boolean flage) {
		if (flage) {
			if (myFadeInAnimation != null) {
				img.clearAnimation();
				myFadeInAnimation.cancel();
				myFadeInAnimation = null;
			}
			myFadeInAnimation = AnimationUtils.loadAnimation(mContext,
					R.anim.tween);
			img.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.rec_icon2_green));
			img.startAnimation(myFadeInAnimation);
		} else {
			if (myFadeInAnimation != null) {
				myFadeInAnimation.cancel();
				myFadeInAnimation = null;
			}
			img.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.rec_icon2));
			img.clearAnimation();
		}
	}
	/**
	 * true starts CallRecordSaveDataService and stores the start time. false stops the service,
	 * turns mDuration into elapsed milliseconds and saves the recording under the caller's name
	 * with direction "in".
	 */
	public void recordCall(boolean flag) {
		System.out.println("flag inside recorCall:::"+flag);
		if (!flag) {
			boolean stopped = mContext.stopService(new Intent(mContext,
					CallRecordSaveDataService.class));
			// Example: started at 1,000,000 ms and stopped at 1,125,000 ms gives 125,000 ms;
			// divided by 1000 that is "125" seconds for getDurationString.
			mDuration = new Date().getTime() - mDuration;
			String mName = null;
			try {
				mName = Utility.getNameFromPhoneBook(mContext, ContantClass
						.getPhone());
				// An "UnKnown Number" result or a lookup exception, including a null name, falls
				// back to the raw phone number.
				if (mName.equalsIgnoreCase("UnKnown Number")) {
					mName = ContantClass.getPhone();
				}
			} catch (Exception e) {
				mName = ContantClass.getPhone();
			}
			System.out.println("Incoming call receiver Caller Name: " + mName
					+ " and Time is: "
					+ Utility.getDurationString(Long.toString(mDuration / 1000)));
			Utility.savedCallRecordedData(mContext, true, mName, Utility
					.getDurationString(Long.toString(mDuration / 1000)), "in");
			Log.i("CallRecorder", "stopService for RecordService returned If block "+ stopped);
		} else {
			Intent callIntent = new Intent(mContext,
					CallRecordSaveDataService.class);
			ComponentName name = mContext.startService(callIntent);
			mDuration = 0;
			mDuration = new Date().getTime();
			if (name == null) {
				Log.e("CallRecorder",
						"startService for RecordService returned null ComponentName");
			} else {
				Log.i("CallRecorder", "startService returned package name else block: "
								+ name.flattenToString());
			}
		}
	}

	/**
	 * Needs imgReminderCall, imgReminderCallDropDown, listlayout, wm and layout all non-null; any
	 * null one throws before the overlay is removed.
	 */
	public void removeAllView() {
		 imgReminderCall.setVisibility(View.GONE);
		 imgReminderCallDropDown.setVisibility(View.GONE);
		 if(listlayout.getVisibility()==View.VISIBLE){
			 listlayout.setVisibility(View.GONE); 
		 }
		 
		 wm.removeView(layout);
	}

	/**
	 * With true, ReminderValue sets ringerMuted: "ON" clears it, "ON,mute ring tone" sets it, and
	 * "ON,disconnect call" clears it and starts a reject. In every case a visible listlayout is
	 * hidden, so listlayout must be set.
	 */
	private void setTextBackgroundColor(boolean isReminderSettingRequired) {
		if (isReminderSettingRequired) {
				if(Utility.getLoalData(getmContext(), "ReminderValue").equalsIgnoreCase("ON"))
				{
				ringerMuted = false;
				}
				if(Utility.getLoalData(getmContext(), "ReminderValue").equalsIgnoreCase("ON,mute ring tone"))
				{
					ringerMuted = true;
				}
				if(Utility.getLoalData(getmContext(), "ReminderValue").equalsIgnoreCase("ON,disconnect call"))
					{
					ringerMuted = false;
					// The reject is sent from a new thread, so this method returns before the
					// service is started.
					new Thread(new Runnable() {
						@Override
						public void run() {
							Intent intent1 = new Intent(mContext,AutoAnswerIntentService.class);
								intent1.putExtra("Reject", true);
								mContext.startService(intent1);
						}
					}).start();
					}

		}
		if (listlayout.getVisibility() == View.VISIBLE) {
			listlayout.setVisibility(View.GONE);
		}
	}
			public void setReminderInDB(String reminderValue) {
				
			}

	/**
	 * Converts the mStatusReceive choice into a delay in milliseconds by matching string
	 * resources: five minutes gives 5 × 60 × 1000 = 300000 and one hour gives 3600000. "Don't
	 * record", or any unmatched value, gives 0.
	 */
	private int statusRecieveCheck() {
		int delayMillis = 0;
		if (Utility.getLoalData(mContext, "mStatusReceive")
				.equalsIgnoreCase(getmContext().getResources().getString(R.string.dd_in_next_five_min))) {
			delayMillis = 300000;
		} else if (Utility.getLoalData(mContext, "mStatusReceive")
				.equalsIgnoreCase(getmContext().getResources().getString(R.string.dd_in_next_ten_min))) {
			delayMillis = 600000;
		} else if (Utility.getLoalData(mContext, "mStatusReceive")
				.equalsIgnoreCase(getmContext().getResources().getString(R.string.dd_in_next_fifteen_min))) {
			delayMillis = 900000;
		} else if (Utility.getLoalData(mContext, "mStatusReceive")
				.equalsIgnoreCase(getmContext().getResources().getString(R.string.dd_in_next_thirty_min))) {
			delayMillis = 1800000;
		} else if (Utility.getLoalData(mContext, "mStatusReceive")
				.equalsIgnoreCase(getmContext().getResources().getString(R.string.dd_in_next_one_hr))) {
			delayMillis = 3600000;
		} else if (Utility.getLoalData(mContext, "mStatusReceive")
				.equalsIgnoreCase(getmContext().getResources().getString(R.string.dd_dont_record))) {
		}
		return delayMillis;
		}
	}
