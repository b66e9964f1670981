/*
 * Edits one profile's auto-reply settings and stores them when the screen is left. onCreate picks
 * the preference keys from the profile extra, reads the reply target and record flag from
 * preferences and the message from the AUTO_REPLY_PROFILE row, then fills the views. Tapping a
 * text view opens a pick list through showSelectList, which changes only the fields and views.
 * saveSettings copies the fields to the database row, the two preferences and each matching
 * ProfileSettings row.
 */
package com.mellelix.answeringmachine;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mellelix.answeringmachine.ui.CreateProfileAlertDialog;
import com.mellelix.answeringmachine.ui.CustomDialogSelectList;
import com.mellelix.answeringmachine.utils.Utility;
import com.mellelix.newappp.AutoReplyProfile;
import com.mellelix.newappp.AutoReplyProfileDao;
import com.mellelix.newappp.ProfileSettings;
import com.mellelix.newappp.ProfileSettingsDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Auto-reply choices of the profile named by the "HomeAutoReply" extra ("General Settings" or
 * "Meeting"): whom to reply to, whether the next call is recorded, and the message. They are
 * saved on up, back and pause, as MeetingSilent saves.
 */
public class AutoReply extends ActionBarActivity {

	/**
	 * fromHome is the profile name from the extra and the key of every row this screen reads or
	 * writes. The other two hold the current picks until saveSettings stores them.
	 */
	String fromHome, mWhomToReply, mMessage;
	String mWhomKey, mNextCallKey;
	private TextView mWhomToReplyText, mMessageText;
	private CheckBox mRecordNextCallChkBox;
	/**
	 * Fixed choices for the reply target; the first is used when no target has been saved.
	 */
	private final List<String> mWhomList = Arrays.asList("All Callers", "My Contacts",
			"A Favourite Contact");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_reply);
		getSupportActionBar().setTitle("Auto Reply");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		mWhomToReplyText = (TextView) findViewById(R.id.mWhomToReply);
		mRecordNextCallChkBox = (CheckBox) findViewById(R.id.mRecordNextCall);
		mMessageText = (TextView) findViewById(R.id.mReplyMessage);

		fromHome = getIntent().getStringExtra("HomeAutoReply");
		// The extra must be present, as it is dereferenced here. Only "Meeting" in any case
		// selects the meeting keys; any other name falls back to the general ones.
		if (fromHome.equalsIgnoreCase("Meeting")) {
			mWhomKey = ContantClass.replyToWhomMeetingSettings;
			mNextCallKey = ContantClass.IsNextCallRecordedMeetingSettings;
		} else {
			mWhomKey = ContantClass.replyToWhomGeneralSettings;
			mNextCallKey = ContantClass.IsNextCallRecordedGeneralSettings;
		}
		// Whom to reply to and next-call recording are read from the preferences that call
		// handling uses; the message from this profile's stored row.
		mWhomToReply = Utility.getLoalData(this, mWhomKey);
		if (mWhomToReply.equalsIgnoreCase("")) {
			mWhomToReply = mWhomList.get(0);
		}
		// Only a stored "false" (any case) unchecks the box; "true", as saveSettings writes it, or
		// any other text checks it.
		mRecordNextCallChkBox.setChecked(!Utility.getLoalData(this, mNextCallKey).equalsIgnoreCase("false"));
		mMessage = getResources().getString(R.string.auto_rply_default_message);
		List<AutoReplyProfile> rows = Utility.autoReplyProfileDao.queryBuilder()
				.where(AutoReplyProfileDao.Properties.Home.eq(fromHome)).list();
		// With no stored row the string resource stays as the message; with several rows, the
		// first one the query returns wins.
		if (!rows.isEmpty()) {
			mMessage = rows.get(0).getMessage();
		}
		mWhomToReplyText.setText(mWhomToReply);
		mMessageText.setText(mMessage);

		mWhomToReplyText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSelectList("Reply To", mWhomList, false);
			}
		});
		mMessageText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> messages = new ArrayList<String>();
				messages.add(getResources().getString(R.string.auto_rply_default_message));
				// The list holds the default and, when it differs, the current message, so it has
				// one or two rows.
				if (!messages.contains(mMessage)) {
					messages.add(mMessage);
				}
				showSelectList("Message", messages, true);
			}
		});
	}

	/**
	 * A picked row becomes the reply target, or the message when showCreateMessage is set; the
	 * create button then lets the user type a new message.
	 */
	private void showSelectList(String title, final List<String> list, final boolean showCreateMessage) {
		CustomDialogSelectList.showDialog(this, list, showCreateMessage);
		CustomDialogSelectList.setTitle(title);
		// The list view and button come from the dialog just shown, so these listeners must be set
		// after showDialog.
		CustomDialogSelectList.gtListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (showCreateMessage) {
					// position indexes the same list passed in, so the picked text is the one the
					// row shows.
					mMessage = list.get(position);
					mMessageText.setText(mMessage);
				} else {
					mWhomToReply = list.get(position);
					mWhomToReplyText.setText(mWhomToReply);
				}
				CustomDialogSelectList.dimiss();
			}
		});
		CustomDialogSelectList.getmCreateMessage().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pick list is closed before the text entry dialog opens. The typed text, even
				// empty, becomes the message only through the left button.
				CustomDialogSelectList.dimiss();
				final CreateProfileAlertDialog dialog = new CreateProfileAlertDialog();
				dialog.showDailog(AutoReply.this, true, true);
				dialog.setAlertMessage("Create Message");
				dialog.getButtonLeft().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mMessage = dialog.getEditText().getText().toString();
						mMessageText.setText(mMessage);
						dialog.dismissDialog();
					}
				});
				dialog.getButtonCancel().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismissDialog();
					}
				});
			}
		});
	}

	private void saveSettings() {
		// Stored as "true" or "false", the form the check in onCreate reads back.
		String nextCallRecord = String.valueOf(mRecordNextCallChkBox.isChecked());
		Utility.insertAutoProfileSettings(getApplicationContext(), fromHome, mWhomToReply,
				nextCallRecord, mMessage);
		Utility.saveToLoalData(this, mWhomKey, mWhomToReply);
		Utility.saveToLoalData(this, mNextCallKey, nextCallRecord);
		// The reply reads the message from this profile's settings row while it is the active one.
		for (ProfileSettings row : Utility.profileSettingDao.queryBuilder()
				.where(ProfileSettingsDao.Properties.ProfileName.eq(fromHome)).list()) {
			// Each ProfileSettings row named like this profile gets the message; with no such row,
			// nothing changes here.
			row.setMessage(mMessage);
			Utility.profileSettingDao.update(row);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		// Saving runs before the activity finishes, and the onPause that follows saves the same
		// values again.
		saveSettings();
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		saveSettings();
		super.onPause();
	}
}
