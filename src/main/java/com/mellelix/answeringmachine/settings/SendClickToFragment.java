/*
 * Callback contract for passing a view click and a resume signal on to whoever implements it.
 */
package com.mellelix.answeringmachine.settings;

import android.view.View;

public interface SendClickToFragment {
	public void getClickEventFromFragmentActivity(View v);
	
	public void getResumeCall();

}
