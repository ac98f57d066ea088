/*
 * Sets the signed-in user's username on the server. It shows the given progress bar while it runs,
 * then posts the username to update_profile/ with the authorization header that GlobalTasks holds.
 * On 200 it records USERNAME_SET in shared preferences, opens MainActivity and finishes the
 * calling activity. A 400 is decoded into an error code for duplicate e-mail or username, a 401
 * shows an unauthorized message, and anything else shows a generic error with the code. The
 * progress bar is hidden again on every outcome.
 */
package com.BellaDor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.abc.resfree.GlobalTasks;
import com.abc.resfree.MainActivity;
import com.abc.resfree.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserNameUpdate extends AsyncTask<Void,Void,Void> {

	ProgressBar progressBar;
	HttpResponse response;
	String username;
	String TAG = "UserNameUpdate" ;
	/**
	 * Stays 0 when the request throws, which sends onPostExecute to the generic branch.
	 */
	int response_code;
	/**
	 * Starts non-null, so when the error cannot be decoded the two comparisons below simply fail
	 * and no message is shown.
	 */
	String errorCode = "";
	Activity activity;
	
	/**
	 * The context must be an Activity, because it is cast here and later used to start
	 * MainActivity and to finish itself.
	 */
	public UserNameUpdate(String username,ProgressBar pb,Context context)
	{
		this.username = username;
		this.progressBar = pb;
		this.activity = (Activity) context;
	}
	
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		progressBar.setVisibility(View.VISIBLE);
	}
	
	
	@Override
	protected Void doInBackground(Void... params) 
	{
		
		HttpClient httpclient = new DefaultHttpClient();
	    HttpPost httppost = new HttpPost(GlobalTasks.SERVER_URL + "update_profile/");
		// The authorization header name and value are read from GlobalTasks when the request is
		// built.
		httppost.setHeader(GlobalTasks.AUTHORIZATION_TOKEN_KEY,GlobalTasks.AUTHORIZATION_TOKEN_VALUE);
		
		try 
		{
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("username", username));
	        
	        try 
	        {
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			}
	        catch (UnsupportedEncodingException e1) 
	        {
				e1.printStackTrace();
			}

	        response = httpclient.execute(httppost);
	        response_code = response.getStatusLine().getStatusCode();		
	        Log.d(TAG,"UserName Update : "+ response_code);
			
		}
		catch (IOException e1) {
			e1.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
		
	}
	
	
	@Override
	protected void onPostExecute(Void result) 
	{
		super.onPostExecute(result);

		if(response_code == 200)
		{			
			// commit writes the flag synchronously, before MainActivity is started and this
			// activity is finished.
			activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("USERNAME_SET", true).commit();
			Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
		else if(response_code == 400)
		{
			// A 400 body should be single-line JSON {"error": {"code": ...}}, as for the other calls,
			// and only its first line is read. Codes other than the two handled below show no message.
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(),"UTF-8"));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			String json = null;
			try {
				json = reader.readLine();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// A body that is no JSON, or none, reads as one without an error.
			JSONObject errorObject = new JSONObject();
			try {
				errorObject = new JSONObject(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.d("SignupFragment",""+json);
			// getString throws JSONException when the body has no "error" key, which leaves
			// errorCode as "".
			try {
				Log.d("SignupFragment","Error : "+errorObject.getString("error"));
				errorCode = com.QualeTra.Error.fromJson(errorObject.getString("error")).getCode();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(errorCode.equalsIgnoreCase("user_email_exists"))
			{
				GlobalTasks.showToastMessage(activity.getResources().getString(R.string.auth_user_email_exists), activity, 1);
			}
			else if(errorCode.equalsIgnoreCase("user_username_exists"))
			{
				GlobalTasks.showToastMessage(activity.getResources().getString(R.string.auth_user_username_exists), activity, 1);
			}
			
		}
		else if(response_code == 401)
		{
			GlobalTasks.showToastMessage(activity.getResources().getString(R.string.server_error_unauthorized), activity, 1);
		}
		else
		{
			GlobalTasks.showToastMessage(activity.getResources().getString(R.string.server_some_error_occurred)+" "+response_code, activity, 1);
		}	
	
		// Runs after every branch, including the 200 branch that has just finished the activity.
		progressBar.setVisibility(View.GONE);
		
	}

}
