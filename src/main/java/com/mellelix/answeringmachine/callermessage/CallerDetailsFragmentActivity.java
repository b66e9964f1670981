/*
 * Hosts the caller-message screen. onCreate offers to enable the app when its "mAppEnable"
 * preference is off, then places a CallerMessagesDetails fragment in the container. PlayService is
 * stopped on pause, after resume and on back. A static go-back flag in ContantClass is checked on
 * resume; if it is set, the flag is cleared and the activity backs out. Buttons declared in XML
 * layouts call the two xmlClick methods, which pass the view to the fragment exposed by a static
 * getter.
 */
package com.mellelix.answeringmachine.callermessage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.mellelix.answeringmachine.AnsweringMachineApplication;
import com.mellelix.answeringmachine.ContantClass;
import com.mellelix.answeringmachine.R;
import com.mellelix.answeringmachine.callhandle.PlayService;
import com.mellelix.answeringmachine.settings.SendClickToFragment;
import com.mellelix.answeringmachine.ui.CustomAlertDialog;
import com.mellelix.answeringmachine.utils.Utility;

public class CallerDetailsFragmentActivity extends FragmentActivity {

    /**
     * Holds the most recent click target and is reassigned on every XML click.
     */
    SendClickToFragment obj;

    @Override
    protected void onPause() {
        stopService(new Intent(this, PlayService.class));
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        // Runs after onResume, so any playback still running when the activity returns to the
        // front is stopped.
        stopService(new Intent(this, PlayService.class));
        super.onPostResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before onBackPressed so each setting causes only one back-out.
        if (ContantClass.isGoBack()) {
            ContantClass.setGoBack(false);
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        stopService(new Intent(this, PlayService.class));
        // Clears the flag on every back press, including the one triggered from onResume.
        ContantClass.setGoBack(false);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssetting_fragment_container);
        // Reset here so a flag left set elsewhere does not close the newly created screen at its
        // first resume.
        ContantClass.setGoBack(false);

        ContantClass.setFlag1(true);
        ContantClass.setFlag2(true);
        showEnableAppDialog();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        // Replace discards any fragment already in the container; the tag "hello" identifies this
        // fragment for lookups by tag.
        fragmentTransaction.replace(R.id.fragment_container,
                new CallerMessagesDetails(), "hello");
        fragmentTransaction.commit();
    }

    private void showEnableAppDialog() {

        // The dialog appears on every creation while the preference holds anything other than
        // "true" (case ignored).
        if (!Utility.getLoalData(this, "mAppEnable").equalsIgnoreCase("true")) {
            final CustomAlertDialog dialog = new CustomAlertDialog();
            dialog.showDailog(this, true, false, true);
            dialog.setAlertTitle("Alert");
            dialog.setAlertMessage("Answering Machine Application is disable"
                    + " Do You want to enable.");
            dialog.getButtonLeft().setText("NO");
            dialog.getButtonLeft().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismissDialog();
                }
            });

            dialog.getButtonRight().setText("YES");
            dialog.getButtonRight().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // YES enables the app and turns the call screen on. It then refreshes the
                    // ongoing notification, resets the current profile to "Default" and records
                    // that the dialog was accepted, before closing the dialog.
                    Utility.saveToLoalData(CallerDetailsFragmentActivity.this,
                            "mAppEnable", "true");
                    Utility.saveToLoalData(CallerDetailsFragmentActivity.this,
                            "mCallScreenONOFF", "true");
                    AnsweringMachineApplication.getmAnswerNotifier()
                            .updateNotification(true);
                    Utility.saveToLoalData(CallerDetailsFragmentActivity.this,
                            "mCurrentProfile", "Default");
                    Utility.saveToLoalData(CallerDetailsFragmentActivity.this,
                            "showEnableAppDialog", "true");
                    dialog.dismissDialog();
                }
            });
        }

    }

    public void xmlClickEventForRecorded(View v) {
        if (R.id.mFromeTimeLayout == v.getId()) {
        }
        // Forwards clicks from the recorded-call layout to the fragment returned by
        // RecordedCallDetail.getCallerMessageDetails.
        obj = RecordedCallDetail.getCallerMessageDetails();
        obj.getClickEventFromFragmentActivity(v);
    }

    public void xmlClickEvent(View v) {
        if (R.id.mFromeTimeLayout == v.getId()) {
        }
        // Does the same forwarding for the caller-messages layout, targeting the fragment returned
        // by CallerMessagesDetails.getCallerMessageDetails.
        obj = CallerMessagesDetails.getCallerMessageDetails();
        obj.getClickEventFromFragmentActivity(v);
    }

}
