/*
 * Lets the user pick one of two silence modes for the section named by the "HomeSilence" extra,
 * and stores the choice as the chosen button's label text. On start it queries the
 * silence-settings table for rows whose Home column equals that extra. It then checks the button
 * whose label matches, ignoring case, column 2 of a row. Check listeners keep the two buttons
 * exclusive. The checked label is saved through Utility.insertSleepingSettings on Up, on Back and
 * on pause.
 */
package com.mellelix.answeringmachine;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.mellelix.answeringmachine.utils.Utility;
import com.mellelix.newappp.SilenceSettingsDao;

import java.util.ArrayList;
import java.util.List;

public class MeetingSilent extends ActionBarActivity {

	Cursor cursor;
	String fromHome;
	private RadioButton  mAllowVibrationsRadioButton, mSilenceAllRadioButton;
	List<RadioButton> radioButtons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.silence);
		getSupportActionBar().setTitle("Silence");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		mSilenceAllRadioButton=(RadioButton) findViewById(R.id.mRadioButtonSilenceAll);
		mAllowVibrationsRadioButton=(RadioButton) findViewById(R.id.mRadioButtonAllowVibrations);
		fromHome=getIntent().getStringExtra("HomeSilence");

		cursor = Utility.db.query(Utility.silenceSettingsDao.getTablename(), null,SilenceSettingsDao.Properties.Home.columnName+"=?", new String[]{fromHome}, null, null, null);
		if(cursor.getCount() > 0) {

			for(int i=0; i<cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				// Column 2 is read by position, so this depends on the table's column order. A row
				// whose text matches neither label checks nothing.
				String sleepingStatus = cursor.getString(2);

				if(mSilenceAllRadioButton.getText().toString().equalsIgnoreCase(sleepingStatus)) {
					mSilenceAllRadioButton.setChecked(true);
				} else if(mAllowVibrationsRadioButton.getText().toString().equalsIgnoreCase(sleepingStatus)) {
					mAllowVibrationsRadioButton.setChecked(true);
				} 

			}

		}
		cursor.close();

		radioButtons = new ArrayList<RadioButton>();

		radioButtons.add((RadioButton)findViewById(R.id.mRadioButtonSilenceAll));
		radioButtons.add((RadioButton)findViewById(R.id.mRadioButtonAllowVibrations));


		// The listeners are attached only after the saved state is applied, so the setChecked
		// calls above do not run processRadioButtonClick.
		for (RadioButton radioButton : radioButtons) {
			radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						processRadioButtonClick(buttonView);
					}
				}
			});
		}

		// While the stored "IsSilenceFirstTime" text is empty, Silence All is checked. This
		// happens after loading and after the listeners are attached, so it overrides any loaded
		// choice and unchecks the other button.
		if(Utility.getLoalData(this,"IsSilenceFirstTime").equalsIgnoreCase("")){
			radioButtons.get(0).setChecked(true);
			Utility.saveToLoalData(this, "IsSilenceFirstTime", "true");
		}
	}

	protected void processRadioButtonClick(CompoundButton buttonView) {
		List<RadioButton> radioButtons = new ArrayList<RadioButton>();
		radioButtons.add((RadioButton)findViewById(R.id.mRadioButtonSilenceAll));
		radioButtons.add((RadioButton)findViewById(R.id.mRadioButtonAllowVibrations));


		for(RadioButton radioButton : radioButtons) {
			// findViewById returns the same view objects the listener fired on, so this identity
			// test skips exactly the clicked button.
			if (radioButton != buttonView) {
				radioButton.setChecked(false);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean value=false;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The loop saves the checked button's label, and with no button checked nothing is
			// saved. onBackPressed below then saves again, and onPause saves once more.
			for (RadioButton radioButton : radioButtons) {
				if(radioButton.isChecked()){
					Utility.insertSleepingSettings(getApplicationContext(),fromHome,radioButton.getText().toString());
				}
			}

			onBackPressed();
			value=true;
			break;
		default:
			value=super.onOptionsItemSelected(item);
		}
		return value;
	}

	@Override
	public void onBackPressed()
	{
		for (RadioButton radioButton : radioButtons) {
			if(radioButton.isChecked()){
				Utility.insertSleepingSettings(getApplicationContext(),fromHome,radioButton.getText().toString());
			}
		}
		super.onBackPressed();
	}
	@Override
	protected void onPause() {
		// Saving here as well covers leaving by Home or by switching apps, paths that do not pass
		// through onBackPressed.
		for (RadioButton radioButton : radioButtons) {
			if(radioButton.isChecked()){
				Utility.insertSleepingSettings(getApplicationContext(),fromHome,radioButton.getText().toString());
			}
		}
		super.onPause();
	}

}
