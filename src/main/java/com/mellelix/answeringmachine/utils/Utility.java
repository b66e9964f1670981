/*
 * Static helpers for an answering-machine app that record calls, throttle auto-replies, schedule
 * reminders and store user settings. The DAO fields are filled by initializeDaoClasses and back
 * the profile, silence, auto-reply, caller-message and sent-message methods. Reminder, time-range
 * and SMS records go through DataBaseUtils to a separate SQLite file named by DataBaseName.
 * Settings, ad timing, ringer volume and the migration methods share one SharedPreferences file
 * through saveToLoalData and getLoalData. Several methods query the call log and contacts
 * providers, and worker threads save finished calls, rename the recording file and post a
 * notification.
 */
package com.mellelix.answeringmachine.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.mellelix.answeringmachine.AnsweringMachineApplication;
import com.mellelix.answeringmachine.ContantClass;
import com.mellelix.answeringmachine.MainActivity;
import com.mellelix.answeringmachine.R;
import com.mellelix.answeringmachine.callermessage.CallLogBean;
import com.mellelix.newappp.AutoReplyProfile;
import com.mellelix.newappp.AutoReplyProfileDao;
import com.mellelix.newappp.CallerMessageDetails;
import com.mellelix.newappp.CallerMessageDetailsDao;
import com.mellelix.newappp.DaoMaster;
import com.mellelix.newappp.DaoSession;
import com.mellelix.newappp.ProfileSettings;
import com.mellelix.newappp.ProfileSettingsDao;
import com.mellelix.newappp.SentMessageDetails;
import com.mellelix.newappp.SentMessageDetailsDao;
import com.mellelix.newappp.SilenceSettings;
import com.mellelix.newappp.SilenceSettingsDao;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Every method is static, and state that must last between calls lives in static fields, so that
 * state is shared by the whole process and every thread.
 */
public class Utility {

	/**
	 * Preference key read by adsTypeCategory to choose between the two ad categories.
	 */
	public static final String ADS_TYPE_CATEGORY = "ADSTYPECATEGORY";
	public static String Flurry_Api_Key = "YOUR_FLURRY_API_KEY";
	/**
	 * Pattern written by MillisecondToDate and parsed by getTimeInAmOrPm, so the output of one can
	 * be fed to the other with minute precision; month names follow the default locale.
	 */
	private static final String DATEFORMAT = "MMM dd,yyyy HH:mm";
	/**
	 * Log tag used by the logging calls in this class.
	 */
	public static final String TAG = "ANSWERING_MACHINE";
	Context mContext;

	/**
	 * Set by initAudioManager and kept between calls; stays null until that method has run once.
	 */
	private static AudioManager amanager;

	/**
	 * Shared result slot for getLastTwoHoursLogDetails and getLastMinuteLogDetails; each resets it
	 * to false on entry and returns its final value, so the two calls overwrite each other's
	 * result.
	 */
	public static boolean flag = false;

	/**
	 * Both notification paths post under this one id, so a new notification replaces the shown one
	 * and a cancel removes whichever is shown.
	 */
	protected static final int RECORDING_NOTIFICATION_ID = 0;

	/**
	 * Raw handle to the DAO database, set by initializeDaoClasses; saveInSentMessageDb and
	 * getInSentMessageDbDetails query it directly alongside the DAO.
	 */
	public static SQLiteDatabase db;
	public static DaoMaster daoMaster;
	public static DaoSession daoSession;
	public static SilenceSettingsDao silenceSettingsDao;
	public static ProfileSettingsDao profileSettingDao;
	public static AutoReplyProfileDao autoReplyProfileDao;
	public static CallerMessageDetailsDao callerMessageDetailsDao;
	public static SentMessageDetailsDao sentMessageDao;
	public static DaoMaster.DevOpenHelper helper;
	public static final long DELAY_ADD_TIME = 5000;

	/**
	 * Both thresholds are 3 * 60 * 60 * 1000 = 10,800,000 ms, so the boolean passed to the
	 * ad-timing methods picks the same value either way.
	 */
	private static final long maxAddTimeDifference = 3 * 60 * 60 * 1000;
	private static final long minAddTimeDifference = 3 * 60 * 60 * 1000;

	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
	 */
	public static final long AddRefreshTime = 24 * 60 * 60 * 1000;
	private static final String baseBarcodeImageUrl = "http://203.0.113.10//images";
	private static final String baseImageUrl = "http://203.0.113.10//images" + "/";
	private static final String basePostUrl = "http://test.example/appApi/webservice/";

	/**
	 * File name of the DAO database; it is a different file from DataBaseName, which DataBaseUtils
	 * opens for the reminder and time-range tables.
	 */
	public static final String DATABASE_NAME = "DATABASE11";
	private static final String defaultKey = "YOUR_DEFAULT_KEY";

	/**
	 * Table names in the DataBaseName file; CALLER_DETAILS_TABLE is also read through DBHelper by
	 * migrateCallLogsFromDatabase.
	 */
	final static public String REMINDER_DETAILS_TABLE = "remindertable";
	final static public String ANSWERING_MACHINE_REMINDER_TABLE = "answeringmachinereminder";
	final static public String DataBaseName = "answeringMachineDB.sqlite";
	final static public String AUTO_PROFILE_CHANGE_TABLE = "autoprofilechange";
	final static public String CALLER_DETAILS_TABLE = "callerMessageDetails";
	final static public String PROFILE_TABLE = "profilesettings";

	/**
	 * Opens or creates the DAO database and publishes its handle, session and five DAOs in static
	 * fields. It must run before any method that uses those fields, because they default to null.
	 * Calling it again replaces all of them with a new session.
	 */
	public static void initializeDaoClasses(Context mContext) {
		// This local helper hides the static field of the same name, so the static helper is not
		// assigned here.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(mContext, DATABASE_NAME, null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		Utility.silenceSettingsDao = daoSession.getSilenceSettingsDao();
		Utility.profileSettingDao = daoSession.getProfileSettingsDao();
		Utility.autoReplyProfileDao = daoSession.getAutoReplyProfileDao();
		Utility.callerMessageDetailsDao = daoSession.getCallerMessageDetailsDao();
		Utility.sentMessageDao = daoSession.getSentMessageDetailsDao();

	}

	public static class Extra {
		public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
		public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
	}

	public static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}

	/** Function For Adding the Profile Settings **/

	public static void insertProfileSettings(Context context, String profileName, String AutoDiscntTimeValue,
			String whomToReply, String nextCallRecord, String message, String sleepingStatus) {

		// The id is null so the DAO assigns the key; this object is used only on the insert path.
		ProfileSettings profileSettingsInsrt = new ProfileSettings(null, profileName, AutoDiscntTimeValue,
				whomToReply, nextCallRecord, message, sleepingStatus);

		// The table is kept as a single row: the first row is inserted when the table is empty,
		// and from then on row 0 is updated.
		List<ProfileSettings> autoDiscTimeList = profileSettingDao.queryBuilder().list();
		if (autoDiscTimeList.isEmpty()) {
			long rowId = profileSettingDao.insert(profileSettingsInsrt);
			System.out.println("Valueeeeeee  " + rowId);
		} else {
			ProfileSettings profileSettingsUpdt = autoDiscTimeList.get(0);
			// A null disconnect time keeps the stored value, while the other fields are
			// overwritten as given, nulls included; for example, passing null time and a new
			// message changes only the message and the four other fields.
			if (AutoDiscntTimeValue != null) {
				profileSettingsUpdt.setAutoDisconnectTime(AutoDiscntTimeValue);
			}
			profileSettingsUpdt.setProfileName(profileName);
			profileSettingsUpdt.setWhomToReply(whomToReply);
			profileSettingsUpdt.setNextCallRecord(nextCallRecord);
			profileSettingsUpdt.setMessage(message);
			profileSettingsUpdt.setSleepingStatus(sleepingStatus);
			profileSettingDao.update(profileSettingsUpdt);
		}
	}

	/* Function For Adding Sleeping Settings */

	public static void insertSleepingSettings(Context context, String fromHomeSilence, String sleepingStatus) {

		// One row per Home value: the query finds rows whose Home equals the argument, and only
		// the first match is ever updated.
		SilenceSettings sleepingDetailsInsrt = new SilenceSettings(null, fromHomeSilence, sleepingStatus);
		List<SilenceSettings> sleepingStatusList = silenceSettingsDao.queryBuilder()
				.where(SilenceSettingsDao.Properties.Home.eq(fromHomeSilence)).list();
		// An empty result means this Home value has not been stored yet, so a new row is inserted.
		if (sleepingStatusList.size() <= 0) {
			silenceSettingsDao.insert(sleepingDetailsInsrt);
		} else {
			// setHome writes back the value the row was matched on, so the key is unchanged and
			// only the sleeping status changes.
			SilenceSettings sleepingSettingUpdtvalue = sleepingStatusList.get(0);
			sleepingSettingUpdtvalue.setHome(fromHomeSilence);
			sleepingSettingUpdtvalue.setSleepingStatus(sleepingStatus);
			silenceSettingsDao.update(sleepingSettingUpdtvalue);
		}
	}

	/* Function For Adding Auto Reply Profile Settings */
	public static void insertAutoProfileSettings(Context context, String fromHomeAutoReply, String whomToReply,
			String mNextCallRecord, String mprofileMessage) {

		// Same upsert keyed on Home as insertSleepingSettings; the id is null so the DAO assigns
		// the key on insert.
		AutoReplyProfile autoReplyInsrt = new AutoReplyProfile(null, fromHomeAutoReply, whomToReply, mNextCallRecord,
				mprofileMessage);
		List<AutoReplyProfile> autoReplyStatusList = autoReplyProfileDao.queryBuilder()
				.where(AutoReplyProfileDao.Properties.Home.eq(fromHomeAutoReply)).list();
		if (autoReplyStatusList.size() <= 0) {
			autoReplyProfileDao.insert(autoReplyInsrt);
		} else {
			// Only the first row with this Home value is updated; the other three fields are
			// replaced, nulls included.
			AutoReplyProfile autoReplyUpdtvalue = autoReplyStatusList.get(0);
			autoReplyUpdtvalue.setHome(fromHomeAutoReply);
			autoReplyUpdtvalue.setWhomToReply(whomToReply);
			autoReplyUpdtvalue.setNextCallRecord(mNextCallRecord);
			autoReplyUpdtvalue.setMessage(mprofileMessage);
			autoReplyProfileDao.update(autoReplyUpdtvalue);
		}
	}

	/**
	 * this function will check the particular caller is from favorites or not
	 * **/
	public static boolean fromFavourites(Context context, String phoneNumber) {
		// Only the STARRED column is projected; it is 1 for a contact marked as a favourite.
		String[] projection = new String[] { ContactsContract.PhoneLookup.STARRED };
		// PhoneLookup's filter URI takes the number appended as an encoded path segment and
		// matches contacts by phone number.
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
		Cursor cursor = context.getContentResolver().query(uri, projection, "number=?", new String[] { phoneNumber },
				null);

		// Walks the rows until one is starred and returns true at once, closing the cursor first;
		// no row or no starred row gives false.
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				if (cursor.getInt(cursor.getColumnIndex(ContactsContract.PhoneLookup.STARRED)) == 1) {
					System.out.println("OUTPUT: " + cursor.getInt(0));
					cursor.close();
					return true;
				}

				cursor.moveToNext();
			}
		}
		cursor.close();
		return false;
	}

	/** this function will convert time to miliseconds for db calculation **/
	public static long getMilisecondsFromTime(String time) {

		// Expects the hour in characters 0-1 and the minutes in 3-4, as in "HH:mm", with an
		// optional two-letter suffix. "09:30" gives 9 * 3,600,000 + 30 * 60,000 = 34,200,000.
		// "02:15PM" becomes hour 14 and gives 51,300,000, "12:00AM" hour 0 and "12:00PM" hour 12. A
		// two-digit hour is at most 99, and 99 * 3,600,000 = 356,400,000 still fits an int.
		int mH, mM;
		int mHoursToMilisconds, mMinutesToMiliseconds;

		// Fixed offsets mean a one-digit hour such as "9:30" fails to parse, so callers must pass
		// a zero-padded hour.
		mH = Integer.parseInt(time.substring(0, 2));
		mM = Integer.parseInt(time.substring(3, 5));

		// Any string longer than five characters is taken to carry a suffix. Any ending other than
		// "AM" adds 12 hours to the hour taken modulo 12.
		if (time.length() > 5) {
			mH %= 12;
			if (time.substring(time.length() - 2, time.length()).equalsIgnoreCase("AM")) {

			} else {
				mH += 12;
			}
		}

		// Computed in int; the largest value, 99 hours plus 99 minutes, is still within int range.
		mHoursToMilisconds = mH * 60 * 60 * 1000;
		mMinutesToMiliseconds = mM * 60 * 1000;
		return (mHoursToMilisconds + mMinutesToMiliseconds);
	}

	/** This function will convert milisecond to string time **/
	public static String getStringFromMilliseconds(String time) {
		// Seconds beyond the last whole minute are dropped. 51,300,000 gives 51,300 s, hour 14 and
		// minute 15, which prints "2:15PM"; 34,200,000 gives "9:30AM".
		long totalSeconds = Long.parseLong(time) / 1000;
		int hours = (int) (totalSeconds / 3600);
		int minutes = (int) ((totalSeconds % 3600) / 60);
		String minutesText = Integer.toString(minutes);
		// Only minutes are padded; hours print without a leading zero, as in "9:05AM".
		if (minutesText.length() == 1) {
			minutesText = "0" + minutesText;
		}

		String mFinalTime;
		// Hour 12 stays "12 PM" and 13 to 23 become 1 to 11 PM; a value of 24 hours or more is
		// also taken modulo 12, so 90,000,000 ms, hour 25, prints "1:00PM".
		if (hours >= 12) {
			if (hours == 12) {
				mFinalTime = hours + ":" + minutesText + "PM";
			} else {
				int mTime = hours % 12;
				mFinalTime = mTime + ":" + minutesText + "PM";
			}
		} else {
			// Midnight prints as "12:xxAM", not "0:xxAM".
			if (hours == 0) {
				mFinalTime = "12:" + minutesText + "AM";
			} else {
				mFinalTime = hours + ":" + minutesText + "AM";
			}
		}
		return mFinalTime;
	}

	public static String getTimeInAmOrPm(String date_time) {
		// Reformats the time part only; a DATEFORMAT string whose time is 14:30 comes back as
		// "02:30 PM", with the AM/PM text taken from the default locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa");
		// When parsing fails, StringDateToDate returns null and that null is handed on to format.
		String amPm = dateFormat.format(StringDateToDate(date_time, DATEFORMAT));
		return amPm;

	}

	/**
	 * Convert String with Only date without Calendar(java.util.Date)
	 * 
	 * @param StrDate
	 * @param dateformat
	 * @return
	 */
	public static Date StringDateToDate(String StrDate, String dateformat) {
		// Stays null when parsing fails; the ParseException is only printed, so callers must check
		// for null.
		Date dateToReturn = null;
		SimpleDateFormat dateFormat = new SimpleDateFormat(dateformat);

		try {
			dateToReturn = dateFormat.parse(StrDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateToReturn;
	}

	/**
	 * This method will return device resolution..
	 * 
	 * @param mContext
	 * @return
	 */
	public static int getDensityInDpi(Context mContext) {
		// The context is cast to Activity, so passing any other kind of Context throws
		// ClassCastException.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenDensity = metrics.densityDpi;
		return screenDensity;
	}

	/**
	 * Tells whether mtime, a millisecond count given as a string, falls in the stored from/to
	 * range of the time-range table. Both bounds are inclusive, and a range whose start is later
	 * than its end is read as wrapping past midnight.
	 */
	public static boolean isBetween(Context mContext, String mtime, String cdate) {
		boolean inRange = false;

		// Failures to open are only printed; the query below runs whatever the outcome.
		DataBaseUtils db = new DataBaseUtils(mContext);
		try {
			db.open(DataBaseName);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Cursor cursor = db.query(AUTO_PROFILE_CHANGE_TABLE, new String[] { "mFromTime", "mToTime" }, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			// A row whose values fail to parse is skipped by the empty catch, and the break means
			// the first row that parses decides the result.
			for (int i = 0; i < cursor.getCount(); i++) {

				try {
					cursor.moveToPosition(i);
					long mFromTime = Long.parseLong(cursor.getString(0));
					long mToTime = Long.parseLong(cursor.getString(1));
					
					if (mFromTime > mToTime) {
						// the range wraps past midnight
						if (mFromTime <= Long.parseLong(mtime) || Long.parseLong(mtime) <= mToTime) {
							inRange = true;
						}
					} else {
						// Plain range: mtime must lie between from and to, both included.
						if (mFromTime <= Long.parseLong(mtime) && Long.parseLong(mtime) <= mToTime) {
							inRange = true;
						}
					}
					break;
				} catch (Exception e) {
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		db.close();

		return inRange;
	}

	/**
	 * This method will change pixel to dpi
	 * 
	 * @param mContext
	 * 
	 * @param value
	 * @return
	 */
	public static int convertPxToDpi(Context mContext, int value) {
		// At 240 dpi the divisor is 1.5, so 300 gives 200; below 160 dpi it is under 1.
		return (int) (value / (getDensityInDpi(mContext) / 160f));
	}

	/**
	 * this method will delete the image cache directory, on the sd card if it is
	 * mounted, otherwise the app cache.
	 * 
	 * @param context
	 * @return
	 */
	public static boolean deleteCacheDirectory(Context context) {
		// Uses a folder under external storage when it is mounted, and otherwise the app's own
		// cache directory.
		File cacheDir;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdDir = Environment.getExternalStorageDirectory();
			cacheDir = new File(sdDir, "data/tac/images");
		} else {
			cacheDir = context.getCacheDir();
		}
		// Returns false as soon as any file or folder in the tree cannot be deleted.
		return Utility.deleteDir(cacheDir);
	}

	/**
	 * This function will delete the cache or image directory.
	 * 
	 * @param dir
	 * @return
	 */
	public static boolean deleteDir(File dir) {
		// Deletes depth first: File.delete fails on a non-empty directory, so children are removed
		// before their parent. The first failure stops the walk and leaves the rest in place.
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		// Also reached for a plain file, which is simply deleted.
		return dir.delete();
	}

	// get image url
	public static String getBaseimageurl() {
		return baseImageUrl;
	}

	// get post url
	public static String getBaseposturl() {
		return basePostUrl;
	}

	// this convert image bitmap to byte
	public static String getConvertImageToByte(Bitmap bmp) {

		// Compresses to JPEG at quality 60 and then Base64-encodes the bytes; Base64.DEFAULT
		// inserts line breaks into long output.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 60, baos);
		byte[] b = baos.toByteArray();
		String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
		return encodedImage;

	}

	// get barcode url
	public static String getBasebarcodeimageurl() {
		return baseBarcodeImageUrl;
	}

	// get current time
	@SuppressLint("SimpleDateFormat")
	public static String getCTime() {
		Date date = new Date();
		// Day of month as two digits, then the abbreviated month name in the default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
		return sdf.format(date);
	}

	// get default key
	public static String getDefaultkey() {
		return defaultKey;
	}

	// this method will check Internet availability
	public static boolean isInternetConnected(Activity mContext) {
		// True when either the Wi-Fi or the mobile network reports CONNECTED; other network types
		// are not checked.
		ConnectivityManager connec = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if ((connec != null && connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)
				|| (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED)) {
			return true;
		}

		return false;
	}

	// show toast anywhere
	public static void showToast(Context mContext, String string) {
		// Uses Toast.LENGTH_LONG; this has to run on a thread with a Looper, usually the main
		// thread.
		Toast.makeText(mContext, string, Toast.LENGTH_LONG).show();
	}

	/**
	 * this function will store or temporarity to store the data in app preference.
	 * 
	 * @param mContext
	 * @param key
	 * @param data
	 */
	public static void saveToLoalData(Context mContext, String key, String data) {
		// Every preference helper here uses the private "SettingDetails" file, so any key written
		// by one method can be read by any other. commit() writes synchronously, and its result is
		// ignored.
		SharedPreferences mPrefs = mContext.getSharedPreferences("SettingDetails", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(key, data);
		editor.commit();
	}

	// get local data
	public static String getLoalData(Context mContext, String key) {
		SharedPreferences mPrefs = mContext.getSharedPreferences("SettingDetails", Context.MODE_PRIVATE);
		// A missing key reads back as "" and stored values are trimmed, so an empty string is how
		// callers tell that a value is absent.
		String preData = mPrefs.getString(key, "").trim();
		return preData;
	}

	/**
	 * this will fetch the device id from device
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getDeviceKey(Context mContext) {
		String theDevId;
		// A stored "deviceid" preference takes priority over the telephony id; the telephony value
		// is returned without being saved.
		if (getLoalData(mContext, "deviceid").length() > 0) {
			theDevId = getLoalData(mContext, "deviceid");
		} else {
			final TelephonyManager theTeleMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			theDevId = theTeleMgr.getDeviceId();
		}

		return theDevId;
	}

	/**
	 * this method will resize the give image to new width an new height.
	 * 
	 * @param mImage
	 * @param mNewWidth
	 * @param mNewHeight
	 * @return
	 */
	public static Bitmap newResizeImage(Bitmap mImage, int mNewWidth, int mNewHeight) {
		// Scales x and y by separate factors, so the aspect ratio is not kept; 200x100 to 100x100
		// gives factors 0.5 and 1.0.
		System.gc();
		int w = mImage.getWidth();
		int h = mImage.getHeight();
		float scaleWidth = ((float) mNewWidth) / w;
		float scaleHeight = ((float) mNewHeight) / h;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// Filtering is on for smoother scaling; the source bitmap is left as it is, and the caller
		// owns both bitmaps.
		Bitmap mNewImg = Bitmap.createBitmap(mImage, 0, 0, w, h, matrix, true);
		return mNewImg;
	}

	// get private key from app cache
	public static String getPrivateKey(Context mContext) {
		// An empty or missing "userKey" is turned into null, so callers test for null rather than
		// for an empty string.
		String userKey = getLoalData(mContext, "userKey").trim();
		if (userKey.length() == 0)
			userKey = null;
		return userKey;
	}

	public static String getDurationString(String duration) {
		System.out.println("Duration in Utility is " + duration);
		// Input is a count of seconds as a string; non-numeric text throws NumberFormatException.
		int seconds = Integer.parseInt(duration);

		int hours = seconds / 3600;
		int minutes = (seconds % 3600) / 60;
		// 3725 seconds gives 1 hour, (3725 % 3600) / 60 = 2 minutes and 3725 % 60 = 5 seconds, so
		// "01:02:05"; hours above 99 print with more digits.
		seconds = seconds % 60;
		System.out.println("Time in Utility is " + twoDigitString(hours) + ":" + twoDigitString(minutes) + ":"
				+ twoDigitString(seconds));

		return twoDigitString(hours) + ":" + twoDigitString(minutes) + ":" + twoDigitString(seconds);
	}

	private static String twoDigitString(int number) {

		// Pads values 0 to 9 to two digits and returns larger values unchanged.
		if (number == 0) {
			return "00";
		}

		if (number < 10) {
			return "0" + number;
		}

		return String.valueOf(number);
	}

	/* Checks if external storage is available for read and write */
	public static boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		// MEDIA_MOUNTED means mounted for read and write; a read-only mount has a different state
		// and gives false.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	public static File getDataDir(Context context) throws Exception {
		File audioRoot;

		// Recordings go to AnsweringMachine/audio under the external storage root, created on
		// demand, or else to the app-private directory that getDir creates. Writers and readers of
		// recordings both call this method, so a change in storage state between them points them
		// at different folders.
		if (isExternalStorageWritable()) {
			String root = Environment.getExternalStorageDirectory().toString();
			audioRoot = new File(root + "/AnsweringMachine/audio");
			audioRoot.mkdirs();
			Log.e(Utility.TAG, "Return from External storage");
		} else {
			audioRoot = context.getDir("Image", Context.MODE_PRIVATE);
			Log.e(Utility.TAG, "Return from Loacl storage");
		}
		return audioRoot;
	}

	/**
	 * this function will change the millisecond to date format string format for
	 * showing.
	 * 
	 * @param time
	 * @return
	 */
	public static String MillisecondToDate(String time) {
		// Turns an epoch-millisecond string into DATEFORMAT text in the default time zone;
		// non-numeric input throws NumberFormatException.
		SimpleDateFormat sdf = new SimpleDateFormat(DATEFORMAT);
		Date resultdate = new Date(Long.parseLong(time));
		return (sdf.format(resultdate));
	}

	/**
	 * Stores the details of a finished call in the database, renames the recorded
	 * file (if any) and shows a notification.
	 * 
	 * @param mContext
	 * @param mReName
	 */
	public static void savedCallRecordedData(final Context mContext, final boolean mReName, final String m_phone,
			final String m_duration, final String m_type) {

		System.out.println("Chekc   " + m_phone);
		Log.e("savedCallRecordedData", "savedCallRecordedData is running");

		// The work runs on a new thread, so this method returns before the record is saved or the
		// file renamed.
		Thread t = new Thread(new Runnable() {
			private String m_date;
			private String m_callerName;

			@SuppressWarnings("deprecation")
			@Override
			public void run() {

				Date d = new Date();
				// The current time in milliseconds serves both as the record's date and as the
				// recording's new file name, so the record's date leads straight to its
				// "<date>.mp3" file.
				m_date = Long.toString(d.getTime());
				m_callerName = m_phone;
				System.out.println("mDate is :" + m_date);

				// The file is renamed before the record is inserted, on the same thread, so the
				// file has its final name by the time the record is saved.
				if (mReName) {
					renameRecordedCall(m_date);
				}

				System.out.println("M phone =" + m_phone);

				// "Save data in Answering Machine" acts as a one-shot flag: when it is "Y", this
				// record stores "N" in the recorded-file field and the flag is reset to "N"; every
				// other call stores "Y".
				if (Utility.getLoalData(mContext, "Save data in Answering Machine").equalsIgnoreCase("Y")) {
					/** saving call details in data base through daoSession **/
					CallerMessageDetails callerDetail = new CallerMessageDetails(null, m_callerName, m_phone, m_date,
							m_duration, "N", "UnSelected", mReName);
					callerMessageDetailsDao.insert(callerDetail);

					Utility.saveToLoalData(mContext, "Save data in Answering Machine", "N");

					System.out.println("Utility if: " + m_duration);

				} else {
					System.out.println("Utility else: " + m_duration);

					/** saving call details in data base through daoSession **/
					CallerMessageDetails callerDetail = new CallerMessageDetails(null, m_callerName, m_phone, m_date,
							m_duration, "Y", "UnSelected", mReName);
					callerMessageDetailsDao.insert(callerDetail);
				}

				// Always true here, so this path only posts the notification and never cancels it.
				updateNotification(true);
			}

			private void updateNotification(Boolean status) {
				String ns = Context.NOTIFICATION_SERVICE;
				NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(ns);
				if (status) {
					Notification notification = AnsweringMachineApplication.getAppNotificationIconCallRecorded();

					CharSequence contentTitle = "New Call Recorded";
					CharSequence contentText = "Click to See the details";
					// Auto-cancel removes the notification when tapped; number is raised by one on
					// the object obtained from the application.
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.number += 1;
					Intent notificationIntent = new Intent(mContext, MainActivity.class);
					notificationIntent.putExtra("currentTab", 0);
					// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and
					// replaces its extras, so a tap always opens MainActivity on tab 0.
					PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					notification.setLatestEventInfo(mContext, contentTitle, contentText, contentIntent);
					/* Send the notification. */
					mNotificationManager.notify(RECORDING_NOTIFICATION_ID, notification);
				} else {
					mNotificationManager.cancel(RECORDING_NOTIFICATION_ID);
				}
			}

			/**
			 * renames the first recorded "CallRecord" file in the data folder to the
			 * given name with an .mp3 extension.
			 * 
			 * @param mFName
			 */
			private void renameRecordedCall(String mFName) {
				// Takes the first "CallRecord" entry in File.list() order, which is unspecified.
				// If none exists, mFileName stays null, building the File throws, and the empty
				// catch drops it, so nothing is renamed. The result of renameTo is not checked.
				try {
					File from;
					String[] fileName;
					String mFileName = null;

					fileName = Utility.getDataDir(mContext).list();
					for (int i = 0; i < fileName.length; i++) {
						if (fileName[i].startsWith("CallRecord")) {
							mFileName = fileName[i];
							break;
						}
					}

					from = new File(Utility.getDataDir(mContext), mFileName);
					File to = new File(Utility.getDataDir(mContext), mFName + ".mp3");
					from.renameTo(to);
					Log.e(Utility.TAG, "file name change from =" + from + "to =" + to);

				} catch (Exception e) {

				}
			}
		});
		t.start();
	}

	/*
	 * this will save the data in the remindertable and if the data alreay exist
	 * then simply update it as per the ph number with new details
	 */
	public static void saveReminderCallData(final Context mContext, final String ph_number,
			final String reminder_duration) {
		// Runs on a new thread; the rows are written after this method returns.
		Thread t = new Thread(new Runnable() {
			private String save_reminderAt;
			private String set_reminderAt;

			@Override
			public void run() {

				Date d = new Date();
				save_reminderAt = Long.toString(d.getTime());
				// reminder_duration is a millisecond count, so "300000" sets the reminder 300,000
				// ms, five minutes, after now; non-numeric text makes Long.valueOf throw on this
				// thread.
				set_reminderAt = Long.toString(d.getTime() + Long.valueOf(reminder_duration));
				System.out.println("mDate is :" + save_reminderAt);

				DataBaseUtils db = new DataBaseUtils(mContext);

				// Open failures are only printed, and the query below still runs.
				try {
					db.open(DataBaseName);
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				/* saving data in the content values */
				ContentValues values = new ContentValues();
				values.put("ph_number", ph_number);
				values.put("save_reminderAt", save_reminderAt);
				values.put("set_reminderAt", set_reminderAt);
				values.put("reminder_duration", reminder_duration);
				// Saving always switches the reminder back on, even if deleteReminderFromDB had
				// turned it off.
				values.put("reminder_on", 1);

				/*
				 * we will query in to the database with cursor and it it return no rows then
				 * will insert the new data otherwise it will update the data
				 */
				Cursor cr = db.query(REMINDER_DETAILS_TABLE, new String[] { "_id", "ph_number" }, "ph_number=?",
						new String[] { ph_number }, null);

				// Upsert by number: every row with this number gets the new values, and a new row
				// is inserted only when none exists.
				if (cr != null && cr.getCount() > 0) {
					for (int i = 0; i < cr.getCount(); i++) {
						cr.moveToPosition(i);
						if (cr.getString(1).equalsIgnoreCase(ph_number)) {
							db.updateRow(REMINDER_DETAILS_TABLE, Long.valueOf(cr.getString(0)), values,
									"_id=?", new String[] { cr.getString(0) });
						}
					}
					cr.close();
				} else {
					db.insert(REMINDER_DETAILS_TABLE, null, values);
				}
				db.close();

				// Runs after db.close() and opens its own connection to log the rows just written.
				printDataBaseDetails(mContext, ph_number);
			}
		});
		t.start();
	}

	/*
	 * function to turn the reminder of the number off (reminder_on as 0) and
	 * return its row id
	 */
	public static int deleteReminderFromDB(Context mContext, String ph_number) {
		String rowId = null;
		DataBaseUtils db = new DataBaseUtils(mContext);
		try {
			db.open(DataBaseName);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		Cursor cr = db.query(REMINDER_DETAILS_TABLE, new String[] { "_id", "ph_number", "set_reminderAt" },
				"ph_number=?", new String[] { ph_number }, null);

		if (cr.getCount() > 0) {
			Log.e("AAAA", "cr count= " + cr.getCount());
			// After the loop the cursor sits on the last row, so rowId and the getString(0) in the
			// update below refer to that same row.
			for (int i = 0; i < cr.getCount(); i++) {
				cr.moveToPosition(i);

				rowId = cr.getString(0);
			}
		}

		ContentValues values = new ContentValues();
		values.put("reminder_on", 0);
		if (rowId != null) {
			long updatedRows = db.updateRow(REMINDER_DETAILS_TABLE, Long.valueOf(cr.getString(0)), values, null, null);
			Log.e("Delete", "Row is Updated" + updatedRows);
		}
		cr.close();
		db.close();

		printDataBaseDetails(mContext, ph_number);

		// An id that is not a valid int makes Integer.valueOf throw.
		return (rowId != null) ? Integer.valueOf(rowId) : 0;
	}

	/*
	 * function to print the details of the data base to console
	 */
	public static void printDataBaseDetails(Context mContext, String ph_number) {
		DataBaseUtils db = new DataBaseUtils(mContext);
		try {
			db.open(DataBaseName);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Debug helper: logs every reminder row for the number, then closes its own cursor and
		// connection.
		Cursor cr = db.query(REMINDER_DETAILS_TABLE,
				new String[] { "ph_number", "save_reminderAt", "set_reminderAt", "reminder_duration", "reminder_on" },
				"ph_number=?", new String[] { ph_number }, null);

		for (int i = 0; i < cr.getCount(); i++) {
			cr.moveToPosition(i);
			Log.e("Utility", "ph_number=" + cr.getString(0) + "save_reminderAt =" + cr.getString(1) + "set_reminderAt = "
					+ cr.getString(2) + "reminder_duration" + cr.getString(3) + "reminder_on= " + cr.getInt(4));
		}
		cr.close();
		db.close();
	}

	/*
	 * function to retrun the reminderTime from the DB to be set as the alaram
	 * manager time
	 */
	public static long getReminderTimeFromDB(Context mContext, String ph_number) {
		String reminderTime = null;
		DataBaseUtils db = new DataBaseUtils(mContext);
		try {
			db.open(DataBaseName);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		Cursor cr = db.query(REMINDER_DETAILS_TABLE, new String[] { "_id", "reminder_duration" }, "ph_number=?",
				new String[] { ph_number }, null);

		if (cr.getCount() > 0) {
			for (int i = 0; i < cr.getCount(); i++) {
				cr.moveToPosition(i);
				reminderTime = cr.getString(1);
				Log.i("TAG", "Reminder time =" + reminderTime);
			}
		}
		cr.close();
		db.close();
		return (reminderTime != null) ? Long.valueOf(reminderTime) : 5 * 60 * 1000;
	}

	/**
	 * Reads reminder_on from the last matching row; no row leaves 0, so a number with no reminder
	 * gives false.
	 */
	public static boolean isReminderOn(Context mContext, String ph_number) {
		int isReminderOn = 0;
		DataBaseUtils db = new DataBaseUtils(mContext);
		try {
			db.open(DataBaseName);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Cursor cr = db.query(REMINDER_DETAILS_TABLE, new String[] { "reminder_on" }, "ph_number=?",
				new String[] { ph_number }, null);

		for (int i = 0; i < cr.getCount(); i++) {
			cr.moveToPosition(i);
			isReminderOn = cr.getInt(0);

		}
		cr.close();
		db.close();

		return (isReminderOn == 1) ? true : false;
	}

	/**
	 * this method will fetch the last call details from android phone logs and
	 * insert them into the custom data base.
	 * 
	 * if mReName is false the notification is cancelled instead of shown.
	 * 
	 * @param mReName
	 */
	public static void getLastLogDetails(Context mContext, final boolean mReName) {
		Thread t = new Thread(new Runnable() {
			private String m_phone;
			private String m_callerName;
			private String m_duration;
			private String m_date;
			private String m_type;

			@SuppressWarnings("deprecation")
			@Override
			public void run() {

				// Waits 2,000 ms before reading, so a call-log entry written during that pause is
				// included in the query.
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				String[] strFields = { CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME,
						CallLog.Calls.CACHED_NUMBER_TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION };

				// Newest first, so moveToFirst lands on the latest call; the cursor's column
				// indexes follow strFields: 0 number, 1 type, 2 cached name, 4 date, 5 duration.
				String strOrder = android.provider.CallLog.Calls.DATE + " DESC";

				Cursor mCallCursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, strFields, null,
						null, strOrder);

				if (mCallCursor.moveToFirst()) {

					m_phone = mCallCursor.getString(0);
					// The cached contact name may be null, in which case the number is used as the
					// caller name.
					if (mCallCursor.getString(2) != null) {
						m_callerName = mCallCursor.getString(2);
					} else {
						m_callerName = m_phone;
					}
					// DURATION is in seconds and becomes HH:MM:SS text.
					m_duration = getDurationString(mCallCursor.getString(5));
					// The call log's own timestamp, an epoch-millisecond string, becomes both the
					// stored date and the recording's file name.
					m_date = mCallCursor.getString(4);
					m_type = mCallCursor.getString(1);

					/** saving call details in data base **/
					DataBaseUtils db = new DataBaseUtils(mContext);
					try {
						db.open(DataBaseName);
					} catch (SQLException e) {
						e.printStackTrace();
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					ContentValues values = new ContentValues();
					values.put("mCaller", m_phone);
					values.put("mCallerName", m_callerName);
					values.put("mDate", m_date);
					values.put("mType", mReName);
					values.put("mDuration", m_duration);
					values.put("mRecordedFile", "N");
					values.put("mStatus", "UnSelected");

					/** saving call details in data base through daoSession **/
					CallerMessageDetails callerDetail = new CallerMessageDetails(null, m_callerName, m_phone, m_date,
							m_duration, "N", "UnSelected", mReName);
					// The record is stored with recorded-file "N" and with mReName as its type
					// value.
					callerMessageDetailsDao.insert(callerDetail);
					db.close();

					// The notification is posted when mReName is true and cancelled when it is
					// false, and only then is the recording renamed.
					updateNotification(mReName);
					if (mReName) {
						renameRecordedCall(m_date);
					}
				}
				mCallCursor.close();
			}

			private void updateNotification(Boolean status) {
				String ns = Context.NOTIFICATION_SERVICE;
				NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(ns);

				if (status) {
					// Takes a different notification object from the application than
					// savedCallRecordedData does, but posts it under the same id.
					Notification notification = AnsweringMachineApplication.getNotificationInstance();
					CharSequence contentTitle = "A New Answering Message";
					CharSequence contentText = "Click to See the details";
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.number += 1;
					Intent notificationIntent = new Intent(mContext, MainActivity.class);
					notificationIntent.putExtra("currentTab", 0);
					PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					notification.setLatestEventInfo(mContext, contentTitle, contentText, contentIntent);
					/* Send the notification. */
					mNotificationManager.notify(RECORDING_NOTIFICATION_ID, notification);
				} else {
					mNotificationManager.cancel(RECORDING_NOTIFICATION_ID);
				}
			}

			// Same lookup as in savedCallRecordedData: the first "CallRecord" entry is renamed to
			// "<mFName>.mp3", and any failure, including no match, is dropped silently.
			private void renameRecordedCall(String mFName) {
				try {
					File from;
					String[] fileName;
					String mFileName = null;

					fileName = Utility.getDataDir(mContext).list();
					for (int i = 0; i < fileName.length; i++) {
						if (fileName[i].startsWith("CallRecord")) {
							mFileName = fileName[i];
							break;
						}
					}

					from = new File(Utility.getDataDir(mContext), mFileName);
					File to = new File(Utility.getDataDir(mContext), mFName + ".mp3");
					Log.e(Utility.TAG, "file name change from =" + from + "to =" + to);

					from.renameTo(to);

				} catch (Exception e) {

				}
			}

		});
		t.start();
	}

	/**
	 * getting last two hours call log details, because we have added one condition
	 * for not receving two messages for any incoming number within two hour. that
	 * functionality used this method.
	 * 
	 * @param mContext
	 * @param mCallerNo
	 * @return
	 */
	public static boolean getLastTwoHoursLogDetails(Context mContext, String mCallerNo) {

		System.out.println("===========================number:::" + mCallerNo);

		String number = mCallerNo;
		String m_phone = null;
		// The shared static flag is reset on every call, so the result never carries over from an
		// earlier call.
		flag = false;

		String strOrder = android.provider.CallLog.Calls.DATE + " DESC";
		String strFields[] = { CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME,
				CallLog.Calls.CACHED_NUMBER_TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION };
		Cursor mCallCursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, strFields, null, null,
				strOrder);
		if (mCallCursor.moveToFirst()) {
			do {
				String m_callerName = null;
				String m_duration = null;
				String m_date = null;
				m_phone = mCallCursor.getString(0);
				m_date = mCallCursor.getString(4);
				// "type", "number", "name" and "numbertype" are the column names behind TYPE,
				// NUMBER, CACHED_NAME and CACHED_NUMBER_TYPE, so these log the projected columns
				// by name.
				System.out.println("outgoing::" + mCallCursor.getString(mCallCursor.getColumnIndex("type")));
				System.out.println("outgoing::" + mCallCursor.getString(mCallCursor.getColumnIndex("number")));
				System.out.println("outgoing::" + mCallCursor.getString(mCallCursor.getColumnIndex("name")));
				System.out.println("outgoing::" + mCallCursor.getString(mCallCursor.getColumnIndex("numbertype")));

				if (m_phone.equalsIgnoreCase(number)) {
					{

						// Age in milliseconds; the check time > 1 excludes entries stamped now or
						// in the future.
						long time = Calendar.getInstance().getTimeInMillis() - Long.parseLong(m_date);
						System.out.println("outgoing::" + mCallCursor.getString(mCallCursor.getColumnIndex("type")));
						// TYPE is compared as text with OUTGOING_TYPE turned into a string.
						if (mCallCursor.getString(1).equalsIgnoreCase(CallLog.Calls.OUTGOING_TYPE + "")) {
							if (time > 1 && time < (2 * 60 * 60 * 1000)) {

								flag = false;
								System.out.println("inside if out going");
								// Leaves the do-while at once, so an outgoing call in the window
								// makes the result false.
								break;
							}
						}
						// Example: an incoming call 30 minutes ago is 1,800,000 ms old, under 2 *
						// 60 * 60 * 1000 = 7,200,000, so flag becomes true.
						if (time > 1 && time < (2 * 60 * 60 * 1000)/* 2 hrs */) {
							flag = true;
							System.out.println("Flagggggggggggggg000000000000000000: " + flag);
						}
						// The scan stops at the first matching entry whatever its age, so older
						// calls from the same number are never looked at.
						break;
					}
				} else {
					// Rows for other numbers only fill locals that are not used again before the
					// next row.
					if (mCallCursor.getString(2) != null) {
						m_callerName = mCallCursor.getString(2);
					}
					m_duration = getDurationString(mCallCursor.getString(5));


				}
			} while (mCallCursor.moveToNext());
		}

		mCallCursor.close();
		System.out.println("flag222222222222::::" + flag);
		// flag starts false on each call, so a number with no call-log entry inside the window
		// gives false.
		return flag;
	}

	/**
	 * Method to pick the Contact Number from 'Pick Contact' Intent
	 * 
	 * @param data
	 *            Intent Object contains the contact uri and other information
	 * @return Contact Number if Successfully picked or returns null
	 */
	public static String getContactPhoneNumber(Context context, Intent data) {
		String phone = null;
		if (data != null) {
			// getData() method will have the Content Uri of the selected
			// contact
			Uri uri = data.getData();
			if (uri != null) {
				Cursor c = null;
				try {
					// Query the contact content uri for the number and its
					// type from that selected row
					c = context.getContentResolver().query(uri, new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER,
							ContactsContract.CommonDataKinds.Phone.TYPE }, null, null, null);
					if (c != null && c.moveToFirst()) {
						// Strips dashes, parentheses and spaces, so "(12) 345-678" becomes
						// "12345678"; a leading plus sign is kept.
						phone = c
								.getString(0)
								.replace("-", "")
								.replace("(", "")
								.replace(")", "")
								.replace(" ", "");
					}
				} finally {
					// The finally block closes the cursor even when the query or read throws.
					if (c != null) {
						c.close();
					}
				}
			}
		}
		return phone;
	}

	/**
	 * this method will delete the recorded audio file from data folder.
	 * 
	 * @param mContext
	 * @param mFileName
	 */
	public static void deleteFileFromCache(Context mContext, String mFileName) {
		File rootfile = null;

		try {
			// getDataDir also creates the audio folder as a side effect; if it throws, rootfile
			// stays null and nothing is deleted.
			rootfile = getDataDir(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (rootfile != null) {
			File mfile = new File(rootfile, mFileName);
			// A missing file is a no-op, and the result of delete is not checked.
			if (mfile.exists()) {
				mfile.delete();
			}
		}
	}

	/**
	 * for getting the name given to a number in the phone book.
	 * 
	 * @param mContext
	 * @param number
	 * @return
	 */
	public static String getNameFromPhoneBook(Context mContext, String number) {

		String mNum = number;
		if (mNum.length() >= 10) {
			mNum = mNum.substring(mNum.length() - 10, mNum.length());
		}

		// Queries every phone row in the contacts provider and scans them in turn.
		Cursor phones = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
				null, null);

		if (phones.getCount() > 0) {
			for (int i = 0; i < phones.getCount(); i++) {
				phones.moveToPosition(i);
				// "data1" holds the phone number and "display_name" the contact name for rows of
				// this content URI.
				String mNumber = phones.getString(phones.getColumnIndex("data1")).replace("-", "").replace(" ", "")
						.replace("(", "").replace(")", "").replace("[", "").replace("]", "");
				if (mNumber.length() >= 10) {
					if (mNum.equalsIgnoreCase(mNumber.substring(mNumber.length() - 10, mNumber.length()))) {
						String name = phones.getString(phones.getColumnIndex("display_name"));
						phones.close();
						return name;
					}
				}
			}
		}
		// With no match the literal text "UnKnown Number" is returned rather than null, so callers
		// compare against that text.
		phones.close();

		return "UnKnown Number";
	}

	public static Bitmap getImageOFCaller(Context mContext, String phoneNumber) {
		String mNum = phoneNumber;
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(mNum));

		// will query on the uri to get the cursor with id
		Cursor cursor = mContext.getContentResolver().query(uri,
				new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID }, null, null,
				null);
		// Stays 0 when the lookup finds no contact; with several matches the id of the last row is
		// used.
		long contactId = 0;
		// the cursor moves to the first row
		if (cursor.moveToFirst()) {
			do {
				// get the value of the id
				contactId = Long.parseLong(cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID)));
			} while (cursor.moveToNext()); // if the next row is there
		}
		cursor.close();
		// a new cursor created for the data of the photo for that contact
		// it
		// is like a table for databases where we can specify where and what.
		ContentResolver contentResolver = mContext.getContentResolver();
		try {
			// query on the table data
			Cursor ccr = contentResolver.query(ContactsContract.Data.CONTENT_URI, null,
					ContactsContract.Data.CONTACT_ID + "=" + contactId + " AND " + ContactsContract.Data.MIMETYPE + "='"
							+ ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'", null, null);

			// if the cursor does not contains any data then null is returned
			if (ccr == null) {
				return null;
			}
			// if the cursor moves to first that is no row then null
			boolean hasPhoto = ccr.moveToFirst();
			// The cursor is closed before the result is acted on, so no branch leaves it open.
			ccr.close();
			if (!hasPhoto) {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		// creating an uri for the contact
		Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
		// again there is a need of uri with Photo
		// content
		Uri ur = Uri.withAppendedPath(person, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
		InputStream input = null;
		try {
			// if inputStream called for the uri of the picture.
			input = mContext.getContentResolver().openInputStream(ur);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// BitmapFactory.decodeStream returns null for a null stream, so a failed open gives a null
		// photo instead of an exception.
		Bitmap photo = BitmapFactory.decodeStream(input);
		try {
			if (input != null) {
				input.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return photo;
	}

	/**
	 * this is to check the phone number is there in phone book or not. if
	 * available return true otherwise false
	 * 
	 * @param mContext
	 * @param mPhNo
	 * @return
	 */
	public static boolean getIfPhoneNumberISinPhonebook(Context mContext, String mPhNo) {

		Uri phoneUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(mPhNo));

		Cursor phonesCursor = mContext.getContentResolver().query(phoneUri, new String[] { ContactsContract.PhoneLookup.HAS_PHONE_NUMBER }, null, null,
				null);

		if (phonesCursor != null) {
			if (phonesCursor.moveToFirst()) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * this funtion will calcualte the time difference between last add's showed and
	 * with differnt set of criterias.
	 * 
	 * @param applicationContext
	 * @param b
	 * @return
	 */
	public static boolean getAdaTimeDifference(Context applicationContext, boolean b) {
		long adtimeFlag;

		long flgTime;
		boolean showAd;

		if (getLoalData(applicationContext, "showAdDate").equalsIgnoreCase("")) {
			saveToLoalData(applicationContext, "showAdDate", String.valueOf(Calendar.getInstance().getTimeInMillis()));
			// With no timestamp stored, comparing against time 1 makes the elapsed time near the
			// current epoch value, so the first call always returns true.
			adtimeFlag = 1;
		} else {
			// A stored value that is not numeric throws NumberFormatException here.
			adtimeFlag = Long.parseLong(getLoalData(applicationContext, "showAdDate"));
		}

		if (b) {
			flgTime = minAddTimeDifference;
		} else {
			flgTime = maxAddTimeDifference;
		}

		if ((Calendar.getInstance().getTimeInMillis() - adtimeFlag) > flgTime) {
			saveToLoalData(applicationContext, "showAdDate", String.valueOf(Calendar.getInstance().getTimeInMillis()));

			showAd = true;
		} else {
			showAd = false;
		}
		return showAd;
	}

	/**
	 * Same logic as getAdaTimeDifference but with its own "showAdDateInApp" key, so the two limits
	 * run on separate clocks.
	 */
	public static boolean getAdaTimeDifferenceIn(Context applicationContext, boolean b) {
		long adtimeFlag;

		long flgTime;
		boolean showAd;

		if (getLoalData(applicationContext, "showAdDateInApp").equalsIgnoreCase("")) {
			saveToLoalData(applicationContext, "showAdDateInApp", String.valueOf(Calendar.getInstance().getTimeInMillis()));
			adtimeFlag = 1;
		} else {
			adtimeFlag = Long.parseLong(getLoalData(applicationContext, "showAdDateInApp"));
		}
		if (b) {
			flgTime = minAddTimeDifference;
		} else {
			flgTime = maxAddTimeDifference;
		}
		if ((Calendar.getInstance().getTimeInMillis() - adtimeFlag) > flgTime) {
			saveToLoalData(applicationContext, "showAdDateInApp",
					String.valueOf(Calendar.getInstance().getTimeInMillis()));
			showAd = true;
		} else {
			showAd = false;
		}
		return showAd;

	}

	/**
	 * tryding to change the state of the default ringer phone.
	 * 
	 * @param mContext
	 * @param resetToNormal
	 */
	public static void initAudioManager(Context mContext, boolean resetToNormal) {
		try {
			amanager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		} catch (Exception ex) {

		}

		// A second silencing call before a restore saves the already-lowered volume, 0, in place
		// of the earlier value.
		String progressValue = getLoalData(mContext, "ringerVolume");
		int progress = 0;
		if (resetToNormal && progressValue != "") {
			progress = Integer.valueOf(progressValue);
		} else {
			String s = String.valueOf(amanager.getStreamVolume(AudioManager.STREAM_RING));
			saveToLoalData(mContext, "ringerVolume", s);
			Log.e("initAudioManager", "ssssss=" + s);

		}
		Log.e("initAudioManager", "progress=" + progress);
		// FLAG_PLAY_SOUND asks the system to play a sound when the volume changes.
		amanager.setStreamVolume(AudioManager.STREAM_RING, progress, AudioManager.FLAG_PLAY_SOUND);
	}

	public static String getCurrentDayDate() {
		// Day of month, 1 to 31, without zero padding.
		int date = new GregorianCalendar().get(Calendar.DATE);
		return String.valueOf(date);
	}

	/**
	 * Maps the stored "mStatusReceive" text to an index from 0 to 5 by comparing it with the
	 * current-locale resource strings. A missing or unmatched value, including one saved under
	 * another language, gives 0, the same as the don't-record option.
	 */
	public static int recordNextCallSelection(Context mContext) {
		int selection = 0;

		if (Utility.getLoalData(mContext, "mStatusReceive")
				.equalsIgnoreCase(mContext.getResources().getString(R.string.dd_dont_record))) {
			selection = 0;
		} else if (Utility.getLoalData(mContext, "mStatusReceive")
				.equalsIgnoreCase(mContext.getResources().getString(R.string.dd_in_next_five_min))) {
			selection = 1;
		} else if (Utility.getLoalData(mContext, "mStatusReceive")
				.equalsIgnoreCase(mContext.getResources().getString(R.string.dd_in_next_ten_min))) {
			selection = 2;
		} else if (Utility.getLoalData(mContext, "mStatusReceive")
				.equalsIgnoreCase(mContext.getResources().getString(R.string.dd_in_next_fifteen_min))) {
			selection = 3;
		} else if (Utility.getLoalData(mContext, "mStatusReceive")
				.equalsIgnoreCase(mContext.getResources().getString(R.string.dd_in_next_thirty_min))) {
			selection = 4;
		} else if (Utility.getLoalData(mContext, "mStatusReceive")
				.equalsIgnoreCase(mContext.getResources().getString(R.string.dd_in_next_one_hr))) {
			selection = 5;
		}

		return selection;
	}

	public static void saveSmsDataInDB(final Context mContext, final String mPhNo, final String mCallerName, final String mMessage,
			final String mMessageType) {

		// Runs on a new thread; the insert completes after this method returns.
		Thread t = new Thread(new Runnable() {
			private String m_date;
			private String m_type;

			@SuppressWarnings("deprecation")
			@Override
			public void run() {

				Date d = new Date();
				// The current epoch-millisecond time becomes mDate, the value
				// checkMessageORCallExistWithIn2Hrs later ages against.
				m_date = Long.toString(d.getTime());
				System.out.println("mDate is :" + m_date);

				DataBaseUtils db = new DataBaseUtils(mContext);
				try {
					db.open(DataBaseName);
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				ContentValues values = new ContentValues();
				values.put("mCaller", mPhNo);
				values.put("mCallerName", mCallerName);
				values.put("mDate", m_date);
				// Duration is stored as an empty string, which checkMessageORCallExistWithIn2Hrs
				// treats as different from "00:00:00".
				values.put("mDuration", "");
				values.put("mRecordedFile", "N");
				values.put("mStatus", "UnSelected");
				values.put("mType", "");
				values.put("mMessage", mMessage);
				values.put("mMessageType", mMessageType);
				values.put("mMessageFlag", 1);
				db.insert(ANSWERING_MACHINE_REMINDER_TABLE, null, values);
				db.close();
			}
		});
		t.start();
	}

	/**
	 * this method will check the call /sms are available within with the two hours.
	 * 
	 * @param mContext
	 * @param phoneNumber
	 * @param fromMessage
	 * @param fromCall
	 * @return
	 */
	public static boolean checkMessageORCallExistWithIn2Hrs(Context mContext, String phoneNumber, boolean fromMessage,
			boolean fromCall) {

		DataBaseUtils db = new DataBaseUtils(mContext);
		try {
			db.open(DataBaseName);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Cursor cr1 = db.query(ANSWERING_MACHINE_REMINDER_TABLE, null, null, null, null);
		Log.e("testing 1386", "count value=" + cr1.getCount());

		{

			// An empty table gives false at once, and no per-number queries are run.
			if (cr1.getCount() > 0) {
				cr1.close();

				long time = 0;
				String callDuration = "";
				if (fromMessage) {
					Cursor cr = db.query(ANSWERING_MACHINE_REMINDER_TABLE, new String[] { "mDate" }, "mCaller=?",
							new String[] { phoneNumber }, null);

					// Every stored row for the number is aged, a single one included.
					if (cr.getCount() >= 1) {

						for (int i = 0; i < cr.getCount(); i++) {
							cr.moveToPosition(i);
							time = Calendar.getInstance().getTimeInMillis() - Long.parseLong(cr.getString(0));
						}
					}
					cr.close();
				}

				if (fromCall) {
					Cursor cr = db.query(ANSWERING_MACHINE_REMINDER_TABLE, new String[] { "mDate", "mDuration" },
							"mCaller=?", new String[] { phoneNumber }, null);

					Log.e("Counter", "Counter value =" + cr.getCount());

					if (cr.getCount() > 0) {
						for (int i = 0; i < cr.getCount(); i++) {
							cr.moveToPosition(i);
							// The last row read wins, so only its age and duration reach the
							// decision below.
							time = Calendar.getInstance().getTimeInMillis() - Long.parseLong(cr.getString(0));
							callDuration = cr.getString(1);
						}
					}
					cr.close();
				}

				// Example: a row from saveSmsDataInDB saved 20 minutes ago is 1,200,000 ms old and
				// has duration "", so a call check deletes the number's rows and returns false,
				// while a message check alone returns true.
				if (time > 0 && time < (2 * 60 * 60 * 1000) && fromCall
						&& !callDuration.trim().equalsIgnoreCase("00:00:00")) {
					db.delete(ANSWERING_MACHINE_REMINDER_TABLE, "mCaller=?", new String[] { phoneNumber });
					db.close();
					return false;
				} else if (time > 0 && time < (2 * 60 * 60 * 1000) && fromMessage) {
					db.close();
					return true;
				}
				db.close();
				return false;
			}
			cr1.close();
			db.close();
			return false;

		}
	}

	/**
	 * Empties the SMS table through DataBaseUtils.deleteAll.
	 */
	public static void deleteAllEntryFromAnsweringMachineReminderTable(Context mContext) {
		DataBaseUtils db = new DataBaseUtils(mContext);
		try {
			db.open(DataBaseName);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		db.deleteAll(ANSWERING_MACHINE_REMINDER_TABLE);
	}

	/**
	 * Ads are shown unless "isPaidApplication" is "true", ignoring case; a missing value shows
	 * ads.
	 */
	public static boolean showAds(Context mContext) {
		boolean z;
		if (getLoalData(mContext, "isPaidApplication").equalsIgnoreCase("true")) {

			Log.e(Utility.TAG,
					"In side showAds of utility, isPaidApplication=" + getLoalData(mContext, "isPaidApplication")
							+ " method returns false");
			z = false;

		} else {
			Log.e(Utility.TAG,
					"In side showAds of utility, isPaidApplication=" + getLoalData(mContext, "isPaidApplication")
							+ " method returns true");
			z = true;
		}
		return z;
	}

	public static int adsTypeCategory(Context mContext) {
		// Only a stored "0" gives category 0; any other value, including a missing one, gives 1.
		return getLoalData(mContext, ADS_TYPE_CATEGORY).equalsIgnoreCase("0") ? 0 : 1;
	}

	/**
	 * Keeps one record per caller number: the newest row, by MDate sorted as text, gets the new
	 * name, number and date under its existing id; a number with no row is inserted. It relies on
	 * initializeDaoClasses having set db and sentMessageDao.
	 */
	public static void saveInSentMessageDb(SentMessageDetails message) {
		System.out.println("Inside saveInSentMessageDb:::");
		Cursor c = db.query(Utility.sentMessageDao.getTablename(), null, SentMessageDetailsDao.Properties.MCallerNo
				.columnName + " =?", new String[] { message.getMCallerNo() }, null, null,
				SentMessageDetailsDao.Properties.MDate.columnName + " DESC");
		System.out.println("===============saveInSentMessageDb cursor count:::" + c.getCount());
		if (c.getCount() > 0) {
			c.moveToFirst();
			System.out
					.println("c.getString(c.getColumnIndex(SentMessageDetailsDao.Properties.MCallerNo.columnName)):::"
							+ c.getString(c.getColumnIndex(SentMessageDetailsDao.Properties.MCallerNo.columnName)));
			SentMessageDetails updatedDetail;
			updatedDetail = new SentMessageDetails();
			// Column 0 is read as the row id that the update targets.
			updatedDetail.setId(c.getLong(0));
			updatedDetail.setMCallerName(message.getMCallerName());
			updatedDetail.setMCallerNo(message.getMCallerNo());
			updatedDetail.setMDate(message.getMDate());
			Utility.sentMessageDao.update(updatedDetail);
		} else {
			Utility.sentMessageDao.insert(message);
		}
	}

	/**
	 * Looks at the newest sent-message row for the number. It returns true only when that message
	 * is between 1 and 7,200,000 ms old and getLastTwoHoursLogDetails also returns true, and then
	 * the row is kept. In every other case with a row, that row is deleted and false returned; no
	 * row gives false.
	 */
	public static boolean getInSentMessageDbDetails(Context mcontext, String phNo) {
		Cursor c = db.query(Utility.sentMessageDao.getTablename(), null, SentMessageDetailsDao.Properties.MCallerNo
				.columnName + " =?", new String[] { phNo }, null, null, SentMessageDetailsDao.Properties.MDate.columnName + " DESC");
		System.out.println("===============getInSentMessageDb cursor count:::" + c.getCount());
		if (c.getCount() > 0) {
			c.moveToFirst();
			System.out
					.println("c.getString(c.getColumnIndex(SentMessageDetailsDao.Properties.MCallerNo.columnName)):::"
							+ c.getString(c.getColumnIndex(SentMessageDetailsDao.Properties.MCallerNo.columnName)));
			String no = c.getString(c.getColumnIndex(SentMessageDetailsDao.Properties.MCallerNo.columnName));
			String time = c.getString(c.getColumnIndex(SentMessageDetailsDao.Properties.MDate.columnName));
			long mTime = Calendar.getInstance().getTimeInMillis() - Long.parseLong(time);
			if (no.equalsIgnoreCase(phNo)) {

				if (mTime > 1 && mTime < (2 * 60 * 60 * 1000)) {
					{
						// This call resets and rewrites the shared static flag.
						if (getLastTwoHoursLogDetails(mcontext, phNo)) {
							System.out.println("inside condition satisfy messagSentDb");
							return true;
						}

					}
				}
				System.out.println("inside deleting row from messagSentDb");
				SentMessageDetails deletingDetail;
				deletingDetail = new SentMessageDetails();
				// The delete is given an object carrying the newest row's id, with the number
				// copied into both the name and number fields.
				deletingDetail.setId(c.getLong(0));
				deletingDetail.setMCallerName(c.getString(c
						.getColumnIndex(SentMessageDetailsDao.Properties.MCallerNo.columnName)));
				deletingDetail.setMCallerNo(c.getString(c
						.getColumnIndex(SentMessageDetailsDao.Properties.MCallerNo.columnName)));
				deletingDetail
						.setMDate(c.getString(c.getColumnIndex(SentMessageDetailsDao.Properties.MDate.columnName)));

				Utility.sentMessageDao.delete(deletingDetail);
			}
		}
		return false;
	}

	/**
	 * checks the call log for a call with the given number within the last five
	 * minutes that was not an outgoing call.
	 * 
	 * @param mContext
	 * @param phone
	 */
	public static boolean getLastMinuteLogDetails(Context mContext, String phone) {
		System.out.println("===========================numberLastfivemin:::" + phone);

		String number = phone;
		String m_phone = null;
		flag = false;

		String strOrder = android.provider.CallLog.Calls.DATE + " DESC";
		String strFields[] = { CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME,
				CallLog.Calls.CACHED_NUMBER_TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION };
		Cursor mCallCursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, strFields, null, null,
				strOrder);
		if (mCallCursor.moveToFirst()) {
			do {
				String m_callerName = null;
				String m_duration = null;
				String m_date = null;
				m_phone = mCallCursor.getString(0);
				m_date = mCallCursor.getString(4);
				System.out.println("outgoing::" + mCallCursor.getString(mCallCursor.getColumnIndex("type")));
				System.out.println("outgoing::" + mCallCursor.getString(mCallCursor.getColumnIndex("number")));
				System.out.println("outgoing::" + mCallCursor.getString(mCallCursor.getColumnIndex("name")));
				System.out.println("outgoing::" + mCallCursor.getString(mCallCursor.getColumnIndex("numbertype")));

				if (m_phone.equalsIgnoreCase(number)) {
					{

						long time = Calendar.getInstance().getTimeInMillis() - Long.parseLong(m_date);
						System.out.println("outgoing::" + mCallCursor.getString(mCallCursor.getColumnIndex("type")));
						if (mCallCursor.getString(1).equalsIgnoreCase(CallLog.Calls.OUTGOING_TYPE + "")) {
							if (time > 1 && time < (5 * 60 * 1000)) {

								flag = false;
								System.out.println("inside if out going");
								break;
							}
						}
						if (time > 1 && time < (5 * 60 * 1000)/* 5 min */) {
							flag = true;
							System.out.println("Flagggggggggggggg000000000000000000: " + flag);
						}
						break;
					}
				} else {
					if (mCallCursor.getString(2) != null) {
						m_callerName = mCallCursor.getString(2);
					}
					m_duration = getDurationString(mCallCursor.getString(5));


				}
			} while (mCallCursor.moveToNext());
		}

		mCallCursor.close();
		System.out.println("flag222222222222::::" + flag);
		// Shares the static flag with getLastTwoHoursLogDetails, and also starts it false.
		return flag;
	}

	/**
	 * Rewrites older preference values in place using the application-wide context, which must be
	 * set before this runs. isPaidApplication and mAppEnable are written back trimmed, so a
	 * missing key becomes a stored empty string.
	 */
	public static void migrateSharedPreferences() {
		saveToLoalData(AnsweringMachineApplication.mContext, "isPaidApplication",
				getLoalData(AnsweringMachineApplication.mContext, "isPaidApplication"));
		saveToLoalData(AnsweringMachineApplication.mContext, "mAppEnable",
				getLoalData(AnsweringMachineApplication.mContext, "mAppEnable"));

		String Delay;

		// Delay mapping: 10 or 20 seconds become 15, 30 or 40 become 30, 50 becomes 45, 60 stays
		// 60, and anything else becomes 15. A second run is not neutral: "45 Seconds" falls to the
		// last branch and becomes "15 Seconds".
		if (getLoalData(AnsweringMachineApplication.mContext, "mDelayBeforeAnswer").equalsIgnoreCase(
				"10 Seconds")
				|| getLoalData(AnsweringMachineApplication.mContext, "mDelayBeforeAnswer").equalsIgnoreCase(
						"20 Seconds")) {
			Delay = "15 Seconds";

		} else if (getLoalData(AnsweringMachineApplication.mContext, "mDelayBeforeAnswer").equalsIgnoreCase(
				"30 Seconds")
				|| getLoalData(AnsweringMachineApplication.mContext, "mDelayBeforeAnswer").equalsIgnoreCase(
						"40 Seconds")) {
			Delay = "30 Seconds";
		} else if (getLoalData(AnsweringMachineApplication.mContext, "mDelayBeforeAnswer").equalsIgnoreCase(
				"50 Seconds")) {
			Delay = "45 Seconds";
		} else if (getLoalData(AnsweringMachineApplication.mContext, "mDelayBeforeAnswer").equalsIgnoreCase(
				"60 Seconds")) {
			Delay = "60 Seconds";
		} else {
			Delay = "15 Seconds";
		}

		saveToLoalData(AnsweringMachineApplication.mContext, "mDelayBeforeAnswer", Delay);

		String whomToAnswer;
		// "2" becomes "My Contacts" and any other value "All Callers"; the same choice is written
		// to the general and the meeting keys.
		if (getLoalData(AnsweringMachineApplication.mContext, "mAnswerWhichCall")
				.equalsIgnoreCase("2")) {
			whomToAnswer = "My Contacts";
		} else {
			whomToAnswer = "All Callers";
		}
		saveToLoalData(AnsweringMachineApplication.mContext, ContantClass.replyToWhomGeneralSettings,
				whomToAnswer);
		saveToLoalData(AnsweringMachineApplication.mContext, ContantClass.replyToWhomMeetingSettings,
				whomToAnswer);
		// Next-call recording is switched on for both profiles, whatever was stored before.
		saveToLoalData(AnsweringMachineApplication.mContext,
				ContantClass.IsNextCallRecordedGeneralSettings, "true");
		saveToLoalData(AnsweringMachineApplication.mContext,
				ContantClass.IsNextCallRecordedMeetingSettings, "true");
	}

	/**
	 * Copies rows from the older caller-details table, opened through DBHelper, into the DAO
	 * table. Only rows whose column 6 is "1" are copied, with type set to true; a row that throws,
	 * such as one with a null column 6, is skipped by the empty catch. The DAO fields must already
	 * be set by initializeDaoClasses.
	 */
	public static void migrateCallLogsFromDatabase() {
		DBHelper dbHelper = DBHelper.getInstance(AnsweringMachineApplication.mContext);
		// Holding the helper's monitor keeps other code that synchronizes on the same DBHelper
		// instance out while the rows are copied and the database is closed.
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor cursor = db.query(Utility.CALLER_DETAILS_TABLE, null, null, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				for (int i = 0; i < cursor.getCount(); i++) {
					try {
						cursor.moveToPosition(i);
						CallerMessageDetails reference = new CallerMessageDetails();
						if (cursor.getString(6).equalsIgnoreCase("1")) {
							// Column order in the old table: 0 caller name, 1 number, 2 date, 3
							// duration, 4 recorded-file flag, 5 status.
							reference.setMCaller(cursor.getString(1));
							reference.setMCallerName(cursor.getString(0));
							reference.setMDate(cursor.getString(2));
							reference.setMRecordedFile(cursor.getString(4));
							reference.setMStatus(cursor.getString(5));
							reference.setMDuration(cursor.getString(3));
							reference.setMType(true);

							insertCallerMessageDetailDao(reference);
						}

					} catch (Exception e) {

					}
				}

			}
			cursor.close();
			db.close();
		}
	}

	public static void insertCallerMessageDetailDao(CallerMessageDetails detail) {
		// The DAO returns the new row id, which is only printed.
		long reponse = Utility.callerMessageDetailsDao.insert(detail);
		System.out.println("response is::" + reponse);
	}

	/**
	 * Loads every stored caller record and copies its fields into a new CallLogBean, turning the
	 * id and the boolean type into strings by concatenation with an empty string.
	 */
	public static void deletePreviousLogDetails() {
		List<CallerMessageDetails> dataList = Utility.callerMessageDetailsDao.queryBuilder().list();
		System.out.println("list " + dataList.toString() + "  " + dataList.size());
		for (int i = 0; i < dataList.size(); i++) {
			CallLogBean log = new CallLogBean();
			log.setId("" + dataList.get(i).getId());
			log.setmCaller(dataList.get(i).getMCaller());
			log.setmCallerName(dataList.get(i).getMCallerName());
			System.out.println("Caller name is: " + dataList.get(i).getMCallerName());
			log.setmDate(dataList.get(i).getMDate());
			log.setmDuration(dataList.get(i).getMDuration());
			log.setmRecordedFile(dataList.get(i).getMRecordedFile());
			log.setmStaus(dataList.get(i).getMStatus());
			log.setmType("" + dataList.get(i).getMType());
		}
	}

	/**
	 * Deletion goes through the caller-message DAO using the given entity.
	 */
	public static void deleteCallerMessageDetailDao(CallerMessageDetails detail) {
		Utility.callerMessageDetailsDao.delete(detail);
	}

}
