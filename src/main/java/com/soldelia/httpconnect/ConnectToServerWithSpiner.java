/*
 * Runs one HTTP request through JSONParser while showing a modal progress dialog. The caller must
 * call extConnectToServer before execute, because onPreExecute needs the context and
 * doInBackground needs url, method and params. Any exception in the background is kept and
 * reported through callFailed; otherwise the response text goes to callFinished once the dialog
 * has been dismissed.
 */
package com.soldelia.httpconnect;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

public class ConnectToServerWithSpiner extends AsyncTask<JSONObject,String,String>{
	   
		private String url;
		private JSONObject params;
		private String method;
		private  Callback callback;
		private Context context;
		private ProgressDialog pDialog;
		/**
		 * This is written on the background thread and read in onPostExecute, which AsyncTask runs
		 * after doInBackground has finished.
		 */
		private Exception exception;
	   

	public void  extConnectToServer(Context context,Callback httpResponseImpl,String url,JSONObject params,String method){
		this.url = url;
		this.params = params;
		this.context = context;
        this.callback = httpResponseImpl;
		this.method = method;
	
	}
	
	protected void onPreExecute() {
		super.onPreExecute();
		// The context must be able to show a dialog, such as an Activity.
		pDialog = new ProgressDialog(context);
		pDialog.setMessage("Loading. Please wait...");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);
		pDialog.show();
       
    }
	@Override
	protected String doInBackground(JSONObject...args) {
		
         JSONObject json = null;
         try {
 	         JSONParser jsonParser = new JSONParser();
 	         json = jsonParser.makeHttpRequest(url, method,
 	                 params);
 	         // Check log cat for JSON response
 	         Log.d("All Products: ", json.toString());
          }catch (NullPointerException e) {
        	  // If makeHttpRequest returns null, json.toString() throws here, so the caller gets
        	  // callFailed instead of a null response.
        	  Log.e("Doinbg error", e.getMessage());        
        	  exception = e;
 		}catch (Exception e) {
           Log.e("Doinbg error", e.getMessage());        
           exception = e;
 		}
         return json != null ? json.toString() : null;
        
	}
	@Override
	protected void onPostExecute(String file_url) {
		pDialog.dismiss();
        try {
				// A stored exception takes priority, so callFinished runs only when the request
				// completed without one.
				if (exception != null) {
					callback.callFailed(exception);
				} else {
					callback.callFinished(file_url);
				}
		} catch (Exception e) {
	        Log.e("Doinbg error", e.getMessage());        
		}
	}
/**
 * Callback class
 *
 */
public static class Callback {
	    /**
	    * Called when HTTP call is done.
	    *
	    * @param file_url returned response text
	    */
	   public void callFinished( String file_url ) {
		   
	   }

    /**
	 * Called when HTTP call could not execute properly.
	 * 
	 * @param exception the exception
	 * @return true if the given exception was processed here, false otherwise
	 */
	public boolean callFailed(Exception exception) {
		// Subclasses override this; onPostExecute ignores the returned value.
		return true;
	}
}
}
