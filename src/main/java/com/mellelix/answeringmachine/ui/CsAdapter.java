package com.mellelix.answeringmachine.ui;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Rows of CustomDialogSelectList: one line of text for each entry.
 */
public class CsAdapter extends ArrayAdapter<String> {

	public CsAdapter(Activity activity, List<String> list) {
		super(activity, android.R.layout.simple_list_item_1, list);
	}
}
