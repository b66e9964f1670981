/*
 * Binds each CallLogBean of the fragment's shared list to a row view. It stores the row's date on
 * the delete and play buttons so that click handlers can find both the database row and the
 * recording file. Row views are recycled, so every text and tag is set again on each getView call.
 */
package com.mellelix.answeringmachine.callermessage;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellelix.answeringmachine.R;
import com.mellelix.answeringmachine.utils.Utility;

import java.util.List;

public class RecordedCallDetailsAdapter extends BaseAdapter {
	private List<CallLogBean> mCallerMessageDetailsList;
	public static final int PLAYBUTTONSTATE = 1;
	public static final int UNIQUEID = 2;
	private Context mContext;

	/**
	 * The context must be an Activity, because getView casts it to inflate rows. The list is kept
	 * by reference, so the owner's changes appear after notifyDataSetChanged.
	 */
	public RecordedCallDetailsAdapter(Context context,
			List<CallLogBean> mCallerMessageDetailsList) {
		mContext = context;
		this.mCallerMessageDetailsList = mCallerMessageDetailsList;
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
		// The id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CallLogBean entry = mCallerMessageDetailsList.get(position);
		// Inflates a new row only when no recycled view is offered.
		if (convertView == null) {
			convertView = ((Activity) mContext).getLayoutInflater().inflate(
					R.layout.recorded_message_listview_items, parent, false);
		}

		TextView name = (TextView) convertView.findViewById(R.id.mCallerName);
		name.setText(entry.getmCallerName());

		ImageView mdelete = (ImageView) convertView
				.findViewById(R.id.mDeleteButton);
		mdelete.setTag(entry.getmDate());
	
		ImageView mPlayButton = (ImageView) convertView
				.findViewById(R.id.mPlayButton);
		mPlayButton.setTag(R.string.uniquickid, entry.getmDate());

		RelativeLayout mCaller_message_rowBg = (RelativeLayout) convertView
				.findViewById(R.id.mCaller_message_rowBg);
		// Every row gets the same selected background colour, whatever its status.
		mCaller_message_rowBg.setBackgroundColor(mContext.getResources()
				.getColor(R.color.callDetailsBgSelected));

		// If any step here throws, the stack trace is printed and the rest of the block is
		// skipped; texts not yet set keep whatever the recycled view last showed.
		try {
			mPlayButton.setTag(R.string.buttonstate, entry.getmStaus());
			mPlayButton.setTag(R.id.mPlay, entry.getmDate());
			// Day and date come from fixed positions in the formatted string: characters 0 to 2
			// and characters 4 to 5. The time is derived from the same string.
			String mDate = Utility.MillisecondToDate(entry.getmDate());
			TextView dayOfDate = (TextView) convertView
					.findViewById(R.id.mCallerDayOfDate);
			dayOfDate.setText(mDate.substring(0, 3));
			TextView date = (TextView) convertView
					.findViewById(R.id.mCallerDate);
			date.setText(mDate.substring(4, 6));

			TextView duration = (TextView) convertView
					.findViewById(R.id.mDuration);
			duration.setText(entry.getmDuration());

			TextView time = (TextView) convertView.findViewById(R.id.mTime);
			time.setText(Utility.getTimeInAmOrPm(mDate));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

}
