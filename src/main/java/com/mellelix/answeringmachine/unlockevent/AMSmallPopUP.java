/*
 * Shows a system-alert overlay, which can appear over the lock screen, summarising
 * answering-machine activity counted from the answeringmachinereminder table. showAMPopUPWindow
 * builds the summary text first and shows nothing when every count is zero. Otherwise the small
 * window shows that text with cancel and show-more buttons, and show-more resizes the same view
 * into a larger list of entries. All window and view references are static, so one overlay exists
 * at a time. Closing it through either button removes the view and empties the reminder table.
 */
package com.mellelix.answeringmachine.unlockevent;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellelix.answeringmachine.R;
import com.mellelix.answeringmachine.utils.DataBaseUtils;
import com.mellelix.answeringmachine.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class AMSmallPopUP {

	private static WindowManager wm;
	private static LayoutInflater inflater;
	private static RelativeLayout relLayout;
	private static ListView amLargePopUPlist;
	private static Button cancel;
	private static Button showMore;
	private static Button dismissListBtn;
	private static TextView message;
	private static View view;
	private static WindowManager.LayoutParams params;
	/**
	 * True while the small layout is in use; show-more sets it to false.
	 */
	public static boolean isSmallAMPopUPWindow;
	/**
	 * Set true by every windowSize call and set false only by the two close buttons;
	 * removeAMPopUPWindow leaves it unchanged.
	 */
	public static boolean isPopUPWindowShowing;

	public static void showAMPopUPWindow(final Context context, final boolean flagWindowSize) {
		String messageCounter = messageCountOnWindow(context);
		Log.e("aaaaaaaaa", "line 43 " + messageCounter);
		// The summary is matched exactly, ignoring case, against the "no counter" text that
		// messageCountOnWindow returns when all counts are zero. If either string changes, both
		// must change together.
		if (!messageCounter.equalsIgnoreCase("no counter recorded on answering machine.")) {
			showAMPopUPWindowAfterCheck(context, flagWindowSize, messageCounter);
		}
	}

	public static void showAMPopUPWindowAfterCheck(final Context context, final boolean flagWindowSize,
			String messageCounter) {
		isSmallAMPopUPWindow = flagWindowSize;
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// In small mode windowSize does not touch any view, so calling it before inflation is
		// fine.
		params = windowSize(context, isSmallAMPopUPWindow);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (isSmallAMPopUPWindow) {
			view = inflater.inflate(R.layout.am_popup, null);
			relLayout = (RelativeLayout) view.findViewById(R.id.mAMPopupLayout);
			message = (TextView) view.findViewById(R.id.mAMPopupMessage);
			cancel = (Button) view.findViewById(R.id.mAMPopupCancel);
			showMore = (Button) view.findViewById(R.id.mAMPopupShowMore);
			amLargePopUPlist = (ListView) view.findViewById(R.id.mAMPopupList);
			dismissListBtn = (Button) view.findViewById(R.id.mAMPopupDismiss);
			message.setText(messageCounter);
			wm.addView(view, params);
		}

		// The large path does not inflate; it reuses the view and buttons from an earlier
		// small-mode call. That view must still be attached, or the fields are null and the update
		// fails.
		if (!isSmallAMPopUPWindow) {
			message.setVisibility(View.GONE);
			cancel.setVisibility(View.INVISIBLE);
			showMore.setVisibility(View.INVISIBLE);
			amLargePopUPlist.setVisibility(View.VISIBLE);
			dismissListBtn.setVisibility(View.VISIBLE);
			wm.updateViewLayout(view, windowSize(context, isSmallAMPopUPWindow));
		}
		// The list is filled on every call, so it already holds the entries when show-more
		// switches to the large layout.
		setDataInListFormDataBase(context);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The null check keeps a second tap from removing the view twice. Clearing the
				// table afterwards means these entries are not counted again in the next summary.
				if (wm != null) {
					wm.removeView(view);
					wm = null;
					isPopUPWindowShowing = false;
					Utility.deleteAllEntryFromAnsweringMachineReminderTable(context);
				}
			}
		});

		showMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// windowSize in large mode hides the text and buttons, shows the list and resizes
				// the layout; updateViewLayout then applies the new parameters to the attached
				// view.
				isSmallAMPopUPWindow = false;
				params = windowSize(context, isSmallAMPopUPWindow);
				wm.updateViewLayout(view, params);
			}
		});

		dismissListBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (wm != null) {
					wm.removeView(view);
					wm = null;
					isPopUPWindowShowing = false;
					Utility.deleteAllEntryFromAnsweringMachineReminderTable(context);
				}
			}
		});

	}

	/**
	 * Besides returning the parameters, this sets isPopUPWindowShowing and stores the result in
	 * the static params. In large mode it also changes view visibility and the size of relLayout,
	 * so it needs the views from an earlier inflation.
	 */
	private static WindowManager.LayoutParams windowSize(Context context, boolean isSmallAMPopUPWindow) {
		if (isSmallAMPopUPWindow) {
			isPopUPWindowShowing = true;
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			int popupWidth = (int) (0.9 * displayMetrics.widthPixels);
			int popupHeight = (int) (0.6 * displayMetrics.widthPixels);
			if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
				popupWidth = (int) (0.9 * displayMetrics.heightPixels);
				popupHeight = (int) (0.6 * displayMetrics.heightPixels);
			}
			params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
					WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
							| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_FULLSCREEN
							| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
					PixelFormat.TRANSLUCENT);
		} else {
			isPopUPWindowShowing = true;
			message.setVisibility(View.GONE);
			cancel.setVisibility(View.INVISIBLE);
			showMore.setVisibility(View.INVISIBLE);
			amLargePopUPlist.setVisibility(View.VISIBLE);
			dismissListBtn.setVisibility(View.VISIBLE);
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			// Both sides come from the shorter screen side, so the window is square. For example,
			// a 1080 by 1920 screen in either orientation gives 0.95 × 1080 = 1026 pixels each
			// way.
			int popupWidth = (int) (0.95 * displayMetrics.widthPixels);
			int popupHeight = (int) (0.95 * displayMetrics.widthPixels);

			if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
				popupWidth = (int) (0.95 * displayMetrics.heightPixels);
				popupHeight = (int) (0.95 * displayMetrics.heightPixels);
			}

			RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(popupWidth, popupHeight);
			relLayout.setLayoutParams(relParams);
			params = new WindowManager.LayoutParams(popupWidth, popupWidth, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
					WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
							| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_FULLSCREEN
							| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
					PixelFormat.TRANSLUCENT);
		}

		return params;
	}

	/**
	 * Unlike the close buttons, this neither clears the reminder table nor resets
	 * isPopUPWindowShowing.
	 */
	public static void removeAMPopUPWindow() {
		if (wm != null && view != null) {
			wm.removeView(view);
			wm = null;

		}
	}

	/**
	 * Counts three groups. Text messages are rows whose type is not "2" and whose flag is "1".
	 * Voice messages have flag "0" and a non-zero duration, and missed calls have flag "0" and a
	 * duration of "00:00:00". The non-zero counts are joined with "and". For example, 0 text, 0
	 * voice and 2 missed gives "2 missed calls recorded on answering machine.", and all zero gives
	 * the "no counter" text that showAMPopUPWindow checks for.
	 */
	public static String messageCountOnWindow(Context context) {
		DataBaseUtils db = new DataBaseUtils(context);
		Cursor crTextMessage;
		try {
			db.open("answeringMachineDB.sqlite");
		} catch (SQLException e1) {
			e1.printStackTrace();
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		int textMessageCount, voiceMessageCount, misCallCount;
		crTextMessage = db.query("answeringmachinereminder", null,
				"mMessageType !=? and mMessageFlag=?", new String[] { "2", "1" }, null);

		textMessageCount = crTextMessage.getCount();
		crTextMessage.close();
		Cursor crVoiceMessage = db.query("answeringmachinereminder", null,
				"mMessageFlag=? and mDuration!=?", new String[] { "0", "00:00:00" }, null);

		voiceMessageCount = crVoiceMessage.getCount();
		crVoiceMessage.close();
		Cursor crMisCall = db.query("answeringmachinereminder", null,
				"mMessageFlag=?  and mDuration =?", new String[] { "0", "00:00:00" }, null);
		misCallCount = crMisCall.getCount();
		Log.e("mis call count", "textmessagecount " + textMessageCount + "  voicemessagecount " + voiceMessageCount
				+ "miscall count= " + misCallCount);
		crMisCall.close();
		db.close();
		String messageShow;

		if (textMessageCount >= 1 && voiceMessageCount >= 1 && misCallCount >= 1)
			messageShow = textMessage(textMessageCount) + " and " + voiceMessage(voiceMessageCount) + " and "
					+ misCallMessage(misCallCount);

		else if (textMessageCount >= 1 && voiceMessageCount == 0 && misCallCount >= 1)
			messageShow = textMessage(textMessageCount) + " and " + misCallMessage(misCallCount);
		else if (textMessageCount >= 1 && voiceMessageCount == 0 && misCallCount == 0)
			messageShow = textMessage(textMessageCount);
		else if (textMessageCount == 0 && voiceMessageCount > 1 && misCallCount >= 1)
			messageShow = voiceMessage(voiceMessageCount) + " and " + misCallMessage(misCallCount);
		else if (textMessageCount >= 1 && voiceMessageCount >= 1 && misCallCount == 0)
			messageShow = textMessage(textMessageCount) + " and " + voiceMessage(voiceMessageCount);
		else if (textMessageCount == 0 && voiceMessageCount >= 1 && misCallCount == 0)
			messageShow = voiceMessage(voiceMessageCount);
		else if (textMessageCount == 0 && voiceMessageCount >= 1 && misCallCount >= 1)
			messageShow = voiceMessage(voiceMessageCount) + " and " + misCallMessage(misCallCount);
		else if (textMessageCount >= 1 && voiceMessageCount == 0 && misCallCount >= 1)
			messageShow = textMessage(textMessageCount) + " and " + misCallMessage(misCallCount);
		else if (textMessageCount == 0 && voiceMessageCount == 0 && misCallCount >= 1)
			messageShow = misCallMessage(misCallCount);
		else
			messageShow = "no counter";

		return messageShow + " recorded on answering machine.";
	}

	private static void setDataInListFormDataBase(Context context) {
		List<AMCallLogBean> data = new ArrayList<AMCallLogBean>();
		DataBaseUtils db = new DataBaseUtils(context);
		try {
			db.open("answeringMachineDB.sqlite");
		} catch (SQLException e1) {
			e1.printStackTrace();
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		Cursor cr = db.query("answeringmachinereminder", null, null, null, null);
		// Columns are read by position: 1 to 10 map to the constructor arguments in order, and
		// column 0 is not read.
		for (int i = 0; i < cr.getCount(); i++) {
			cr.moveToPosition(i);
			// entries whose message type is "2" are left out
			if (!(cr.getString(9).equalsIgnoreCase("2"))) {
				data.add(new AMCallLogBean(cr.getString(1), cr.getString(2), cr.getString(3), cr.getString(4),
						cr.getString(5), cr.getString(6), cr.getString(7), cr.getString(8), cr.getString(9),
						cr.getString(10)));
			}

		}
		cr.close();
		db.close();

		List<String> rows = new ArrayList<String>();
		for (AMCallLogBean entry : data) {
			// Each row reads "caller name: text" for flag "1" and "caller name: duration"
			// otherwise, so a missed call shows its 00:00:00 duration.
			rows.add(entry.getmCallerName() + ": "
					+ ("1".equals(entry.getmMessageFlag()) ? entry.getmMessage() : entry.getmDuration()));
		}
		amLargePopUPlist.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows));
	}

	/**
	 * Each of these helpers returns the singular form for 1, the plural above 1, and an empty
	 * string for zero or a negative count.
	 */
	private static String textMessage(int textMsgCount) {
		return textMsgCount == 1 ? String.valueOf(textMsgCount) + " text messsage"
				: (textMsgCount > 1) ? String.valueOf(textMsgCount) + " text messsages" : "";

	}

	private static String voiceMessage(int voiceMsgCount) {
		return voiceMsgCount == 1 ? String.valueOf(voiceMsgCount) + " voice messsage"
				: (voiceMsgCount > 1) ? String.valueOf(voiceMsgCount) + " voice messsages" : "";

	}

	private static String misCallMessage(int miscallMsgCount) {
		return miscallMsgCount == 1 ? String.valueOf(miscallMsgCount) + " missed call"
				: (miscallMsgCount > 1) ? String.valueOf(miscallMsgCount) + " missed calls" : "";

	}
}
