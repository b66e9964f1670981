/*
 * Sends an automatic SMS reply to a caller. Each intent carries the caller's number under "ph".
 * The handler reads the stored profile settings and uses local preferences to decide whether
 * recording is on and who may get replies. It then builds the text and sends it as one SMS or
 * several parts. When recording is on, each reply is also logged in the sent-message table, and
 * every intent ends by asking Utility to read the last call-log entry.
 */
package com.mellelix.answeringmachine.callhandle;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.util.Log;

import com.mellelix.answeringmachine.ContantClass;
import com.mellelix.answeringmachine.R;
import com.mellelix.answeringmachine.utils.Utility;
import com.mellelix.newappp.ProfileSettingsDao;
import com.mellelix.newappp.SentMessageDetails;

import java.util.ArrayList;
import java.util.Calendar;

public class HandleCallWithMessageService extends IntentService {

	// Protected String variales
	protected String m_phone, m_date, m_duration, m_callerName;
	/**
	 * Holds the stored flag text; only "true", ignoring case, turns recording on.
	 */
	String recordCall;// whether to record call or not
	boolean IsCallRecorded;// true if want to record call
	String mProfileName;// Meeting settings or General Settings
	String mWhomToReply;// All Callers,or My contacts or Favorite Contacts
	String mNextCallRecord;// true if want to record next call also
	String appendMessage;// Auto Reply append Message
	String fromHome = "Meeting";
	String mMessageSend;// finaly message to send
	String mMessage;// Auto Reply Message
	/**
	 * The service itself serves as the context for preferences, contacts and the call-log lookup.
	 */
	private Context mContext = this;

	/**
	 * Contructor for class
	 */
	public HandleCallWithMessageService() {
		// IntentService runs onHandleIntent for one intent at a time on a worker thread with this
		// name.
		super("HandleCallWithMessageService");

		this.mMessage = "";
		this.mMessageSend = "";
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.e("HandleCallWithMessageService",
				"In side onHandleIntent .....");
		System.out.println("answerCall");

		// This text is appended after the user's message when recording is on.
		appendMessage = getResources().getString(
				R.string.auto_rply_append_text);

			answerCall(intent);

	}	

	private void answerCall(Intent intent) {

		Cursor cursor = Utility.db.query(
				Utility.profileSettingDao.getTablename(), null, null, null,
				null, null, null);

		if (cursor.getCount() > 0) {

			// Every row overwrites the same fields, so the last row in the table wins. With an
			// empty table the profile name stays as before, which is null on a fresh instance, and
			// the non-Meeting branch below is taken.
			for (int i = 0; i < cursor.getCount(); i++) {

				cursor.moveToPosition(i);

				mProfileName = cursor.getString(cursor
						.getColumnIndex(ProfileSettingsDao.Properties.ProfileName.columnName));

				mWhomToReply = cursor.getString(cursor
						.getColumnIndex(ProfileSettingsDao.Properties.WhomToReply.columnName));

				mNextCallRecord = cursor.getString(cursor
						.getColumnIndex(ProfileSettingsDao.Properties.NextCallRecord.columnName));

				mMessage = cursor.getString(cursor
						.getColumnIndex(ProfileSettingsDao.Properties.Message.columnName));
				Log.e("inside handleCallWithMessage " + mProfileName
						+ mWhomToReply, mNextCallRecord + mMessage);
			}

		}
		cursor.close();

		// The intent must carry the caller's number as the extra "ph".
		String mPhNo = intent.getExtras().getString("ph");

		// to check whether to record Call or not
		
		if ("Meeting".equalsIgnoreCase(mProfileName)) {
			
			// Under the Meeting profile the meeting auto-reply takes precedence. If it is off but
			// the general auto-reply is on, the general record flag and reply target replace the
			// values from the table. An empty stored flag counts as "true".
			if (Utility.getLoalData(mContext, ContantClass.autoReplyCheckBoxMeeting).equalsIgnoreCase("true")) {
				recordCall = Utility.getLoalData(mContext, ContantClass.IsNextCallRecordedMeetingSettings);
				if (recordCall.equalsIgnoreCase("")) {
					recordCall = "true";
				}
				
			} else if (Utility.getLoalData(mContext, ContantClass.AutoReplyCheckBoxGeneral).equalsIgnoreCase("true")) {
				recordCall = Utility.getLoalData(mContext, ContantClass.IsNextCallRecordedGeneralSettings);
				mWhomToReply = Utility.getLoalData(mContext, ContantClass.replyToWhomGeneralSettings);
				if (recordCall.equalsIgnoreCase("")) {
					recordCall = "true";
				}			
			}

		} else {
			
			// Any other profile consults only the general auto-reply; when no branch matches,
			// recordCall keeps its prior value.
			if (Utility.getLoalData(mContext, ContantClass.AutoReplyCheckBoxGeneral).equalsIgnoreCase("true")) {
				recordCall = Utility.getLoalData(mContext, ContantClass.IsNextCallRecordedGeneralSettings);
				if (recordCall.equalsIgnoreCase("")) {
						recordCall = "true";
				}				
			}

		}

		// A null value or any text other than "true" means the call is not recorded.
		if ("true".equalsIgnoreCase(recordCall)) {
			IsCallRecorded = true;
		} else {
			IsCallRecorded = false;
		}

		
		System.out.println("mwhomTo Reply::"+mWhomToReply+"  isCallRecorded::"+IsCallRecorded);
		// checking out the phone Context and whom to reply and set the message
		// send accordingly
		if (null != mWhomToReply) {
			// "All Callers" is matched ignoring case, while the other two targets must match
			// exactly. Any other value sends nothing, but the call log is still read below.
			if (mWhomToReply.
					equalsIgnoreCase("All Callers")) {
				
				if (IsCallRecorded) {
					// For example, "Busy" with recording on becomes "Busy", a space, then the
					// append text.
					mMessageSend = mMessage + " " + appendMessage;
				} else {
					mMessageSend = mMessage;

				}
				System.out.println(mMessageSend);
				// 160 characters is the single-SMS limit, so longer texts are sent as multipart.
				if (mMessageSend.length() > 160) {

					sendLongSMS(mPhNo, mMessageSend);
				} else {
					sendSMS(mPhNo, mMessageSend);
				}

			} else if (mWhomToReply.equals("My Contacts")) {

				String no = mPhNo;
				if (mPhNo.contains("+")) {
					// A number containing "+" loses its first three characters before the lookup;
					// the SMS still goes to the full number.
					no = mPhNo.substring(3);
				} 
				
				Uri phoneUri = Uri.withAppendedPath(
						ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(no));
				String[] projection = new String[] { ContactsContract.PhoneLookup._ID,
						ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME };
				System.out.println("phoneUri:::" + phoneUri);
				Cursor phonesCursor = mContext.getContentResolver().query(
						phoneUri, null, null, null, null);
				Log.d("PhoneCursor", "Message");
				// A reply is sent only if the contacts lookup returns at least one match.
				if (phonesCursor != null && phonesCursor.moveToFirst()) {
					System.out.println("Inside phoneCursor>0");
					if (IsCallRecorded) {
						mMessageSend = mMessage + " " + appendMessage;
					} else {
						mMessageSend = mMessage;

					}

					if (mMessageSend.length() > 160) {

						sendLongSMS(mPhNo, mMessageSend);
					} else {
						sendSMS(mPhNo, mMessageSend);
					}

				}
				if (phonesCursor != null) {
					phonesCursor.close();
				}
			} else if (mWhomToReply.
					equals("A Favourite Contact")) {
				// if number is a fav contact,then messages will be send
				Log.e("", "Number is a fav contact ="
						+ mPhNo);
				
				String no = mPhNo;
				if (mPhNo.contains("+")) {
					no = mPhNo.substring(3);
				} 

				// A reply is sent only when Utility reports the shortened number as a favourite.
				if (Utility.fromFavourites(mContext, no)) {

					Log.e("3", "in side cursor value is null");

					if (IsCallRecorded) {
						mMessageSend = mMessage + " " + appendMessage;
					} else {
						mMessageSend = mMessage;
					}

					if (mMessageSend.length() > 160) {
						sendLongSMS(mPhNo, mMessageSend);
					}

					else {
						sendSMS(mPhNo, mMessageSend);
					}
				}
			}
		}
		
		// Runs for every intent, whether or not a reply was sent.
		Utility.getLastLogDetails(mContext, false);
	}// end of answerCall

	/**
	 * send normal SMS when the message is up to 160 characters
	 * 
	 * @param mPhNo
	 *            phone number to send to
	 * @param mMessage
	 *            message text
	 */
	void sendSMS(String mPhNo, String mMessage) {

		Log.e("HHHHHHH", "inside send sms" + mPhNo
				+ "Message= " + mMessage);
		
		if (Utility.getNameFromPhoneBook(mContext, mPhNo)
				.equalsIgnoreCase("UnKnown Number")) {
		}

		try {

			// Logging is separate from sending: a failure while saving is printed and the SMS is
			// still sent. The record stores the number twice and the current time in milliseconds
			// as a string.
			if (IsCallRecorded) {
				SentMessageDetails message = new SentMessageDetails(null,
						mPhNo, mPhNo, ""
								+ Calendar.getInstance().getTimeInMillis());
				Utility.saveInSentMessageDb(message);
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Send message
		try {
			Log.e("", "Message charctor length=" + mMessage.length());
			SmsManager sm = SmsManager.getDefault();
			// No sent or delivery intents are passed, so no result is reported back.
			sm.sendTextMessage(mPhNo, null, mMessage, null, null);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * functon to send Long SMS incase String length > 160
	 * 
	 * @param mPhNo
	 *            phone number to send to
	 * @param mMessage
	 *            message text
	 */
	public void sendLongSMS(String mPhNo, String mMessage) {

		if (Utility.getNameFromPhoneBook(mContext, mPhNo)
				.equalsIgnoreCase("UnKnown Number")) {
		}

		try {
			if (IsCallRecorded) {
			
				SentMessageDetails message = new SentMessageDetails(null,
						mPhNo, mPhNo, ""
								+ Calendar.getInstance().getTimeInMillis());
				Utility.saveInSentMessageDb(message);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {

			SmsManager sm = SmsManager.getDefault();

			// divideMessage splits the text into parts that each fit one SMS, and the receiving
			// phone reassembles the multipart message.
			ArrayList<String> parts = sm.divideMessage(mMessage);

			sm.sendMultipartTextMessage(mPhNo, null, parts, null,
					null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
