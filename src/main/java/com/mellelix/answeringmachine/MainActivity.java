package com.mellelix.answeringmachine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.mellelix.answeringmachine.callermessage.CallerMessagesDetails;
import com.mellelix.answeringmachine.callermessage.RecordedCallDetail;
import com.mellelix.answeringmachine.settings.SendClickToFragment;

/**
 * Main screen, opened after the splash and by every notification. Its three action bar tabs hold
 * the answering machine messages, the recorded calls and the settings. The "currentTab" extra (0,
 * 1 or 2) picks the tab shown first; without it Settings opens.
 */
public class MainActivity extends ActionBarActivity implements ActionBar.TabListener {

	SendClickToFragment obj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ssetting_fragment_container);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.addTab(actionBar.newTab().setText("Messages").setTabListener(this), false);
		actionBar.addTab(actionBar.newTab().setText("Recorded Calls").setTabListener(this), false);
		actionBar.addTab(actionBar.newTab().setText("Settings").setTabListener(this), false);
		actionBar.selectTab(actionBar.getTabAt(getIntent().getIntExtra("currentTab", 2)));
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		Fragment fragment;
		switch (tab.getPosition()) {
		case 0:
			fragment = new CallerMessagesDetails();
			break;
		case 1:
			fragment = new RecordedCallDetail();
			break;
		default:
			fragment = new SettingsFragment();
		}
		ft.replace(R.id.fragment_container, fragment);
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	/**
	 * Click handler named in the recorded calls rows; forwards to that fragment.
	 */
	public void xmlClickEventForRecorded(View v) {
		obj = RecordedCallDetail.getCallerMessageDetails();
		obj.getClickEventFromFragmentActivity(v);
	}

	/**
	 * Click handler named in the answering machine message rows; forwards to that fragment.
	 */
	public void xmlClickEvent(View v) {
		obj = CallerMessagesDetails.getCallerMessageDetails();
		obj.getClickEventFromFragmentActivity(v);
	}
}
