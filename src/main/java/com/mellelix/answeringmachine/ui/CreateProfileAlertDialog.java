/*
 * Builds a plain Dialog holding a text box, a message label and two buttons, and hands the views
 * back through getters so the caller can attach its own click handling. showDailog must run first,
 * because it creates the dialog and looks up every view. Until then the getters return null, and
 * dismissDialog and setAlertMessage throw. Each later call replaces the dialog and views held by
 * the instance.
 */
package com.mellelix.answeringmachine.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mellelix.answeringmachine.R;

public class CreateProfileAlertDialog {

	TextView message,tilte;
	Button b1;
	private Button b2;
	Dialog alert;
	private EditText mTextBox;
	
	

    public void showDailog(Context context,Boolean showLeftButton,boolean showCancelButton) {
    	
    	alert=new Dialog(context);
    	
    	alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    	// Clearing these two flags lets the window take focus and input-method focus, so the
    	// EditText can bring up the soft keyboard.
    	alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|
    		    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    	alert.show();
		
		alert.setContentView(R.layout.create_message1);
		
		message=(TextView) alert.findViewById(R.id.mMessage);
		
		b1 = (Button)alert.findViewById(R.id.mCreateMessageButton); 
		mTextBox=(EditText) alert.findViewById(R.id.mCreateMessage);
		
		// The flags only turn buttons on: false leaves the layout's own visibility in place. A
		// null Boolean throws on unboxing.
		if(showLeftButton)
			b1.setVisibility(View.VISIBLE);
		
		b2 = (Button) alert.findViewById(R.id.mCancel);
		if(showCancelButton)
			b2.setVisibility(View.VISIBLE);
		
		
    }
    
    public Button getButtonLeft()
    {
    	return b1;
    }
    
    
    public   Button getButtonCancel()
    {
    	return b2;
    }
    public void dismissDialog()
    {
    	alert.dismiss();
    }
    
    public EditText getEditText()
    {
    	return mTextBox;
    }
    
    public void setAlertMessage(String msg)
    
    {
    	   message.setText(msg);
  }
}
