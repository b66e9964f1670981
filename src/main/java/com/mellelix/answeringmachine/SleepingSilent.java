/*
 * Shows two check boxes bound to the "A Favorite Contact" and "Someone Calls Twice" preferences.
 * Each box is loaded from its preference when the screen is created and written back as the string
 * "true" or "false" on every tap, so the preferences remain the only store of the choice. The
 * action bar's Up arrow simply goes back.
 */
package com.mellelix.answeringmachine;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.mellelix.answeringmachine.utils.Utility;

import java.util.List;

public class SleepingSilent extends ActionBarActivity {

    Cursor cursor;
    List<RadioButton> radioButtons;
    String fromHome;
    private CheckBox mFavContChkBox, mSomeoneCallTwiceChkBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sleepingsilence);
        getSupportActionBar().setTitle("Silence");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mFavContChkBox = (CheckBox) findViewById(R.id.favContactChkBox);
        mSomeoneCallTwiceChkBox = (CheckBox) findViewById(R.id.SomeOnecallTwiceChkBox);
        // Any stored value other than "true", compared without regard to case, shows as unchecked.
        if (Utility.getLoalData(getApplicationContext(), "A Favorite Contact").equalsIgnoreCase("true")) {
            mFavContChkBox.setChecked(true);
        } else {
            mFavContChkBox.setChecked(false);
        }
        if (Utility.getLoalData(getApplicationContext(), "Someone Calls Twice").equalsIgnoreCase("true")) {
            mSomeoneCallTwiceChkBox.setChecked(true);
        } else {
            mSomeoneCallTwiceChkBox.setChecked(false);
        }
        // The click listeners are attached after the initial setChecked calls and fire only on
        // user taps, so loading the saved state never writes it back to the preferences.
        mFavContChkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already holds the new state here, because a check box toggles itself
                // before its click listener runs.
                if (mFavContChkBox.isChecked()) {
                    Utility.saveToLoalData(getApplicationContext(), "A Favorite Contact", "true");
                } else {
                    Utility.saveToLoalData(getApplicationContext(), "A Favorite Contact", "false");
                }
            }
        });
        mSomeoneCallTwiceChkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSomeoneCallTwiceChkBox.isChecked()) {
                    Utility.saveToLoalData(getApplicationContext(), "Someone Calls Twice", "true");
                } else {
                    Utility.saveToLoalData(getApplicationContext(), "Someone Calls Twice", "false");
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the action bar shows only the title and the Up arrow.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //implement your ActionBar item's behaviour
        switch (item.getItemId()) {

            // android.R.id.home is the Up arrow enabled in onCreate; it acts like the back button
            // rather than opening a parent screen.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }
}
