/*
 * Shows an incoming caller's number and phone-book name and offers three actions. Each action
 * starts the CallAnswerReject service with a boolean "Reject" extra and closes the screen. Answer
 * and reject both store rejected=true and differ only in that extra. The answering-machine action
 * sends "Reject" false with rejected=false, and also records "mGotoAnswering" and
 * setCallWithinGivenTime(true). All three clear the send-SMS flag, and all pass through
 * onBackPressed, which sets goBack.
 */
package com.mellelix.answeringmachine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellelix.answeringmachine.callhandle.IncomingCallReceiver;
import com.mellelix.answeringmachine.utils.Utility;
import com.everysoft.autoanswer.CallAnswerReject;

public class IncomingScreen extends Activity {

	/**
	 * onCreate sets this so ReceiveScreen can finish the screen; onDestroy clears it.
	 */
	private static IncomingScreen miIncomingScreen=null;
	private ImageView mCallReceive;
	private ImageView mCallReject;
	private ImageView mCallRejectWithMessage;
	private RelativeLayout mGoToAnsweringMachine;
	private TextView mCallerName,mCallerNumber;
	private String mCallerNameText;
	private String mNumber;
	private ImageView mCallerImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.incomingscreen1);
		mNumber=getIntent().getStringExtra("number");
		mCallerNameText=Utility.getNameFromPhoneBook(IncomingScreen.this, mNumber);
		getUIControls();
		mCallerName.setText(mCallerNameText);
		mCallerNumber.setText(mNumber);

		setMiIncomingScreen(IncomingScreen.this);
		mCallReceive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// onBackPressed runs first here, so goBack is stored before the service is
				// requested.
				onBackPressed();
				Intent intent =new Intent(IncomingScreen.this, CallAnswerReject.class);
				intent.putExtra("Reject", false);
				startService(intent);
				ContantClass.setSendSms(false);
				ContantClass.setRejected(true);
			}
		});
		mCallReject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Here finish comes first and onBackPressed last, so goBack is stored after the
				// service request, unlike on the answer button.
				IncomingScreen.this.finish();
				ContantClass.setSendSms(false);
				ContantClass.setRejected(true);
				Intent intent =new Intent(IncomingScreen.this, CallAnswerReject.class);
				intent.putExtra("Reject", true);
				startService(intent);
				onBackPressed();
			}
		});
		mGoToAnsweringMachine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IncomingScreen.this.finish();
				Utility.saveToLoalData(IncomingScreen.this, "mGotoAnswering", "true");
				IncomingCallReceiver.setCallWithinGivenTime(true);
				Intent intent =new Intent(IncomingScreen.this, CallAnswerReject.class);
				intent.putExtra("Reject", false);
				ContantClass.setSendSms(false);
				ContantClass.setRejected(false);
				startService(intent);
				onBackPressed();
			}
		});
		super.onCreate(savedInstanceState);

	}

	private void getUIControls() {
		mCallReceive=(ImageView)findViewById(R.id.mCallReceive);
		mCallReject=(ImageView)findViewById(R.id.mCallReject);
		mCallRejectWithMessage=(ImageView)findViewById(R.id.mCallRejectWithMessage);
		mGoToAnsweringMachine=(RelativeLayout)findViewById(R.id.mGoToAnsweringMachine);
		mCallerName=(TextView)findViewById(R.id.mCallerName);
		mCallerNumber=(TextView)findViewById(R.id.mCallerNumber);
		mCallerImage=(ImageView)findViewById(R.id.mCallerImage);

	}

	@Override
	protected void onDestroy() {
		// The static reference is cleared only if it still points at this instance, so a newer
		// IncomingScreen registered in the meantime stays reachable to ReceiveScreen.
		if (miIncomingScreen == IncomingScreen.this) {
			setMiIncomingScreen(null);
		}
		super.onDestroy();
	}

	public static IncomingScreen getMiIncomingScreen() {
		return miIncomingScreen;
	}

	public static void setMiIncomingScreen(IncomingScreen incomingScreen) {
		miIncomingScreen = incomingScreen;
	}
	@Override
	public void onBackPressed() {
		// Every exit through Back, and every button, since each one calls this, stores goBack=true
		// before the activity finishes.
		ContantClass.setGoBack(true);
		super.onBackPressed();
	}

}
