/*
 * Closes any IncomingScreen and displays the caller's number, phone-book name and contact photo.
 * It also blinks a text label and plays a beep. The receive button only closes the screen, with
 * goBack set. The end-call button first asks the AllCallAnswerReject service to reject, then
 * closes the same way. A static reference to the current instance is kept and cleared again in
 * onDestroy.
 */
package com.mellelix.answeringmachine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellelix.answeringmachine.utils.Utility;
import com.everysoft.autoanswer.AllCallAnswerReject;

public class ReceiveScreen extends Activity {

	private static ReceiveScreen mReceiveScreen=null;
	private ImageView mCallerImage;
	private TextView mCallerName,mCallerNumber;
	private String mCallerNameText;
	private String mNumber;
	private TextView mBlinkText;
	private ToneGenerator tone;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receive_screen);

		// Closes the incoming screen, when one was created earlier in this process.
		if (IncomingScreen.getMiIncomingScreen() != null) {
			IncomingScreen.getMiIncomingScreen().finish();
		}

		mNumber=getIntent().getStringExtra("number");
		mReceiveScreen=ReceiveScreen.this;
		mCallerNameText=Utility.getNameFromPhoneBook(ReceiveScreen.this, mNumber);
		mCallerName=(TextView)findViewById(R.id.mCallerName);
		mBlinkText=(TextView)findViewById(R.id.blinkText);
		mCallerImage=(ImageView)findViewById(R.id.mCallerImage);

		Bitmap bm=Utility.getImageOFCaller(ReceiveScreen.this, mNumber);
		// When no contact photo is found, the default_user drawable is shown instead.
		if(bm==null)
		{
			mCallerImage.setImageDrawable(getResources().getDrawable(R.drawable.default_user));
		}
		else
		{
			mCallerImage.setImageBitmap(bm);
		}


		// Alpha goes from 0 to 1 over 100 ms after a 100 ms offset, then reverses and repeats
		// without end, so the label keeps fading in and out.
		Animation anim=new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(100);
		anim.setStartOffset(100);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		mBlinkText.startAnimation(anim);

		mCallerNumber=(TextView)findViewById(R.id.mCallerNumber);
		mCallerName.setText(mCallerNameText);
		mCallerNumber.setText(mNumber);


		ImageView mReceiver=(ImageView)findViewById(R.id.mCallReceive);
		// The beep lasts at most 20000 ms, that is 20 s, unless the screen ends earlier: onDestroy
		// releases it.
		tone=new ToneGenerator(AudioManager.STREAM_DTMF, ToneGenerator.MAX_VOLUME);
		tone.startTone(ToneGenerator.TONE_PROP_BEEP2, 20000);

		// Unlike the end-call button, this starts no service. It only records goBack and finishes.
		mReceiver.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReceiveScreen.this.onBackPressed();
			}
		});

		ImageView mRejectCall=(ImageView)findViewById(R.id.mEndCall);
		mRejectCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent= new Intent(getApplicationContext(), AllCallAnswerReject.class);
				mIntent.putExtra("Reject", true);
				getApplicationContext().startService(mIntent);
				ReceiveScreen.this.onBackPressed();
			}
		});
	}

	public static ReceiveScreen getmReceiveScreen() {
		return mReceiveScreen;
	}

	public static void setmReceiveScreen(ReceiveScreen receiveScreen) {
		mReceiveScreen = receiveScreen;
	}
	@Override
	public void onBackPressed() {
		ContantClass.setGoBack(true);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Releasing the generator here frees it even if the 20 s beep has not run out. The static
		// reference is then cleared only if it still points at this instance.
		tone.release();
		if (mReceiveScreen == ReceiveScreen.this) {
			mReceiveScreen = null;
		}
		super.onDestroy();
	}
}
