/*
 * Shows the recorded calls as a list and lets the user play or delete each one. On creation and on
 * every resume the fragment reloads rows from CallLogProvider, keeps only those whose
 * recorded-file flag is "Y", and refreshes the adapter, which shares the same list object. Clicks
 * reach it through getClickEventFromFragmentActivity and the static instance. Then deleteAction or
 * playButton changes the database by the row's M_DATE key and reloads the list. Playback runs in a
 * CustomDialog driven by an AudioSeekBarController, and the controller's stop event relabels the
 * dialog's button.
 */
package com.mellelix.answeringmachine.callermessage;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellelix.answeringmachine.ContantClass;
import com.mellelix.answeringmachine.R;
import com.mellelix.answeringmachine.callhandle.AudioSeekBarController;
import com.mellelix.answeringmachine.settings.SendClickToFragment;
import com.mellelix.answeringmachine.ui.CustomAlertDialog;
import com.mellelix.answeringmachine.ui.CustomDialog;
import com.mellelix.answeringmachine.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class RecordedCallDetail extends Fragment implements
		SendClickToFragment, IGetSeekBarStopEvent {
	/**
	 * Shared by reference with the adapter, so it is refilled in place and never replaced.
	 */
	private List<CallLogBean> mCallerMessageDetailsList;
	/**
	 * Static so that click routing can reach the fragment; it stays null until onCreateView has
	 * run.
	 */
	private static RecordedCallDetail mRecordedCallDetail;
	private RecordedCallDetailsAdapter mRecordedCallDetailsAdapter;
	private ListView mCallerMessageDetailsListView;
	/**
	 * True when the last reload found at least one recorded row; it decides whether the empty view
	 * is shown.
	 */
	private boolean showNoDataFlag;
	private View view;
	/**
	 * A new controller is created for each playback; the dialog's listeners read this field when
	 * they fire, so they act on the latest one.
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
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.caller_message_details, container,
				false);
		ContantClass.setPlayDelteCount(false);
		// The static reference points at the fragment last created or resumed.
		// getCallerMessageDetails and click routing depend on this assignment.
		mRecordedCallDetail = this;
		getControls();
		mCallerMessageDetailsList = new ArrayList<CallLogBean>();
		// The list is filled before the adapter exists, so the first layout already shows data;
		// later reloads go through onResume and referesh.
		setDataInListFormDataBase();
		mRecordedCallDetailsAdapter = new RecordedCallDetailsAdapter(
				getActivity(), mCallerMessageDetailsList);
		mCallerMessageDetailsListView
				.setAdapter(mRecordedCallDetailsAdapter);
		mCallerMessageDetailsListView.setClickable(true);
		mCallerMessageDetailsListView.setFocusable(true);
		return view;
	}

	/**
	 * this function is used to get the data from the data base and set in the
	 * list form
	 */
	private void setDataInListFormDataBase() {
		try {
			// Cleared in place rather than reassigned, because the adapter holds this same list.
			mCallerMessageDetailsList.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<CallLogBean> mArrayData = CallLogProvider
				.getData(getActivity());
		RelativeLayout nodata = (RelativeLayout) view
				.findViewById(R.id.nodata);
		TextView noCallData = (TextView) view.findViewById(R.id.mNodataText);
		noCallData.setText("No Normal call data");
		System.out.println("array list size is:" + mArrayData.size());
		showNoDataFlag = false;
		if (mArrayData.size() != 0) {
			// Walks the provider list from last to first, so the displayed order is reversed. For
			// example, rows A(Y), B(N), C(Y) give the list C, A and hide the empty view.
			int count = mArrayData.size() - 1;
			for (int i = count; i >= 0; i--) {
				if (mArrayData.get(i).getmRecordedFile()
						.equalsIgnoreCase("Y")) {
					showNoDataFlag = true;
					// Builds a fresh CallLogBean from the seven fields of the provider row.
					mCallerMessageDetailsList.add(new CallLogBean(mArrayData
							.get(i).getmCaller(), mArrayData.get(i)
							.getmCallerName(), mArrayData.get(i).getmDuration(),
							mArrayData.get(i).getmDate(), mArrayData.get(i).getmStaus(), 
							mArrayData.get(i).getmRecordedFile(), mArrayData.get(i).getmType()));
					System.out.println("get date for Recorded Call details table is:" + mArrayData.get(i).getmDuration());
				}
			}
		}
		// The empty view appears only when no row had the flag "Y", which includes an empty
		// provider result.
		if (!showNoDataFlag) {
			nodata.setVisibility(View.VISIBLE);
		} else {
			nodata.setVisibility(View.GONE);
		}
	}

	/**
	 * this function is used to initiate the variables..
	 */
	private void getControls() {
		mCallerMessageDetailsListView = (ListView) view
				.findViewById(R.id.mCallerMessageDetailsList);
	}

	/**
	 * it will be called when the user click the mDeleteButton
	 * 
	 * @param tag
	 *            tag (like m_date) which is set at the time of listView
	 *            item is created
	 */
	public void deleteAction(final String tag) {

		// Posted to a Handler so the dialog is built after the current click handling returns.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				// Reloads the list first so it matches the database before the confirmation
				// appears.
				onResume();
				final CustomAlertDialog dialog = new CustomAlertDialog();
				dialog.showDailog(getActivity(), true, false, true);
				dialog.setAlertTitle("Alert");
				dialog.setAlertMessage("Are You Sure You want to delete?");
				dialog.getButtonLeft().setText("YES");
				dialog.getButtonRight().setText("NO");

				dialog.getButtonLeft().setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The row's date is its key. The same tag removes the database row
								// and the cached file named tag + ".mp3", then onResume reloads
								// the list so the row disappears.
								String sql = "DELETE from "
										+ Utility.callerMessageDetailsDao
												.getTablename()
										+ " WHERE M_DATE=?";
								Utility.db.execSQL(sql, new Object[] { tag });
								Utility.deleteFileFromCache(getActivity(), tag + ".mp3");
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
	 * it will be called from the on item click fn. while user wants to play the
	 * message
	 * 
	 * @param tag
	 *            tag (like m_date) which is set at the time of listView
	 *            item is created
	 * 
	 */
	public void playButton(final View v, final String tag) {

		// Marks the message as selected the first time it is played; if the status tag is already
		// "Selected", no update or reload happens. The update key comes from the mPlay tag, which
		// the adapter sets to the same date as tag.
		if (!v.getTag(R.string.buttonstate).equals("Selected")) {
			ContentValues values = new ContentValues();
			values.put("M_Status", "Selected");
			Utility.db.update(Utility.callerMessageDetailsDao.getTablename(),
					values, "M_DATE=?",
					new String[] { v.getTag(R.id.mPlay).toString() });
			onResume();
		}
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				// Any dismissal of the dialog ends in this listener, which stops the current
				// controller.
				CustomDialog
						.showDialog(getActivity())
						.setOnDismissListener(
								new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(
											DialogInterface dialog) {
										mAudioSeekBarController.stop();

									}
								});
				try {
					// The recording is read from the data directory as tag + ".mp3", so its file
					// name follows the same date key used for deletion.
					mAudioSeekBarController = new AudioSeekBarController(Utility.getDataDir(getActivity())
							+ "/" + tag
							+ ".mp3");
					
					System.out.println("file path  "+Utility.getDataDir(getActivity())
							+ "/" + tag
							+ ".mp3");
					CustomDialog.getSeekBar().setOnSeekBarChangeListener(mAudioSeekBarController);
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

				// Playback starts at once and is bound to the dialog's seek bar.
				mAudioSeekBarController.startPlayer(CustomDialog.getSeekBar());
				CustomDialog.getPlayButton().setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The button both restarts and stops. When labelled "Play again"
								// (set by stopdata) it restarts playback and becomes "Stop";
								// otherwise it stops playback and closes the dialog.
								if (CustomDialog.getPlayButton().getText().toString().equalsIgnoreCase("Play again")) {
									mAudioSeekBarController.startPlayer(CustomDialog.getSeekBar());
									CustomDialog.getPlayButton().setText("Stop");
								} else {
									mAudioSeekBarController.stop();
									CustomDialog.dismiss();
								}
							}
						});

			}
		});

	}

	@Override
	public void onResume() {
		// Re-registers this instance as the static click target each time the fragment resumes.
		mRecordedCallDetail = this;
		setDataInListFormDataBase();
		mRecordedCallDetailsAdapter.notifyDataSetChanged();
		super.onResume();
	}

	/**
	 * Performs the same reload as onResume, without the lifecycle call or the static reassignment;
	 * the delayed refresh in getResumeCall uses it.
	 */
	public void referesh() {
		setDataInListFormDataBase();
		mRecordedCallDetailsAdapter.notifyDataSetChanged();

	}

	/**
	 * @param v
	 *            the clicked view
	 */
	@Override
	public void getClickEventFromFragmentActivity(View v) {
		// Both actions go through the static instance and use the row's date. Delete reads the
		// plain tag, and play reads the tag stored under R.id.mPlay.
		switch (v.getId()) {
		case R.id.mDeleteButton:
			getCallerMessageDetails().deleteAction(v.getTag().toString());
			break;
		case R.id.mPlayButton:
			getCallerMessageDetails().playButton(v,
					v.getTag(R.id.mPlay).toString());
			break;
		default:
			break;
		}
	}

	public static RecordedCallDetail getCallerMessageDetails() {
		return mRecordedCallDetail;
	}

	@Override
	public void getResumeCall() {
		// Reloads the list 4000 ms later, once the ended call is stored (getLastLogDetails reads the
		// call log after 2000 ms), without holding up the UI thread.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Skips the refresh if the fragment is no longer attached after the 4000 ms wait.
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {

						@Override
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

		// Relabels the dialog button so that its next press restarts playback instead of closing
		// the dialog.
		CustomDialog.getPlayButton().setText("Play again");

	}

}
