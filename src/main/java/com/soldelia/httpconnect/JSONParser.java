/*
 * Opens one HttpURLConnection per call and writes a JSON body only for POST. It then reads the
 * whole answer line by line into one string and parses that as a JSON object. The connection is
 * disconnected in finally whether the call succeeds or fails.
 */
package com.soldelia.httpconnect;

import android.util.Log;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one JSON request and parses the JSON answer. With "POST" the object is the request body.
 * Returns null when the request or the parse fails.
 */
public class JSONParser {

	public JSONObject makeHttpRequest(String url, String method, JSONObject params) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			// params is read only here; a null params with POST throws, and the catch turns that
			// into a null result.
			if (method.equalsIgnoreCase("POST")) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json");
				OutputStream out = connection.getOutputStream();
				out.write(params.toString().getBytes("UTF-8"));
				out.close();
			}
			// For an HTTP status of 400 or above, getInputStream throws, so an error answer also
			// ends in the catch and returns null.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "UTF-8"));
			StringBuilder answer = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				answer.append(line).append('\n');
			}
			reader.close();
			return new JSONObject(answer.toString());
		} catch (Exception e) {
			Log.e("JSONParser", "request to " + url + " failed", e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
