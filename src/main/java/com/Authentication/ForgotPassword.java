/*
 * Resets a forgotten password by e-mail. The screen pre-fills the address from
 * GlobalTasks.getEmail, and each tap on the reset button starts a new ResetPassword task. That
 * task sends a GET to reset_password/ with the e-mail as a query parameter. On 200 it shows a
 * confirmation and clears the field. On 400 it reads a JSON error code from the body and picks a
 * message. Any other outcome shows a generic error followed by the status code.
 */
package com.Authentication;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.abc.resfree.GlobalTasks;
import com.abc.resfree.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword extends ActionBarActivity {

	EditText textForgotPassword;
	Resources resources;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password_screen);
		getSupportActionBar().hide();
		context = this;
		resources = getResources();

		textForgotPassword = (EditText) findViewById(R.id.text_forgot_password);
		textForgotPassword.setText(GlobalTasks.getEmail(this));		
		
		findViewById(R.id.btn_reset_password).setOnClickListener(new View.OnClickListener() 
		{
				@Override
				public void onClick(View v) 
				{
					new ResetPassword().execute();					
				}
		});
		
	}
	
	/**
	 * Sends an analytics screen view named "Reset Password Screen" every time the activity starts.
	 */
	@Override
	public void onStart() 
	{
		super.onStart();
		   EasyTracker easyTracker = EasyTracker.getInstance(this);
		   easyTracker.set("&cd","Reset Password Screen");		
		   easyTracker.send(MapBuilder.createAppView().build());
	}
	

	class ResetPassword extends AsyncTask<Void,Void, Void> 
	{

		ProgressDialog dialog;
		HttpResponse response;
		/**
		 * 1010 is not one of the codes onPostExecute checks, so when the request throws, the
		 * generic branch runs and shows that number.
		 */
		int responseCode = 1010;
		String errorMessage, errorCode;
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			dialog = new ProgressDialog(context);
			dialog.setCancelable(false);
			dialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... params) 
		{

			try 
			{
				HttpClient httpclient = new DefaultHttpClient();
				response = httpclient.execute(new HttpGet(GlobalTasks.SERVER_URL + "reset_password/?email=" + URLEncoder.encode(textForgotPassword.getText().toString(), "UTF-8")));
				responseCode = response.getStatusLine().getStatusCode();								
			}
			catch (Exception e)
			{
				// Every exception lands here and leaves responseCode at 1010, with response
				// possibly still null.
				Log.d("[GET REQUEST]", "Network exception", e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			
			super.onPostExecute(result);
			dialog.dismiss();
			
			if(responseCode == 200)
			{
				GlobalTasks.showToastMessage(getResources().getString(R.string.auth_reset_password_message), ForgotPassword.this, 2);
				textForgotPassword.setText("");
			}
			else if(responseCode == 400)
			{
				// A 400 reply is expected to carry {"error": ...} on its first line; only that
				// line is read.
				String json = null;
				BufferedReader reader;
				String messages = null;
				
				try 
				{
					reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(),"UTF-8"));
					json = reader.readLine();
				}
				catch (IOException e1) {
					e1.printStackTrace();
				}
				// A body that is no JSON, or none, reads as one without an error.
				JSONObject errorObject = new JSONObject();
				
				try 
				{
					errorObject = new JSONObject(json);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				
				// With no "error" key, messages stays null and is passed to Error.fromJson as is.
				if(errorObject.has("error"))
				{
					try 
					{
						messages = errorObject.getString("error");
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
					
				com.QualeTra.Error error = com.QualeTra.Error.fromJson(messages);						
				
				Log.d("ForgotPassword",""+json);
				Log.d("ForgotPassword",""+responseCode);
				Log.d("ForgotPassword",""+error.getMessage());
				Log.d("ForgotPassword",""+error.getCode());
				
				errorCode = error.getCode();
				errorMessage = error.getMessage();
				
				// Codes are compared ignoring case; invalid_params is shown as "user does not
				// exist", and both known codes put focus back on the e-mail field.
				if(errorCode.equalsIgnoreCase("invalid_params"))
				{
					GlobalTasks.showToastMessage(resources.getString(R.string.auth_user_user_does_not_exists), ForgotPassword.this, 1);
					textForgotPassword.requestFocus();			
				}
				else if(errorCode.equalsIgnoreCase("email_failed"))
				{
					GlobalTasks.showToastMessage(resources.getString(R.string.auth_forgot_password_email_failed), ForgotPassword.this, 1);
					textForgotPassword.requestFocus();			
				}	
				else
				{
					// Unknown 400 codes fall back to the generic message, so the user sees it
					// followed by " 400".
					GlobalTasks.showToastMessage(getResources().getString(R.string.server_some_error_occurred)+" "+responseCode, ForgotPassword.this, 1);					
				}				
				
			}					
			else
			{
				GlobalTasks.showToastMessage(getResources().getString(R.string.server_some_error_occurred)+" "+responseCode, ForgotPassword.this, 1);
			}
		}
	}
}
