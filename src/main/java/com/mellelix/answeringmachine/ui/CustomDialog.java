/*
 * Shows a playback dialog for a recording and keeps its views in static fields, so other code
 * reaches the play, call and close controls and the seek bar without holding an instance. Because
 * all state is static, only one dialog is tracked at a time, and each showDialog overwrites the
 * previous references. dismiss closes the last dialog shown and may then step a value stored
 * through ContantClass.
 */
package com.mellelix.answeringmachine.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.mellelix.answeringmachine.ContantClass;
import com.mellelix.answeringmachine.R;
import com.mellelix.answeringmachine.utils.Utility;

public class CustomDialog {
	static Dialog dialog;
	private static Button mPlay;

	private static Button mCall;

	private static ImageView mCloseButton;

	private static Button mStop;

	private static Button mBack;
	
	static SeekBar mSeekBar;
	
	private static LinearLayout adView;
	/**
	 * Kept from showDialog so that dismiss can pass it to Utility.
	 */
	private static Context mcontext;

	public static Dialog showDialog(Context ctx) {
		mcontext=ctx;
		dialog = new Dialog(ctx);
		dialog.setContentView(R.layout.play_recorded_dialog);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		mPlay = (Button) dialog.findViewById(R.id.mPlay);
		mCall = (Button) dialog.findViewById(R.id.mCall);
		mCloseButton = (ImageView) dialog.findViewById(R.id.mCloseButton);
		mSeekBar = (SeekBar) dialog.findViewById(R.id.mSeekBar);
		dialog.show();
		return dialog;
	}

	public static Button getPlayButton() {
		return mPlay;
	}

	public static Button getCallButton() {
		return mCall;
	}

	public static ImageView getCloseButton() {
		return mCloseButton;
	}

	public static Button getStopButton() {
		return mStop;
	}

	public static Button getBackButton() {
		return mBack;
	}
	
	public static SeekBar getSeekBar() {
		return mSeekBar;
	}
	public static LinearLayout getAdView()
	{
		return adView;
	}

	

	/**
	 * dismiss must follow showDialog, or dialog and mcontext are still null.
	 */
	public static void dismiss() {
		dialog.dismiss();
		
		// The value is only stepped when Utility.getAdaTimeDifferenceIn returns true.
		if (Utility.getAdaTimeDifferenceIn(mcontext,false)) {
				int counter = ContantClass.getAddType();
				// Values from 1 to 7 are each raised by one and stored, so the stored value runs 2
				// to 8. A stored 8 is read next time as 1 and becomes 2; for example, 7 becomes 8,
				// and 8 becomes 2. Zero or negative values match no branch, and nothing is stored.
				counter = (counter > 7) ? 1 : counter;
				if (counter == 1 || counter == 2 || counter == 3) {
					counter++;
					ContantClass.setAddType(counter);
				} else if (counter == 4) {
					counter++;
					ContantClass.setAddType(counter);
				} else if (counter == 5) {
					counter++;
					ContantClass.setAddType(counter);
				} 
					else if (counter == 6) {
					counter++;
					ContantClass.setAddType(counter);
				}
					else if (counter == 7) {
					counter++;
					ContantClass.setAddType(counter);
				}

			}
	}
}
