/*
 * Runs once when the app process starts and sets up objects that other components reach through
 * static getters. onCreate stores the application context, initializes the DAO classes, broadcasts
 * to CalendarReceiver, inflates an overlay layout, grabs the WindowManager, loads a fade animation
 * and builds three notifications. It then seeds default preferences, starts LockScreenService,
 * and, unless the stored paid flag is "true", posts an upgrade-details request. When that request
 * returns, httpResult rewrites the paid flag. Every static field stays null until onCreate has
 * run, so the getters are only meaningful after the Application is created.
 */
package com.mellelix.answeringmachine;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldelia.httpconnect.ConnectToServer;
import com.mellelix.answeringmachine.calenderwidreceiver.CalendarReceiver;
import com.mellelix.answeringmachine.settings.AutoAnswerNotifier;
import com.mellelix.answeringmachine.unlockevent.LockScreenService;
import com.mellelix.answeringmachine.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AnsweringMachineApplication extends Application {
	/**
	 * These statics are filled in onCreate and shared process-wide through the getters below.
	 */
	private static AutoAnswerNotifier mAnswerNotifier;
	private static android.app.Notification mNotification;
	private static android.app.Notification appNotificationIcon;
	private static android.app.Notification appNotificationIconCallRecorded;
	private static WindowManager wm;
	private static ImageView img, imgReminderCall, imgReminderCallTimeList;
	private static RelativeLayout layout;
	private static Animation myFadeInAnimation;
	/**
	 * This is the application context, not an Activity, so it lives as long as the process.
	 */
	public static Context mContext;
	private static TextView tfifteenmin, tthirtymin, tfivemin, tonehrs,
			ttwohrs, tthreehrs, tfourhrs;
	private static LinearLayout listlayout;

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onCreate() {
		super.onCreate();
		// The context is set first so that Utility and any static users have it before the rest of
		// setup runs.
		mContext = getApplicationContext();
		Utility.initializeDaoClasses(mContext);
		Intent intent = new Intent(getApplicationContext(),
				CalendarReceiver.class);
		// An explicit broadcast to CalendarReceiver is sent on every process start.
		sendBroadcast(intent);
		int mIcon = R.drawable.arrow_l;
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated with no parent; other components reach it and its children through
		// getLayout and getImageView.
		layout = (RelativeLayout) inflater.inflate(R.layout.imageview, null);
		img = (ImageView) layout.findViewById(R.id.mRecordCall);
		listlayout = (LinearLayout) layout.findViewById(R.id.listLayout);

		 wm = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		
		 
			setMyFadeInAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.tween));
		CharSequence tickerText = "Answering Machine Received a Message";
		long when = System.currentTimeMillis();
		mAnswerNotifier = new AutoAnswerNotifier(getApplicationContext());
		// The deprecated constructor is allowed by the suppression above; this object is built
		// once and shared through getNotificationInstance.
		mNotification = new Notification(mIcon, tickerText, when);
		
		// It has no ticker text and a time of 0.
		appNotificationIcon = new Notification(R.drawable.ic_icon, null,0);
		appNotificationIconCallRecorded = new Notification(mIcon,
				"New Call Recorded", when);
		
		// saving the settings default
		if (Utility.getLoalData(getApplicationContext(), "CurrentDate")
				.equalsIgnoreCase("")) {
			Utility.saveToLoalData(getApplicationContext(), "CurrentDate",
					Utility.getCurrentDayDate());
		}

		// Each default block writes only when the stored value reads back empty, so a saved user
		// choice survives restarts. For example, "reminder" becomes "30 m" only on a fresh
		// install.
		if (Utility.getLoalData(getApplicationContext(), "reminder")
				.equalsIgnoreCase("")) {
			Utility.saveToLoalData(getApplicationContext(), "reminder", "30 m");
		}

		if (Utility.getLoalData(getApplicationContext(), "ReminderValue")
				.equalsIgnoreCase("")) {
			Utility.saveToLoalData(getApplicationContext(), "ReminderValue",
					"OFF");
		}

		if (Utility.getLoalData(getApplicationContext(), "mStatusReceive")
				.equalsIgnoreCase("")) {
			Utility.saveToLoalData(
					getApplicationContext(),
					"mStatusReceive",
					getApplicationContext().getResources().getString(
							R.string.dd_in_next_fifteen_min));
		}

		if (Utility.getLoalData(getApplicationContext(), "isPaidApplication")
				.equalsIgnoreCase("")) {
			Utility.saveToLoalData(getApplicationContext(),
					"isPaidApplication", "false");
		}

		if (Utility.getLoalData(getApplicationContext(), "ADSTYPECATEGORY")
				.equalsIgnoreCase("")) {
			Utility.saveToLoalData(getApplicationContext(), "ADSTYPECATEGORY",
					"0");
		}

		// start the lock screen service
		getApplicationContext().startService(
				new Intent(getApplicationContext(), LockScreenService.class));

		// This reads the flag seeded just above, so on a first launch it is "false" and saveData
		// runs. Once httpResult stores "true", later starts skip the request.
		if (Utility.getLoalData(getApplicationContext(), "isPaidApplication")
				.equalsIgnoreCase("true")) {
		} else {
			saveData();
		}
	}

	public static android.app.Notification getNotificationInstance() {
		return mNotification;
	}

	public static AutoAnswerNotifier getmAnswerNotifier() {
		return mAnswerNotifier;
	}

	public static android.app.Notification getAppNotificationIcon() {

		return appNotificationIcon;
	}

	public static android.app.Notification getAppNotificationIconCallRecorded() {

		return appNotificationIconCallRecorded;
	}

	public static WindowManager getWindowManager() {
		return wm;
	}
	public static RelativeLayout getLayout() {
		return layout;
	}

	public static ImageView getImageView() {
		return img;
	}

	public static ImageView getImageViewReminderCall() {
		return imgReminderCall;
	}

	public static ImageView getImageViewReminderCallTimeList() {
		return imgReminderCallTimeList;
	}

	public static Animation getMyFadeInAnimation() {
		return myFadeInAnimation;
	}

	public static void setMyFadeInAnimation(Animation myFadeInAnimation) {
		AnsweringMachineApplication.myFadeInAnimation = myFadeInAnimation;
	}

	/**
	 * Builds {"RequestUpgradeDetails": {"AppName", "DeviceId"}} and POSTs it to
	 * Utility.getBaseposturl() in the background. The callback hands the reply to httpResult on
	 * the main thread. Any exception while building the request is discarded, so startup
	 * continues.
	 */
	void saveData() {
		Log.d("Asyn", "called");
		try {
			Utility.getDeviceKey(AnsweringMachineApplication.this);
			String url = Utility.getBaseposturl();

			JSONObject json = new JSONObject();
			json.put("AppName", "name");
			json.put("DeviceId", "2pm");
			System.out.println("-------json object::" + json);

			System.out.println("--------url:::" + url);
			

				ConnectToServer connect = new ConnectToServer();
				connect.extConnectToServera(new ConnectToServer.Callback() {
					@Override
					public void callFinished(String jsonObject) {
						httpResult(jsonObject);
					}
				}, url, new JSONObject()
						.put("RequestUpgradeDetails", json),
						"POST");
				// doInBackground does not read the execute argument; the body sent is the wrapped
				// object passed to extConnectToServera.
				connect.execute(json);

		} catch (Exception e) {
		}

	}

	/**
	 * Sets isPaidApplication to "true" only when ResponseUpgradeDetails has Status "ok" and an
	 * AppName equal to this app's package string, both compared case-insensitively; any other
	 * values give "false". A parse failure or a missing field throws JSONException and leaves the
	 * flag unchanged.
	 */
	protected void httpResult(String result) {
		System.out.println("-----json Response::" + result);
		JSONObject mUpgradeDetaislResponse = null;
		try {
			mUpgradeDetaislResponse = new JSONObject(result);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		System.out.println("-----json Response::" + mUpgradeDetaislResponse);
		JSONObject response;
		// The response object is still null here when the reply text could not be parsed.
		if (mUpgradeDetaislResponse != null)
			try {
				response = mUpgradeDetaislResponse
						.getJSONObject("ResponseUpgradeDetails");
				if (response.getString("Status") != null) {
					if (response.getString("Status").equalsIgnoreCase("ok")&&
						   response.getString("AppName").equalsIgnoreCase(
						   "com.mellelix.answeringmachine")) {
					Log.d("ResponseUpgradeDetails status", "true");
					Utility.saveToLoalData(getApplicationContext(),
							"isPaidApplication", "true");
				} else {
					Log.d("ResponseUpgradeDetails status", "false");
					Utility.saveToLoalData(getApplicationContext(),
							"isPaidApplication", "false");
				}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

	}
}
