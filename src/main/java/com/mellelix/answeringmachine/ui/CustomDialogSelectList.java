/*
 * Shows a dialog listing strings through a CsAdapter, with a title and an optional create-message
 * button, and holds the dialog and its views statically for later access. showDialog must run
 * first. The list getter, setTitle, getmCreateMessage and dimiss all use the references it stores,
 * and each new call replaces them.
 */
package com.mellelix.answeringmachine.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mellelix.answeringmachine.R;

import java.util.List;

public class CustomDialogSelectList {
	static Dialog dialog;
	private static Button mCreateMessage;

	private static Activity mActivity;

	static ListView lv;
	
	private static TextView mTitmeText;
	
  public static Dialog showDialog(Context ctx,List<String> list,boolean showCreateMessage)
	{
		// ctx must be an Activity; any other Context throws ClassCastException here.
		mActivity=(Activity) ctx;
		dialog=new Dialog(ctx);
		dialog.setContentView(R.layout.cusotm_select_list);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.show();
	
		lv=(ListView)dialog.findViewById(R.id.mSelectList);
		
		lv.setAdapter(new CsAdapter(mActivity, list));
		mTitmeText=(TextView)dialog.findViewById(R.id.mTitleDialog);
		mCreateMessage=(Button) dialog.findViewById(R.id.mCreateMesasge);
		
		// GONE removes the button from the layout entirely. When true, the button keeps whatever
		// visibility the layout gives it.
		if(!showCreateMessage)
			mCreateMessage.setVisibility(View.GONE);
		
		
		return dialog;
	}
  public static ListView gtListView()
  {
	  return lv;
  }
  
  public static void dimiss()
  {
	 dialog.dismiss(); 
  }
  
  public static void setTitle(String title)
  {
	  mTitmeText.setText(title);
  }
  
  
  
  public static Button getmCreateMessage() {
		return mCreateMessage;
	}
}
