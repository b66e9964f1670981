package com.soldelia.httpconnect;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

public class ConnectToServer extends AsyncTask<JSONObject,String,String>{
	    
	   
		private String url;
		private JSONObject params;
		private String method;
		private  Callback callback;

		
	public void  extConnectToServera(Callback httpResponseImpl,String url,JSONObject params,String method){
		this.url = url;
		this.params = params;
		this.callback = httpResponseImpl;
		this.method = method;
	
	}
	
	protected void onPreExecute() {
		super.onPreExecute();
    }
	@Override
	protected String doInBackground(JSONObject... args) {
		
         JSONObject json = null;
         
         try {
	         JSONParser jsonParser = new JSONParser();
	 		System.out.println("url :"+url);
	         // getting JSON object
	         json = jsonParser.makeHttpRequest(url, method,
	                 params);
	         // Check log cat for JSON response
	         Log.d("All Products: ", json.toString());

         }catch (NullPointerException e) {
       	  Log.e("Doinbg error", e.getMessage());        
		}catch (Exception e) {
          Log.e("Doinbg error", e.getMessage());        
		}
         return json != null ? json.toString() : null;
       
	}
	@Override
	protected void onPostExecute(String file_url) {
        try {
				callback.callFinished(file_url);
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
	   public void callFinished(String file_url ) {
		   
	   }

    /**
	 * Called when HTTP call could not execute properly.
	 * 
	 * @param exception the exception
	 * @return true if the given exception was processed here, false otherwise
	 */
	public boolean callFailed(Exception exception) {
		return true;
	}
}
}
