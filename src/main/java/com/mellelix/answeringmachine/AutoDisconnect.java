/*
 * A settings screen where the user picks an auto-disconnect time from a radio group. The choice is
 * stored as the checked button's label text under "Auto Disconnect Time". On creation, the first
 * visit checks the first button and records a first-visit flag; after that, any button whose label
 * matches the saved text is checked. The same save step runs on Up, on Back and on pause, so the
 * selection is persisted however the screen is left.
 */
package com.mellelix.answeringmachine;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mellelix.answeringmachine.utils.Utility;

public class AutoDisconnect extends ActionBarActivity {

	/**
	 * These static fields are shared by every instance of this screen.
	 */
	static String isItFirstTimeAutoDisconnect;
	static String autoDisconnectTime;
	Cursor cursor;
	private TextView aboutText;
	RadioGroup radioGroup;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_disconnect);
		getSupportActionBar().setTitle("Auto Disconnect");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		radioGroup = (RadioGroup)findViewById(R.id.auto_disconnect_radio_button);
		// The flag only marks the first visit, and the first button is forced on only then.
		isItFirstTimeAutoDisconnect =Utility.getLoalData(this,"Is It First Timein Auto Disconnect");
		if(isItFirstTimeAutoDisconnect.equalsIgnoreCase("")){
			//first time application starts
			RadioButton radiobutton =(RadioButton)radioGroup.getChildAt(0);
			radiobutton.setChecked(true);
			Utility.saveToLoalData(this,"Is It First Timein Auto Disconnect","true");
		}

		String selectedTime =Utility.getLoalData(this,"Auto Disconnect Time");
		 // The match ignores case. If no label matches the saved text, the current check stays as
		 // it is; if several match, the last one checked wins, because a RadioGroup keeps one
		 // selection.
		 for(int i = 0; i < radioGroup.getChildCount(); i++) {
			 RadioButton radiobutton =(RadioButton)radioGroup.getChildAt(i);
			 if(radiobutton.getText().toString().equalsIgnoreCase(selectedTime)){
				 radiobutton.setChecked(true);
			 }
		 }
		
		
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		 switch (item.getItemId()) {
	        case android.R.id.home:
	        	int selectedId = radioGroup.getCheckedRadioButtonId();
	    		RadioButton radioButton = (RadioButton) findViewById(selectedId);
	    		// An id of -1 means nothing is checked, and then nothing is saved. This path also
	    		// calls onBackPressed and later onPause, which write the same value again.
	    		if (selectedId != -1) {
	    			autoDisconnectTime = radioButton.getText().toString();
	    			 Utility.saveToLoalData(this, "Auto Disconnect Time", autoDisconnectTime);	
	    			                 
	    		}
	            onBackPressed();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	 }
	 @Override
	 public void onBackPressed() {
		 int selectedId = radioGroup.getCheckedRadioButtonId();
			RadioButton radioButton = (RadioButton) findViewById(selectedId);
			if (selectedId != -1) {
				autoDisconnectTime = radioButton.getText().toString();
				 Utility.saveToLoalData(this, "Auto Disconnect Time", autoDisconnectTime);	
				                 
			}
		 super.onBackPressed();
	 }
	 @Override
	protected void onPause() {
			int selectedId = radioGroup.getCheckedRadioButtonId();
			RadioButton radioButton = (RadioButton) findViewById(selectedId);
			if (selectedId != -1) {
				autoDisconnectTime = radioButton.getText().toString();
				 Utility.saveToLoalData(this, "Auto Disconnect Time", autoDisconnectTime);	
				                 
			}
		super.onPause();
	} 
	
	
	
}
