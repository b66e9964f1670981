/*
 * Settings screen that keeps its choices as string flags through Utility's local-data calls, lets
 * the user pick the daily start and end of the sleeping profile, and turns those two times into
 * repeating AlarmManager broadcasts. onCreateView restores each checkbox and time label from
 * storage before it attaches that view's listener, so restoring fires no listener, and each
 * listener then writes the new value back. The static fields TimePickerBeginValue and
 * TimePickerEndValue carry the chosen times into the static CreateSleepingAlarm and
 * CreateSleepingAlarmEnd, which read those fields rather than storage, so callers must refresh
 * them first. Meeting features depend on the stored "isPaidApplication" flag. Billing setup and
 * the inventory query start in onCreate, the purchase flow starts in payWithGoogle, and the server
 * reply handled by httpResult is what writes that flag.
 */
package com.mellelix.answeringmachine;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.soldelia.httpconnect.ConnectToServer;
import com.mellelix.answeringmachine.calenderwidreceiver.MeetingStartService;
import com.mellelix.answeringmachine.utils.Utility;
import com.mellelix.inappbilling.IabHelper;
import com.mellelix.inappbilling.IabResult;
import com.mellelix.inappbilling.InappBillingActivity;
import com.mellelix.inappbilling.Inventory;
import com.mellelix.inappbilling.Purchase;
import com.mellelix.newappp.AutoReplyProfileDao;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses getActivity() as its Context in handlers and dialogs, so those handlers assume the fragment
 * is still attached to an activity.
 */
public class SettingsFragment extends Fragment {
	/**
	 * Tappable images that open the detail screens: mAutoDisconnect, mAutoReply and mSilence2 open
	 * theirs directly, while mSilence and mAutoReply2 first require the paid flag.
	 */
	private ImageView mAutoDisconnect,mAutoReply,mSilence,mAutoReply2,mSilence2;
	
	/**
	 * Request code handed to launchPurchaseFlow so that the purchase result can be matched to this
	 * request.
	 */
	static final int RC_REQUEST = 10001; 
	Context mMyContext;
	private View mView;
	CheckBox mAutoReplyChkBox,mSilenceChkBox,mAutoReplyChkBox2,mSilenceChkBox2,mAutoDisconnectChkBox;
	/**
	 * Static so that the static alarm builders can read them; TimePickerBeginValue and
	 * TimePickerEndValue hold strings such as "10:00 PM" in the h:mm AM/PM form written by the
	 * time pickers, and mAutoDisconnectTime is assigned only by the auto-disconnect checkbox
	 * listener before being passed into the auto-reply profile inserts.
	 */
	static String mAutoDisconnectTime, profileName, whomToReply, nextCallRecord, message, isItFirstTime,
				  sleepingStatus, TimePickerBeginValue = null, TimePickerEndValue = null;
	TextView mTimePickerBegin,mTimePickerEnd;
	StringBuilder sb1;
	/**
	 * Set by the inventory query and after a successful purchase of SKU_BREACK_AD; updateUi is the
	 * only reader.
	 */
	boolean mSubscribedToBreackAd = false;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as the context for local-data reads and writes made later inside listeners and
		// dialog callbacks.
		mMyContext = getActivity();
		if (Utility.getLoalData(getActivity(),"isPaidApplication").equalsIgnoreCase("true")) {
		}
		// App-specific public key from the Google Play developer console.
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		 
		// Create the helper, passing it our context and the public key to verify signatures with
		Log.d(TAG, "Creating IAB helper.");
		// The helper is held in a static field and released in onDestroy, so it is present only
		// between onCreate and onDestroy.
		mHelper = new IabHelper(getActivity(), base64EncodedPublicKey);
		 
		// enable debug logging (for a production application, you should set this to false).
		mHelper.enableDebugLogging(true);
		 
		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(TAG, "Starting setup.");
		// Setup finishes asynchronously; on failure an error dialog is shown and no inventory
		// query runs, so mSubscribedToBreackAd keeps its false default.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");
		 
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
					return;
				}
		 
				// IAB is fully set up. Now, let's get an inventory of stuff we own.
				 
				Log.d(TAG, "Setup successful. Querying inventory.");
				// Results arrive in mGotInventoryListener, which decides mSubscribedToBreackAd.
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Views are looked up once here, and the listeners below capture the fields, so each field
		// must be assigned before any listener that uses it can fire.
		mView = inflater.inflate(R.layout.settings, container, false);

		mAutoDisconnect = (ImageView)mView.findViewById(R.id.mAutoDisconnectImage);
		mAutoDisconnect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(),AutoDisconnect.class);
				startActivity(i);
			}
		});
		
		Button buy = (Button)mView.findViewById(R.id.buyButton);
		RelativeLayout iap = (RelativeLayout)mView.findViewById(R.id.iapLay);
		
		ImageButton purchase = (ImageButton)mView.findViewById(R.id.buy);
		// The three purchase entry points are hidden once the paid flag equals "true" with case
		// ignored; any other stored value keeps them visible.
		if (Utility.getLoalData(getActivity(), "isPaidApplication").equalsIgnoreCase("true")) {
			buy.setVisibility(View.GONE);
			iap.setVisibility(View.GONE);
			purchase.setVisibility(View.GONE);
		} else {
			buy.setVisibility(View.VISIBLE);
			iap.setVisibility(View.VISIBLE);
			purchase.setVisibility(View.VISIBLE);
		}
		
		// The plain buy button goes straight to the purchase flow, while the image button and the
		// layout show the explanatory dialog first.
		buy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				payWithGoogle();
			}
		});
		purchase.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showIAPDialog();
			}
		});
		iap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showIAPDialog();
			}
		});
		
		mAutoReply = (ImageView)mView.findViewById(R.id.mAutoReplyImage);
		mAutoReply.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v){
						Intent i = new Intent(getActivity(),AutoReply.class);
						// The extra tells AutoReply which profile it is editing: "General
						// Settings" here and "Meeting" for the second image.
						i.putExtra("HomeAutoReply","General Settings");
						startActivity(i);
						}
				});
		
		mSilence = (ImageView)mView.findViewById(R.id.mSilenceImage);
		mSilence.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The meeting silence screen opens only for paid users; otherwise the purchase
				// dialog is shown in its place.
				if (Utility.getLoalData(getActivity(), "isPaidApplication").equalsIgnoreCase("true")) {
					Intent i = new Intent(getActivity(),MeetingSilent.class);
					i.putExtra("HomeSilence", "Meeting");
					startActivity(i);
				} else {
					showIAPDialog();
				}				
			}
		});
		
		mAutoReply2 = (ImageView)mView.findViewById(R.id.mAutoReplyImage2);
		mAutoReply2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v){
						// Same gate as the meeting silence image: the meeting auto-reply screen
						// opens only when the paid flag is "true".
						if (Utility.getLoalData(getActivity(), "isPaidApplication").equalsIgnoreCase("true")) {
						Intent i = new Intent(getActivity(),AutoReply.class);
						i.putExtra("HomeAutoReply","Meeting");
						startActivity(i);
						} else {
							showIAPDialog();
						}
					}
				});
		
		mTimePickerBegin = (TextView)mView.findViewById(R.id.mTimePicker1);
		// An empty stored value means no begin time was ever saved, so the default "10:00 PM" is
		// written back, and later reads by the alarm code then find a value they can parse.
		TimePickerBeginValue = Utility.getLoalData(mMyContext, "Time Picker Begin");
		if(TimePickerBeginValue.equalsIgnoreCase("")){
			TimePickerBeginValue = "10:00 PM";
			Utility.saveToLoalData(mMyContext, "Time Picker Begin", TimePickerBeginValue);
		}
		mTimePickerBegin.setText(TimePickerBeginValue);
		mTimePickerBegin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				// Existing sleeping alarms and notifications are cleared before the dialog opens;
				// onTimeSet rebuilds them only when the sleeping-silence box is checked.
				CancellingPreviousAlarmsAndNotifications();				
				Calendar c = Calendar.getInstance();
		        int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
		        int minute = c.get(Calendar.MINUTE);
				// The dialog opens at the current time in 12-hour mode, because the last argument
				// is false.
				TimePickerDialog timePicker = new TimePickerDialog(getActivity(),
						new TimePickerDialog.OnTimeSetListener() {
					
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						// Formats the 24-hour picker value as h:mm AM/PM with no leading zero on
						// the hour: 21:05 becomes "9:05 PM", 12:30 becomes "12:30 PM" and 0:30
						// becomes "0:30 AM", which is the form CreateSleepingAlarm splits apart.
						StringBuilder sb = new StringBuilder();
						
						if(hourOfDay < 12){
							String strbegin;
							sb.append(hourOfDay).append(":");
							// Minutes below 10 get a leading zero so that the minute part always
							// has two digits, for example 7 becomes "07".
							if(minute < 10){
								sb.append("0"+minute);
							}else{
								sb.append(minute);
							}
							strbegin = sb.append(" AM").toString();
							Utility.saveToLoalData(mMyContext, "Time Picker Begin", strbegin);
						}else if(hourOfDay == 12){
							String strbegin;
							sb.append(hourOfDay).append(":");
							if(minute < 10){
								sb.append("0"+minute);
							}else{
								sb.append(minute);
							}
							strbegin = sb.append(" PM").toString();
							Utility.saveToLoalData(mMyContext, "Time Picker Begin", strbegin);
						}else if(hourOfDay > 12){
							String strbegin;
							sb.append(hourOfDay-12).append(":");
							if(minute < 10){
								sb.append("0"+minute);
							}else{
								sb.append(minute);
							}
							strbegin = sb.append(" PM").toString();
							Utility.saveToLoalData(mMyContext, "Time Picker Begin", strbegin);
						}					
						// The value is read back from storage so that the static field and the
						// label match exactly what was saved.
						TimePickerBeginValue = Utility.getLoalData(mMyContext, "Time Picker Begin");
						mTimePickerBegin.setText(TimePickerBeginValue);
						// Both alarms are re-created here, not just the start alarm, because the
						// cancel before the dialog removed both of them.
						if(mSilenceChkBox2.isChecked()){
							Utility.saveToLoalData(mMyContext, "Sleeping Silence","true");	
							TimePickerBeginValue = Utility.getLoalData(mMyContext, "Time Picker Begin");
							TimePickerEndValue = Utility.getLoalData(mMyContext, "Time Picker End");
							if(!TimePickerBeginValue.equalsIgnoreCase("")  && !TimePickerEndValue.equalsIgnoreCase("")){
								System.out.println("MeetingStartService.IS_MEETING_PROFILE:::"+MeetingStartService.IS_MEETING_PROFILE);
									    CreateSleepingAlarm(mMyContext);
								        CreateSleepingAlarmEnd(mMyContext);
								        Log.d("Error","Sleeping settings silence selected");
							}
						}
					}
				}, hourOfDay, minute, false);

				timePicker.show();
			}
		});
		
		mTimePickerEnd = (TextView)mView.findViewById(R.id.mTimePicker2);
		// Same default handling as the begin time, with "6:00 AM" as the end default.
		TimePickerEndValue = Utility.getLoalData(mMyContext, "Time Picker End");
		if(TimePickerEndValue.equalsIgnoreCase("")){
			TimePickerEndValue = "6:00 AM";
			Utility.saveToLoalData(mMyContext, "Time Picker End", TimePickerEndValue);
		}
		mTimePickerEnd.setText(TimePickerEndValue); 
		mTimePickerEnd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same cancel-then-rebuild order as the begin picker; the listener below formats
				// the time the same way but saves it under "Time Picker End".
				CancellingPreviousAlarmsAndNotifications();
				                
				Calendar c = Calendar.getInstance();
		        int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
		        int minute = c.get(Calendar.MINUTE);
				TimePickerDialog timePicker = new TimePickerDialog(getActivity(),
						new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						StringBuilder sb = new StringBuilder();
						
						if(hourOfDay < 12){
							String strend;
							sb.append(hourOfDay).append(":");
							if(minute < 10){
								sb.append("0"+minute);
							}else{
								sb.append(minute);
							}
							strend = sb.append(" AM").toString();
							Utility.saveToLoalData(mMyContext, "Time Picker End", strend);
						}else if(hourOfDay == 12){
							String strend;
							sb.append(hourOfDay).append(":");
							if(minute < 10){
								sb.append("0"+minute);
							}else{
								sb.append(minute);
							}
							strend = sb.append(" PM").toString();
							Utility.saveToLoalData(mMyContext, "Time Picker End", strend);
						}else if(hourOfDay > 12){
							String strend;
							sb.append(hourOfDay-12).append(":");
							if(minute < 10){
								sb.append("0"+minute);
							}else{
								sb.append(minute);
							}
							strend = sb.append(" PM").toString();
							Utility.saveToLoalData(mMyContext, "Time Picker End", strend);
						}
						TimePickerEndValue = Utility.getLoalData(mMyContext, "Time Picker End");
						mTimePickerEnd.setText(TimePickerEndValue);	
						// Both alarms are rebuilt from the freshly stored begin and end times,
						// since both were cancelled when the dialog opened.
						if(mSilenceChkBox2.isChecked()){
							Utility.saveToLoalData(mMyContext, "Sleeping Silence","true");	
							TimePickerBeginValue = Utility.getLoalData(mMyContext, "Time Picker Begin");
							TimePickerEndValue = Utility.getLoalData(mMyContext, "Time Picker End");
							if(!TimePickerBeginValue.equalsIgnoreCase("")  && !TimePickerEndValue.equalsIgnoreCase("")){
								System.out.println("MeetingStartService.IS_MEETING_PROFILE:::"+MeetingStartService.IS_MEETING_PROFILE);
								    CreateSleepingAlarm(mMyContext);
							        CreateSleepingAlarmEnd(mMyContext);
							        Log.d("Error","Sleeping settings silence selected");
								}
						}
					}
				}, hourOfDay, minute, false);

				timePicker.show();
			}
		});
		
		mSilence2 = (ImageView)mView.findViewById(R.id.mSilenceImage2);
		mSilence2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The sleeping silence screen is not gated by the paid flag, unlike the meeting
				// screens.
				Intent i = new Intent(getActivity(),SleepingSilent.class);
				i.putExtra("HomeSilence", "Sleeping");
				startActivity(i);
			}
		});
		
		mAutoDisconnectChkBox = (CheckBox)mView.findViewById(R.id.mAutoDisconnectCheckbox);	
		// Restored before the listener is attached, so this setChecked neither writes back nor
		// reloads the disconnect time.
		if (Utility.getLoalData(mMyContext, "Auto Disconnect CheckBox")
				.equalsIgnoreCase("true")) {
				mAutoDisconnectChkBox.setChecked(true);
			} else {
				mAutoDisconnectChkBox.setChecked(false);
			}
		mAutoDisconnectChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// Checking loads the stored disconnect time into the shared static field;
				// unchecking replaces it with "99 Seconds", which the later auto-reply inserts
				// pass along.
				if (isChecked) {
					Utility.saveToLoalData(mMyContext, "Auto Disconnect CheckBox", "true");
					mAutoDisconnectTime = Utility.getLoalData(mMyContext, "Auto Disconnect Time");
					System.out.println("Auto Disconnect selected");
				} else {
					Utility.saveToLoalData(mMyContext, "Auto Disconnect CheckBox", "false");
					mAutoDisconnectTime = "99 Seconds";
				}
			}
		});
		
		mAutoReplyChkBox = (CheckBox)mView.findViewById(R.id.mAutoReplyCheckbox);	
		if (Utility.getLoalData(mMyContext, "Auto Reply")
				.equalsIgnoreCase("true")) {
				mAutoReplyChkBox.setChecked(true);
			} else {
				mAutoReplyChkBox.setChecked(false);
			}
		mAutoReplyChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					Utility.saveToLoalData(mMyContext, "Auto Reply", "true");
					// Selects the profile rows whose Home column equals "General Settings";
					// because profileName is read from that same Home column, it is always
					// "General Settings" for every row returned.
					Cursor c = Utility.db.query(Utility.autoReplyProfileDao.getTablename(), null,
							AutoReplyProfileDao.Properties.Home.columnName + "=?",
							new String[] {"General Settings"}, null, null,
							null);
					// Each matching row is copied into the profile settings together with the
					// current mAutoDisconnectTime; an empty result inserts nothing, and the cursor
					// is closed after the loop in both cases.
					if (c.getCount() > 0) {
						for (int counter = 0; counter < c.getCount(); counter++) {

							c.moveToPosition(counter);
							profileName = c.getString(c.getColumnIndex(AutoReplyProfileDao.Properties.Home.columnName));
							
							System.out.println(profileName);
							whomToReply = c.getString(c.getColumnIndex(AutoReplyProfileDao.Properties.WhomToReply.columnName));
							Log.e("aaaaaaaaa", whomToReply);
							nextCallRecord = c.getString(c.getColumnIndex(AutoReplyProfileDao.Properties.NextCallRecord.columnName));
							message = c.getString(c.getColumnIndex(AutoReplyProfileDao.Properties.Message.columnName));
							Log.e(profileName+whomToReply, nextCallRecord+message);
							Utility.insertProfileSettings(mMyContext, profileName, mAutoDisconnectTime, 
									whomToReply, nextCallRecord, message, null);
						}
					}
					c.close();
				} else {
					Utility.saveToLoalData(mMyContext, "Auto Reply", "false");
					// Turning auto reply off writes the General Settings profile with "None" for
					// whom to reply, for the next-call record and for the message.
					Utility.insertProfileSettings(mMyContext,"General Settings", 
							mAutoDisconnectTime, "None", "None", "None", null);
				}
			}
		});
		
		// The "If Its App Start" key reads empty only until this block has run, because the block
		// stores "true" at its end, so defaults are seeded on the first view creation only.
		isItFirstTime = Utility.getLoalData(mMyContext, "If Its App Start");
		if(isItFirstTime.equalsIgnoreCase("")){				
			// Seeds both general checkboxes from "mAppEnable"; their listeners are already
			// attached, so setChecked fires them whenever the state actually changes, which also
			// runs the auto-reply query and insert above.
			if (Utility.getLoalData(mMyContext, "mAppEnable")
					.equalsIgnoreCase("true")) {
				Utility.saveToLoalData(mMyContext, "Auto Disconnect CheckBox", "true");
				mAutoReplyChkBox.setChecked(true);
				mAutoDisconnectChkBox.setChecked(true);
				Utility.saveToLoalData(mMyContext, "Auto Reply", "true");
			}else{
				Utility.saveToLoalData(mMyContext, "Auto Disconnect CheckBox", "false");
		        mAutoReplyChkBox.setChecked(false);
			    mAutoDisconnectChkBox.setChecked(false);
			    Utility.saveToLoalData(mMyContext, "Auto Reply", "false");
			}
			// Writes the default General Settings profile with "15 Seconds" in the disconnect-time
			// position, "All Callers", "true" and the default reply text from resources.
			Utility.insertProfileSettings(mMyContext, "General Settings",
					"15 Seconds","All Callers","true", getResources()
							.getString(R.string.auto_rply_default_message),
					null);
			// The sleeping and meeting profiles copy the reply back from this row when they end.
			Utility.insertAutoProfileSettings(mMyContext, "General Settings", "All Callers", "true",
					getResources().getString(R.string.auto_rply_default_message));
			// Copies "mDelayBeforeAnswer" into the "Auto Disconnect Time" key that the
			// auto-disconnect listener reads.
			Utility.saveToLoalData(mMyContext, "Auto Disconnect Time",
					Utility.getLoalData(mMyContext, "mDelayBeforeAnswer"));
			Utility.saveToLoalData(mMyContext, "If Its App Start", "true");
		}
		
		mSilenceChkBox = (CheckBox)mView.findViewById(R.id.mSilenceCheckbox);	
		// The meeting silence and meeting auto-reply boxes are restored whatever the paid state,
		// but their listeners accept changes only when the paid flag is set.
		if (Utility.getLoalData(mMyContext, "Meeting Silence").equalsIgnoreCase("true")) {
				mSilenceChkBox.setChecked(true);
			} else {
				mSilenceChkBox.setChecked(false);
			}
		mSilenceChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				
				// An unpaid user gets the box unchecked again and the purchase dialog, and nothing
				// is stored for that click.
				if (Utility.getLoalData(getActivity(), "isPaidApplication").equalsIgnoreCase("true")) {
					if (isChecked) {
						Utility.saveToLoalData(mMyContext, "Meeting Silence", "true");
						Log.e("Error", "Silence selected");
					} else {
						Utility.saveToLoalData(mMyContext, "Meeting Silence", "false");
					}
				} else {
					buttonView.setChecked(false);
					showIAPDialog();
				}
			}
		});
		
		mAutoReplyChkBox2 = (CheckBox)mView.findViewById(R.id.mAutoReplyCheckbox2);	
		if (Utility.getLoalData(mMyContext, "Meeting Auto Reply").equalsIgnoreCase("true")) {
				mAutoReplyChkBox2.setChecked(true);
			} else {
				mAutoReplyChkBox2.setChecked(false);
			}
		mAutoReplyChkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (Utility.getLoalData(getActivity(), "isPaidApplication").equalsIgnoreCase("true")) {
					if (isChecked) {
						Utility.saveToLoalData(mMyContext, "Meeting Auto Reply", "true");
						System.out.println("Meeting Auto Reply selected");
					} else {
						Utility.saveToLoalData(mMyContext, "Meeting Auto Reply", "false");
					}
				} else {
					buttonView.setChecked(false);
					showIAPDialog();
				}
			}
		});
		
		mSilenceChkBox2 = (CheckBox)mView.findViewById(R.id.mSilenceCheckbox2);	
		if (Utility.getLoalData(mMyContext, "Sleeping Silence")
				.equalsIgnoreCase("true")) {
				mSilenceChkBox2.setChecked(true);
			} else {
				mSilenceChkBox2.setChecked(false);
			}
		mSilenceChkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// Cancelling first means every toggle starts with no sleeping alarms scheduled;
				// the call also reassigns alarmIntent and alarmIntentEnd, so the null check in the
				// unchecked branch finds both set.
				CancellingPreviousAlarmsAndNotifications();
				
				if (isChecked) {
					Utility.saveToLoalData(mMyContext, "Sleeping Silence","true");
					TimePickerBeginValue = Utility.getLoalData(mMyContext, "Time Picker Begin");
					TimePickerEndValue = Utility.getLoalData(mMyContext, "Time Picker End");
					// Alarms are scheduled only when both times are stored; the defaults written
					// in onCreateView normally make this true.
					if(!TimePickerBeginValue.equalsIgnoreCase("")  && !TimePickerEndValue.equalsIgnoreCase("")){
						System.out.println("MeetingStartService.IS_MEETING_PROFILE:::"+MeetingStartService.IS_MEETING_PROFILE);
							    CreateSleepingAlarm(mMyContext);
						        CreateSleepingAlarmEnd(mMyContext);
						        Log.d("Error","Sleeping settings silence selected");
							}

				} else {
					Utility.saveToLoalData(mMyContext, "Sleeping Silence","false");
					// Cancels the PendingIntents themselves and sends the stop receiver a
					// broadcast at once, instead of waiting for the end alarm.
					if(alarmIntent != null && alarmIntentEnd != null){
					alarmIntent.cancel();
					alarmIntentEnd.cancel();
					Intent intent1 = new Intent(mMyContext,SleepingAlaramStopServiceReceiver.class);
			        mMyContext.sendBroadcast(intent1);
					Log.d("Both Alarm canceled", "Donnee");
					}
				}
			}
		});
		
		return mView;
	}
	
	
	
	//Creating the alarm for the  start time of Sleeping Profile
	private static AlarmManager alarmManager;
	/**
	 * Held statically so that CancellingPreviousAlarmsAndNotifications and the unchecked sleeping
	 * box can reach the same start alarm.
	 */
	private static PendingIntent alarmIntent;
	/**
	 * Schedules a daily RTC_WAKEUP broadcast to SleepingAlaramStartServiceReceiver at the begin
	 * time, reading the static TimePickerBeginValue, so callers must load that field from storage
	 * first; it returns true in every case, and FLAG_CANCEL_CURRENT replaces any earlier
	 * PendingIntent for the same receiver and request code 0.
	 */
	public static boolean CreateSleepingAlarm(Context mContext){
		String[] TimePickerBeginTime, minutes;
		alarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(mContext,SleepingAlaramStartServiceReceiver.class);
		alarmIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		// An empty begin time schedules no alarm but still returns true.
		if(TimePickerBeginValue.equalsIgnoreCase(""))
		{
			System.out.println("hgjhgghgjhgjhgjgjgjhhjhj");
		}else{
		  // Parses "h:mm AM/PM": splitting on ":" gives the hour and "mm AM/PM", and splitting
		  // that on a space gives the minutes and the marker, so "10:00 PM" yields hour 10,
		  // minutes "00" and "PM".
		  TimePickerBeginTime = TimePickerBeginValue.split(":");
		  minutes = TimePickerBeginTime[1].split(" ");
		  Log.e(minutes[0], "Minutessssssssss");
		  Calendar calendar = new GregorianCalendar();//get the calendar
		  // The calendar keeps today's date, so a begin time that has already passed today
		  // produces a trigger time in the past.
		  calendar.setTimeInMillis(System.currentTimeMillis());
		  int hour = Integer.parseInt(TimePickerBeginTime[0]);
			// AM hours are used as they are (the pickers write midnight as 0), 12 PM stays 12, and
			// other PM hours gain 12, so "10:00 PM" becomes hour 22.
			if (minutes[1].equalsIgnoreCase("AM")) {
				calendar.set(Calendar.HOUR_OF_DAY, hour);// set the hours
				Log.e(String.valueOf(hour), "Hours");
			} else if (hour == 12) {
				calendar.set(Calendar.HOUR_OF_DAY, 12);// set the hours
				Log.e("12", "Its noon ");
			} else if (hour < 12) {
				calendar.set(Calendar.HOUR_OF_DAY, hour + 12);// set the hours
				Log.e(String.valueOf(hour + 12), "Hours");
			}
		  
		  // Start one minute before the chosen time
		  calendar.set(Calendar.MINUTE, Integer.parseInt(minutes[0])-1);
		  // The minute is set one lower than chosen, and the default lenient GregorianCalendar
		  // rolls that back across the hour when needed: "10:00 PM" gives minute -1, which
		  // resolves to 21:59.
		  calendar.set(Calendar.SECOND, 0);
		  // Repeats every INTERVAL_DAY from the first trigger, so the start broadcast recurs daily
		  // until it is cancelled.
		  alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);
		}
		return true;
	}
	
	//Creating the alarm for the  End time of Sleeping Profile	
	private static AlarmManager alarmManagerEnd;
	/**
	 * Static counterpart of alarmIntent for the end alarm, cancelled by the same two paths.
	 */
	private static PendingIntent alarmIntentEnd;
	/**
	 * Mirrors CreateSleepingAlarm for the end time using SleepingAlaramStopServiceReceiver and the
	 * static TimePickerEndValue, but it fires at the exact chosen minute and creates its
	 * PendingIntent with no flags, so an existing matching one is reused.
	 */
	public static boolean CreateSleepingAlarmEnd(Context mContext){
		String[] TimePickerEndTime, minutes;
		alarmManagerEnd = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		Intent intentEnd = new Intent(mContext,SleepingAlaramStopServiceReceiver.class);
		alarmIntentEnd = PendingIntent.getBroadcast(mContext, 0, intentEnd,0);
		
		if(!TimePickerEndValue.equalsIgnoreCase("")){
		TimePickerEndTime = TimePickerEndValue.split(":");
		minutes = TimePickerEndTime[1].split(" ");
		Log.e(minutes[0], "Minutessssssssss");
		Calendar calendar = new GregorianCalendar();//get the calendar
		calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = Integer.parseInt(TimePickerEndTime[0]); 
		
		if(minutes[1].equalsIgnoreCase("AM")){
			calendar.set(Calendar.HOUR_OF_DAY, hour);// set the hours
			Log.e(String.valueOf(hour), "Hours");
		}
		else if(hour == 12){
			calendar.set(Calendar.HOUR_OF_DAY, 12);// set the hours
			Log.e("12", "Its noon ");
		}
		else if(hour < 12){
			calendar.set(Calendar.HOUR_OF_DAY, hour+12);// set the hours
			Log.e(String.valueOf(hour+12), "Hours");
		}
		// For the default "6:00 AM" this yields 06:00:00 today, repeating daily.
		calendar.set(Calendar.MINUTE, Integer.parseInt(minutes[0]));
		calendar.set(Calendar.SECOND, 0);
		alarmManagerEnd.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntentEnd);				
		}		
		return true;
	}
	
	
	//Cancelling the alarm and notification created by the Sleeping profile
	void CancellingPreviousAlarmsAndNotifications(){
					// Clears every notification the app has posted, not only the sleeping ones,
					// then sends the stop broadcast and resets
					// SleepingStartService.IS_SLEEPING_ACTIVE.
					NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
					notificationManager.cancelAll();
					  Intent intent1 = new Intent(getActivity(),SleepingAlaramStopServiceReceiver.class);
				      getActivity().sendBroadcast(intent1);
				      SleepingStartService.IS_SLEEPING_ACTIVE = false;
				      // Rebuilds PendingIntents that match the ones scheduled by
				      // CreateSleepingAlarm and CreateSleepingAlarmEnd, with the same receiver
				      // class and request code 0, so that AlarmManager.cancel removes those
				      // alarms.
				      alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
					  Intent intent = new Intent(getActivity(), SleepingAlaramStartServiceReceiver.class);
				      alarmIntent = PendingIntent.getBroadcast(getActivity(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
					  alarmManager.cancel(alarmIntent);
					  
					  alarmManagerEnd = (AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);
					  alarmManagerEnd = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
			          Intent intentEnd = new Intent(getActivity(),SleepingAlaramStopServiceReceiver.class);
				      alarmIntentEnd = PendingIntent.getBroadcast(getActivity(), 0, intentEnd,0);
					  alarmManagerEnd.cancel(alarmIntentEnd);
	}
	
	
    // Debug tag, for logging
    static final String TAG = InappBillingActivity.class.getCanonicalName();
 
    // SKU of the breack ad product
    static String SKU_BREACK_AD = "answeringmachine_app__price";
    
    // The helper object
    static IabHelper mHelper;
    
    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Runs only after setup succeeds; a failed query shows an error dialog and leaves
        // mSubscribedToBreackAd unchanged.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");
            
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }
            Log.d(TAG, "Query inventory was successful.");
            // Do we have the breack ad?
            Purchase breackAd = inventory.getPurchase(SKU_BREACK_AD);
            // Ownership counts only when the inventory holds a purchase for SKU_BREACK_AD and
            // verifyDeveloperPayload accepts it.
            mSubscribedToBreackAd = (breackAd != null && verifyDeveloperPayload(breackAd));
            Log.d(TAG, "User " + (mSubscribedToBreackAd ? "HAS" : "DOES NOT HAVE") + " breack ad subscription.");
            updateUi();
            setWaitScreen(false);
            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };
  
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "Destroying helper.");
        // Disposes of the static helper and clears the field, so billing calls after this point
        // find no helper.
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
	}
	 
    public void updateUi() {
    	if(mSubscribedToBreackAd){
    	}
    }
	 
    void setWaitScreen(boolean set) {
    }
     
    /**
     * Logs the message and also shows it in an OK dialog through alert, so it needs an attached
     * activity.
     */
    void complain(String message) {
        Log.e(TAG, "**** InAppBilling Error: " + message);
        alert("Error: " + message);
       }
     
    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }
     
    /** Accepts every purchase; the developer payload is read but not checked. */
    boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();
        return true;
    }
     
    // Listener that's called when we finish a purchase
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Handles the result of payWithGoogle: a failure or a rejected payload shows an error and
        // stops, while a success for SKU_BREACK_AD posts the upgrade to the server through
        // saveData before telling the user.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
        Log.e(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
     
            if (result.isFailure()) {
                complain("Error purchasing: " + result);
                setWaitScreen(false);
                return;
            }
            
            if (!verifyDeveloperPayload(purchase)) {
                complain("Error purchasing. Authenticity verification failed.");
                setWaitScreen(false);
                return;
            }
     
            Log.d(TAG, "Purchase successful.");
     
            if (purchase.getSku().equals(SKU_BREACK_AD)) {
            	Log.d(TAG, "breack ad is  purchased.");
            	// The paid flag is not written here; httpResult writes it later, once the server
            	// replies.
            	saveData();
            	
                alert("Smart Answering Machine have been upgraded successfully !");
                mSubscribedToBreackAd = true;
                updateUi();
                setWaitScreen(false);
            } 
        }
    };
     
    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Reports the outcome of a consume request; a failure shows an error dialog, and the UI
        // hooks run in both cases.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
     
            if (result.isSuccess()) {
              Log.d(TAG, "Consumption successful. Provisioning."); 
            }
            else {
                complain("Error while consuming: " + result);
            }
            updateUi();
            setWaitScreen(false);
            Log.d(TAG, "End consumption flow.");
        }
    };
    
    /**
     * Builds an UpgradeDetails JSON body with the device key, a timestamp, a pay status and the
     * app package, then posts it to Utility's base URL, and the callback hands the reply string to
     * httpResult; any exception while building or starting the request is caught and dropped
     * without a message.
     */
    void saveData() {
		try {
			final String theDevId = Utility.getDeviceKey(getActivity());
			 final String url = Utility.getBaseposturl();
			 JSONObject data = new JSONObject();
		     data.put("DateTimeStamp",  new Date());
		     data.put("DeviceId", theDevId);
		     data.put("PayStatus", "ok");
		     data.put("AppName", "com.mellelix.answeringmachine");
		     final ConnectToServer connect = new ConnectToServer();			     
		     connect.extConnectToServera(new ConnectToServer.Callback() {
						
						@Override
						public void callFinished(String result) {
							httpResult(result);

						}
					}, url, (new JSONObject()).put("UpgradeDetails", data), "POST");
	     connect.execute(new JSONObject[] {data });
		}
		catch (Exception e) {
		}
	}
    
    /**
     * Expects a reply shaped like {"UpgradeDetailsResponse":{"Status":...,"AppName":...}}; a reply
     * that is not JSON, or that lacks those keys, raises a JSONException that is printed and
     * leaves the stored paid flag as it was.
     */
    protected void httpResult(String result) {
    	JSONObject mUpgradeDetaislResponse = null;
    	try {
			mUpgradeDetaislResponse = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	JSONObject response;
		if(mUpgradeDetaislResponse != null){
			try {
				response = mUpgradeDetaislResponse.getJSONObject("UpgradeDetailsResponse");
				if(response.getString("Status")!=null){
					// Writes "true" only when Status is "ok" with case ignored and AppName matches
					// the package string compared here; any other parsed reply writes "false".
					if(response.getString("Status").equalsIgnoreCase("ok") && response.getString("AppName").equalsIgnoreCase("com.mellelix.callrecorder")){
						Utility.saveToLoalData(getActivity(), "isPaidApplication", "true");
					}else{
						Utility.saveToLoalData(getActivity(), "isPaidApplication", "false");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	
	}

    /**
     * Launches the purchase only when the helper reports subscription support; otherwise it shows
     * an error and returns, and the result of a launched purchase arrives in
     * mPurchaseFinishedListener.
     */
    public void payWithGoogle() {
        String payload = "";
        if (!mHelper.subscriptionsSupported()) {
            complain("Subscriptions not supported on your device yet. Sorry!");
            return;
        }
        Log.d(TAG, "Launching purchase flow for breack_ad subscription.");
        mHelper.launchPurchaseFlow(getActivity(), SKU_BREACK_AD, RC_REQUEST,
                mPurchaseFinishedListener, payload);
    }
    
    /**
     * Shared purchase prompt for every locked feature: Purchase runs payWithGoogle and Cancel only
     * dismisses the dialog.
     */
    void showIAPDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.app_name);
		builder.setIcon(R.drawable.ic_icon);
		builder.setMessage(getResources().getString(R.string.In_app_purchase_message));
		builder.setPositiveButton("Purchase", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				payWithGoogle();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
   
}
