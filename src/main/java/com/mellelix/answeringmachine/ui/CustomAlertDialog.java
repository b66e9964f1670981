/*
 * Wraps an AlertDialog whose content is replaced by a custom layout with a title, a message and up
 * to three buttons, and exposes the buttons through getters for the caller to wire up. showDailog
 * must be called before any other method, since it creates the dialog and fills every field. The
 * setters and dismissDialog then act on the most recently shown dialog.
 */
package com.mellelix.answeringmachine.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mellelix.answeringmachine.R;

public class CustomAlertDialog {

	TextView message,tilte;
	Button b1,b2,b3;
	AlertDialog alert;
	
	@SuppressLint("InlinedApi")
	public void showDailog(Context context,Boolean showLeftButton,Boolean showMiddleButton,Boolean showRightButton) {
    	
    	alert=new AlertDialog.Builder(context).create();
    	alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    	// show() runs before setContentView because AlertDialog installs its own layout when first
    	// shown, and a custom layout set earlier would be replaced.
    	alert.show();
    	
		alert.setContentView(R.layout.custom_alert_dialog_theme);
		
		tilte=(TextView) alert.findViewById(R.id.alert_dialog_tilte);
		message=(TextView) alert.findViewById(R.id.alert_dialog_message);
		
		b1 = (Button)alert.findViewById(R.id.mleft); 
		
		// Each flag can only make its button visible; false keeps the layout default. The Boolean
		// arguments must not be null, or unboxing throws.
		if(showLeftButton)
			b1.setVisibility(View.VISIBLE);
		
		b2 = (Button) alert.findViewById(R.id.mmiddle);
		if(showMiddleButton)
			b2.setVisibility(View.VISIBLE);
		
		b3=(Button) alert.findViewById(R.id.mright);
		
		if(showRightButton)
			b3.setVisibility(View.VISIBLE);
    }
    
    public Button getButtonLeft()
    {
    	return b1;
    }
    
    
    public   Button getButtonMiddle()
    {
    	return b2;
    }
    
    public   Button getButtonRight()
    {
    	return b3;
    }
    
    
    
    public void dismissDialog()
    {
    	alert.dismiss();
    }
    
    public void setAlertTitle(String title)
    
    {
    	   tilte.setText(title);
    }
    public void setAlertMessage(String msg)
    
    {
    	   message.setText(msg);
  }
}
