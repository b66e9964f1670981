/*
 * Binds each CallLogBean in a list owned by the fragment to a message row, showing the caller,
 * day, date, duration and time. It also stores the row's date in tags on the delete, play and
 * share buttons, which the fragment's click dispatch reads to find the message. The list is held
 * by reference, so the fragment clears and refills that same list and then calls
 * notifyDataSetChanged to redraw.
 */
package com.mellelix.answeringmachine.callermessage;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellelix.answeringmachine.R;
import com.mellelix.answeringmachine.utils.Utility;

import java.util.List;

public class CallerMessageDetailsListAdapter extends BaseAdapter {
	public static final int PLAYBUTTONSTATE = 1;
	public static final int UNIQUEID = 2;
	private Context mContext;
	private List<CallLogBean> mCallerMessageDetailsList = null;

	/**
	 * The given list is kept as is, and its size is read here, so a null list fails at
	 * construction.
	 */
	public CallerMessageDetailsListAdapter(Context context,
			List<CallLogBean> callerMessageDetailsList) {
		this.mContext = context;
		this.mCallerMessageDetailsList = callerMessageDetailsList;
		System.out.println("mCallerMessageDetailsList size:::"
				+ mCallerMessageDetailsList.size());
	}

	@Override
	public int getCount() {
		return mCallerMessageDetailsList.size();
	}

	@Override
	public Object getItem(int position) {

		return mCallerMessageDetailsList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CallLogBean entry = mCallerMessageDetailsList.get(position);
		View row = convertView;
		if (row == null) {
			// Inflation needs mContext to be an Activity; a recycled convertView skips this and is
			// refilled below.
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			row = inflater.inflate(R.layout.caller_message_listview_items,
					parent, false);
		}
		System.out
				.println("entry.getmCallerName()::" + entry.getmCallerName());
		System.out.println("entry.getmCaller()::" + entry.getmCaller());
		System.out.println("entry.getmType()::" + entry.getmType());
		System.out.println("entry.getmDate()::" + entry.getmDate());
		System.out.println("entry.getmStaus()::" + entry.getmStaus());
		System.out.println("entry.getmRecordedFile()::"
				+ entry.getmRecordedFile());
		TextView name = (TextView) row.findViewById(R.id.mCallerName);
		// The number is shown unless it is empty or the literal text "null", in which case the
		// stored caller name is used.
		if (entry.getmCaller().equals("null") || entry.getmCaller().equals("")) {
			name.setText(entry.getmCallerName());
		} else {
			name.setText(entry.getmCaller());
		}
		final ImageView mdelete = (ImageView) row
				.findViewById(R.id.mDeleteButton);
		// The delete click handler reads this plain, unkeyed tag as the message date.
		mdelete.setTag(entry.getmDate());
		final ImageView mPlayButton = (ImageView) row
				.findViewById(R.id.mPlayButton);
		mPlayButton.setTag(R.string.uniquickid, entry.getmDate());
		mPlayButton.setTag(R.string.phoneId, entry.getmCaller());
		final ImageView mShareButton = (ImageView) row
				.findViewById(R.id.mShareButton);
		mShareButton.setTag(R.string.uniquickid, entry.getmDate());
		RelativeLayout mCaller_message_rowBg = (RelativeLayout) row
				.findViewById(R.id.mCaller_message_rowBg);
		// Every row gets the same selected background colour, whatever its status.
		mCaller_message_rowBg.setBackgroundColor(mContext.getResources()
				.getColor(R.color.callDetailsBgSelected));
		// If anything in this block throws, such as a formatted date shorter than six characters,
		// the trace is printed and any view not yet set keeps what a recycled row showed before.
		try {

			if (!Utility.isExternalStorageWritable()) {
				mShareButton.setVisibility(View.GONE);
			} else {
				mShareButton.setVisibility(View.VISIBLE);
			}
			// The play button's R.id.mPlay tag and the share button's R.id.mShareButton tag hold
			// the date the click dispatch reads; buttonstate tells the play handler whether the
			// message is already Selected.
			mPlayButton.setTag(R.string.buttonstate, entry.getmStaus());
			mPlayButton.setTag(R.id.mPlay, entry.getmDate());
			mShareButton.setTag(R.string.buttonstate, entry.getmStaus());
			mShareButton.setTag(R.id.mShareButton, entry.getmDate());
			String mDate = Utility.MillisecondToDate(entry.getmDate());
			TextView dayDate = (TextView) row
					.findViewById(R.id.mCallerDayOfDate);
			// Day and date are cut from fixed positions: for a string starting "Mon 05",
			// characters 0–3 give "Mon" and 4–6 give "05".
			dayDate.setText(mDate.substring(0, 3));
			TextView callerDate = (TextView) row.findViewById(R.id.mCallerDate);
			callerDate.setText(mDate.substring(4, 6));
			TextView duration = (TextView) row.findViewById(R.id.mDuration);
			duration.setText(entry.getmDuration());
			TextView time = (TextView) row.findViewById(R.id.mTime);
			time.setText(Utility.getTimeInAmOrPm(mDate));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return row;
	}

}
