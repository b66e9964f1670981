/*
 * Shows the splash layout while a one-time migration runs in the background, then opens
 * MainActivity. Shared preferences are migrated first and call logs second, gated by the
 * "Installing" preference, so the work is attempted on the first launch only; later launches pass
 * straight through the background step.
 */
package com.mellelix.answeringmachine;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.mellelix.answeringmachine.utils.Utility;

public class SplashScreen extends ActionBarActivity {

    // Splash screen timer
    private static int SPLASH_TIME_OUT = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();
        new extractData().execute();
    }

    private class extractData extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            System.out.println("inside do onbackground");


            if (!(Utility.getLoalData(AnsweringMachineApplication.mContext, "Installing").equalsIgnoreCase("true"))) {
                try {
                    System.out.println("inside do onbackground");
                    Utility.migrateSharedPreferences();
                    Utility.migrateCallLogsFromDatabase();
                } catch (Exception e) {
                    System.out.println("EXECPTION::" + e);
                    System.out.println("inside do exeption onbackground");
                } finally {
                    System.out.println("inside do onbackground finally");
                    // Written in finally, so the flag is set even when a migration step throws,
                    // and a failed migration is not attempted again on a later launch.
                    Utility.saveToLoalData(AnsweringMachineApplication.mContext, "Installing", "true");
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String Data) {
            System.out.println("inside post");
            Intent i = new Intent(SplashScreen.this, MainActivity.class);
            startActivity(i);
            // finish removes the splash screen from the back stack, so pressing Back in
            // MainActivity does not return here.
            finish();
        }
    }
}
