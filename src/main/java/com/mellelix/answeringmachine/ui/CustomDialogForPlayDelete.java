/*
 * Shows the play-and-delete dialog for a recording and keeps its play button, close icon and seek
 * bar in static fields, reachable through static getters. Only one dialog is tracked. Each
 * showDialog overwrites the references, and dismiss closes whichever dialog was shown last, so it
 * must come after a showDialog call.
 */
package com.mellelix.answeringmachine.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.mellelix.answeringmachine.R;

public class CustomDialogForPlayDelete {
	static Dialog dialog;
	private static Button mPlay;


	private static ImageView mCloseButton;

	private static Button mStop;

	private static Button mBack;
	
	static SeekBar mSeekBar;
	
	private static LinearLayout adView;
	

	public static Dialog showDialog(Context ctx) {
		dialog = new Dialog(ctx);
		dialog.setContentView(R.layout.play_delete_recorded_dialog);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		
		mPlay = (Button) dialog.findViewById(R.id.mPlay);
		mCloseButton = (ImageView) dialog.findViewById(R.id.mCloseButton);
		mSeekBar = (SeekBar) dialog.findViewById(R.id.mSeekBar);
	     dialog.show();
		return dialog;
	}

	public static Button getPlayButton() {
		return mPlay;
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

	public static void dismiss() {
		dialog.dismiss();
	}
}
