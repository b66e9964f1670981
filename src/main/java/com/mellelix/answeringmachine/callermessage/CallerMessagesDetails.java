/*
 * Shows the answering machine's recorded messages as a list and handles the delete, play and share
 * buttons on each row. Messages are read through CallLogProvider, filtered and reversed into a
 * list shared with the adapter. That list is reloaded in place on every onResume, on referesh and
 * 4000 ms after getResumeCall. The hosting activity forwards row clicks to
 * getClickEventFromFragmentActivity, which reads the row's date from the button tags and routes it
 * through the static instance to a confirm-and-delete dialog, a playback dialog driven by
 * AudioSeekBarController, or a share chooser. Pausing the fragment stops PlayService.
 */
package com.mellelix.answeringmachine.callermessage;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellelix.answeringmachine.AnsweringMachineApplication;
import com.mellelix.answeringmachine.ContantClass;
import com.mellelix.answeringmachine.R;
import com.mellelix.answeringmachine.callhandle.AudioSeekBarController;
import com.mellelix.answeringmachine.callhandle.PlayService;
import com.mellelix.answeringmachine.settings.SendClickToFragment;
import com.mellelix.answeringmachine.ui.CustomAlertDialog;
import com.mellelix.answeringmachine.ui.CustomDialog;
import com.mellelix.answeringmachine.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class CallerMessagesDetails extends Fragment implements
		SendClickToFragment, IGetSeekBarStopEvent {
	/**
	 * Set on every onCreateView and onResume, so the static accessor returns the fragment last
	 * shown, whose rows the clicks come from.
	 */
	private static CallerMessagesDetails mCallerMessagesDetails;
	/**
	 * True once at least one stored call passes the filter; decides whether the no-data panel
	 * shows.
	 */
	private boolean showNoDataFlag;

	private List<CallLogBean> mCallerMessageDetailsList;
	private CallerMessageDetailsListAdapter mCallerMessageDetailsListAdapter;
	private ListView mCallerMessageDetailsListView;
	private View view;

	/**
	 * Replaced on each play; the playback dialog's dismiss listener and buttons act on whichever
	 * controller was created last.
	 */
	AudioSeekBarController mAudioSeekBarController = null;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		// Stops any playback the service is running whenever the fragment is paused.
		getActivity().stopService(new Intent(getActivity(), PlayService.class));
		super.onPause();
	}

	public CallerMessagesDetails() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.caller_message_details, container, false);
		ContantClass.setPlayDelteCount(false);
		ContantClass.setGoBack(false);
		ContantClass.setFlag1(true);
		ContantClass.setFlag2(true);
		showEnableAppDialog();
		mCallerMessagesDetails = this;
		getControls();
		// Created once per view and handed to the adapter; every later reload clears and refills
		// this same object, which is why notifyDataSetChanged alone is enough to redraw.
		mCallerMessageDetailsList = new ArrayList<CallLogBean>();
		setDataInListFormDataBase();
		mCallerMessageDetailsListAdapter = new CallerMessageDetailsListAdapter(
				getActivity(), mCallerMessageDetailsList);
		mCallerMessageDetailsListView
				.setAdapter(mCallerMessageDetailsListAdapter);
		mCallerMessageDetailsListView.setClickable(true);
		mCallerMessageDetailsListView.setFocusable(true);
		return view;
	}

	/**
	 * Walks the provider results from last to first, so the list is in reverse provider order. It
	 * keeps only entries whose recorded-file field is "N" (any case) and whose duration is not
	 * "00:00:00", copying each into a new CallLogBean. For example, entries A (N, 00:00:12), B (Y,
	 * 00:00:30) and C (N, 00:00:00) leave only A.
	 */
	private void setDataInListFormDataBase() {

		try {
			mCallerMessageDetailsList.clear();

		} catch (Exception e) {
			e.printStackTrace();
		}
		List<CallLogBean> data = CallLogProvider.getData(getActivity());
		RelativeLayout nodata = (RelativeLayout) view
				.findViewById(R.id.nodata);
		TextView mNodataText = (TextView) view.findViewById(R.id.mNodataText);
		mNodataText.setText("No Answering machine recorded calls");
		System.out.println("array list size is:" + data.size());
		showNoDataFlag = false;
		if (data.size() != 0) {
			for (int i = data.size() - 1; i >= 0; i--) {
				System.out.println("get date is:::" + i + "  "
						+ data.get(i).getmDate());
				System.out.println(data.get(i).getmRecordedFile() + "  "
						+ data.get(i).getmDuration());
				if (data.get(i).getmRecordedFile().equalsIgnoreCase("N")
						&& !data.get(i).getmDuration()
								.equalsIgnoreCase("00:00:00")) {
					showNoDataFlag = true;
					System.out.println("inside if");
					mCallerMessageDetailsList.add(new CallLogBean(data.get(i)
							.getmCaller(), data.get(i).getmCallerName(), data
							.get(i).getmDuration(), data.get(i).getmDate(),
							data.get(i).getmStaus(), data.get(i)
									.getmRecordedFile(), data.get(i).getmType()));
				}
			}
		}
		System.out.println("mCallerMessageDetailsList::"
				+ mCallerMessageDetailsList.size());
		// With nothing kept, the no-data panel is shown over the empty list; otherwise it is
		// hidden.
		if (!showNoDataFlag) {
			nodata.setVisibility(View.VISIBLE);
		} else {
			nodata.setVisibility(View.GONE);
		}
	}

	private void getControls() {
		mCallerMessageDetailsListView = (ListView) view
				.findViewById(R.id.mCallerMessageDetailsList);
	}

	/**
	 * tag is the message date in milliseconds as text, taken from the row's delete button. The
	 * dialog is posted to a main-thread handler so it opens after the current click returns, and
	 * the list is reloaded first.
	 */
	public void deleteAction(final String tag) {
		new Handler().post(new Runnable() {
			public void run() {
				onResume();
				final CustomAlertDialog dialog = new CustomAlertDialog();
				dialog.showDailog(getActivity(), true, false, true);
				dialog.setAlertTitle("Alert");
				dialog.setAlertMessage("Are You Sure You want to delete?");
				dialog.getButtonLeft().setText("YES");
				dialog.getButtonRight().setText("NO");

				dialog.getButtonLeft().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// YES removes every database row with this date and the cached tag.mp3
						// file, then reloads so the row disappears.
						final String sql = "DELETE from "
								+ Utility.callerMessageDetailsDao.getTablename()
								+ " WHERE M_DATE=?";
						Utility.db.execSQL(sql, new Object[] { tag });
						Utility.deleteFileFromCache(getActivity(), tag
								+ ".mp3");
						dialog.dismissDialog();
						onResume();
					}
				});
				dialog.getButtonRight().setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismissDialog();
							}
						});

			}
		});

	}

	/**
	 * Plays the message whose date is tag, from tag.mp3 in the app data directory. The first play
	 * of an unmarked message writes M_Status "Selected" for that date and reloads, so the row's
	 * buttonstate tag reads Selected afterwards. The dialog and player are set up in a posted
	 * Runnable, after the click has returned.
	 */
	public void playButton(final View buttonView, final String tag) {
		// Read now so the call button dials this row's number.
		final String phoneNumber = (String) buttonView.getTag(R.string.phoneId);
		try {
			Log.e("playButton",
					"Number="
							+ buttonView.getTag(R.string.phoneId));
			Log.e("playButton",
					"CallerMessage ="
							+ Utility.getDataDir(getActivity()) + "/" + tag
							+ ".mp3");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (!buttonView.getTag(R.string.buttonstate).equals("Selected")) {
			final ContentValues values = new ContentValues();
			values.put("M_Status", "Selected");
			Utility.db.update(Utility.callerMessageDetailsDao.getTablename(),
					values, "M_DATE=?", new String[] { buttonView
							.getTag(R.id.mPlay).toString() });
			onResume();
		}
		new Handler().post(new Runnable() {
			public void run() {
				CustomDialog
						.showDialog(getActivity())
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							public void onDismiss(DialogInterface dialog) {
								mAudioSeekBarController.stop();
							}
						});

				try {
					mAudioSeekBarController = new AudioSeekBarController(
							Utility.getDataDir(getActivity()) + "/" + tag
									+ ".mp3");
					CustomDialog.getSeekBar().setOnSeekBarChangeListener(
							mAudioSeekBarController);
				} catch (Exception e) {
					e.printStackTrace();
				}
				CustomDialog.getCloseButton().setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								CustomDialog.dismiss();
							}
						});
				mAudioSeekBarController.startPlayer(CustomDialog.getSeekBar());
				// The play button toggles on its label: after stopdata sets "Play again", a tap
				// restarts playback and relabels it "Stop"; any other label stops playback and
				// closes the dialog.
				CustomDialog.getPlayButton().setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {
								if (CustomDialog.getPlayButton().getText()
										.toString()
										.equalsIgnoreCase("Play again")) {
									mAudioSeekBarController
											.startPlayer(CustomDialog
													.getSeekBar());
									CustomDialog.getPlayButton()
											.setText("Stop");
								} else {
									mAudioSeekBarController.stop();
									CustomDialog.dismiss();
								}
							}
						});
				CustomDialog.getCallButton().setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Log.e("IN getCallButton()",
										"Number="
												+ buttonView
														.getTag(R.string.phoneId));
								// ACTION_CALL dials directly, using the number captured from the
								// phoneId tag.
								Intent callIntent = new Intent(Intent.ACTION_CALL);
								callIntent.setData(Uri.parse("tel:"
										+ phoneNumber));
								startActivity(callIntent);
								CustomDialog.dismiss();
							}
						});

			}
		});

	}

	private void shareButton(final View shareView, final String tag) {
		new Handler().post(new Runnable() {
			public void run() {
				try {
					if (tag != null) {
						Log.e("path",
								"path= " + Utility.getDataDir(getActivity())
										+ "/" + tag);
						Intent email = new Intent(
								Intent.ACTION_SEND_MULTIPLE);
						email.putExtra(android.content.Intent.EXTRA_EMAIL,
								new String[] {});

						email.setType("audio/mp3");
						email.putExtra(android.content.Intent.EXTRA_SUBJECT,
								"Recorded Audio File");
						email.putExtra(
								android.content.Intent.EXTRA_TEXT,
								Html.fromHtml("You have got a shared mp3 file from Smart Answering Machine."
										+ "</br></br>"
										+ "<a href='https://play.google.com/store/apps/details?id=com.mellelix.answeringmachine'>"
										+ "Go To Smart Answering Machine" + "</a>"));
						ArrayList<Uri> audioUris = new ArrayList<Uri>();
						Uri audioUri = Uri.parse("file://"
								+ Utility.getDataDir(getActivity()) + "/" + tag
								+ ".mp3");
						audioUris.add(audioUri);
						email.putParcelableArrayListExtra(
								android.content.Intent.EXTRA_STREAM, audioUris);
						startActivity(Intent.createChooser(email,
								"Share Via:"));
					}
				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * deleteAction and playButton also call this directly to reload. It re-registers this instance
	 * as the static target, rebuilds the list and redraws before passing on to the superclass.
	 */
	@Override
	public void onResume() {
		mCallerMessagesDetails = this;
		setDataInListFormDataBase();
		mCallerMessageDetailsListAdapter.notifyDataSetChanged();
		super.onResume();
		if (ContantClass.isGoBack()) {
			ContantClass.setGoBack(false);
		}
	}

	/**
	 * Same reload as onResume, without the lifecycle call or the static instance.
	 */
	public void referesh() {
		setDataInListFormDataBase();
		mCallerMessageDetailsListAdapter.notifyDataSetChanged();
	}

	@Override
	public void getClickEventFromFragmentActivity(View v) {
		// Each button carries the row's date under a different key: delete as its plain tag, play
		// under R.id.mPlay and share under R.id.mShareButton. The work goes to the static
		// instance, the fragment last created or resumed.
		switch (v.getId()) {
		case R.id.mDeleteButton:
			CallerMessagesDetails.getCallerMessageDetails().deleteAction(
					v.getTag().toString());
			break;
		case R.id.mPlayButton:
			CallerMessagesDetails.getCallerMessageDetails().playButton(v,
					v.getTag(R.id.mPlay).toString());
			break;
		case R.id.mShareButton:
			CallerMessagesDetails.getCallerMessageDetails().shareButton(v,
					v.getTag(R.id.mShareButton).toString());
			break;
		}

	}

	public static CallerMessagesDetails getCallerMessageDetails() {
		return mCallerMessagesDetails;
	}

	/**
	 * Reloads the list 4000 ms later, once the ended call is stored (getLastLogDetails reads the
	 * call log after 2000 ms), without holding up the main thread.
	 */
	@Override
	public void getResumeCall() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// The fragment may have been detached during the 4000 ms wait; if so, nothing is
				// refreshed.
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							referesh();
						}
					});
				}
			}
		}, 4000);
	}

	@Override
	public void stopdata() {
		// Called when playback ends, so the next tap on the play button restarts playback rather
		// than closing the dialog.
		CustomDialog.getPlayButton().setText("Play again");
	}

	/**
	 * Shown when the stored "mAppEnable" value is not "true". Here YES is on the right: it saves
	 * mAppEnable and mCallScreenONOFF as true, the profile as Default, marks showEnableAppDialog
	 * and updates the notification as enabled. NO only closes the dialog.
	 */
	private void showEnableAppDialog() {
		if (!Utility.getLoalData(getActivity(), "mAppEnable").equalsIgnoreCase("true")) {
			final CustomAlertDialog dialog = new CustomAlertDialog();
			dialog.showDailog(getActivity(), true, false, true);
			dialog.setAlertTitle("Alert");
			dialog.setAlertMessage("Answering Machine Application is disable "
					+ "Do You want to enable.");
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
					Utility.saveToLoalData(getActivity(), "mAppEnable", "true");
					Utility.saveToLoalData(getActivity(), "mCallScreenONOFF",
							"true");
					AnsweringMachineApplication.getmAnswerNotifier()
							.updateNotification(true);
					Utility.saveToLoalData(getActivity(), "mCurrentProfile",
							"Default");
					Utility.saveToLoalData(getActivity(),
							"showEnableAppDialog", "true");
					dialog.dismissDialog();
				}
			});
		}

	}
}
