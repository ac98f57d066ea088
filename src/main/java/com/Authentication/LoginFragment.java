/*
 * Shows the e-mail and password login form. Its fields are wired in onViewCreated: a link opens
 * ForgotPassword, and a checkbox toggles password masking. A login click first checks the e-mail
 * format, then for an empty password, then for a network connection. Only then does it start
 * Login, which posts email and raw_password to login/. Login reads those values from the
 * fragment's fields, which the click sets just before it starts. On 200 the first line of the
 * reply goes to JsonParseResume tagged "email". A 401 or a 400 error code maps to a specific
 * message, and anything else gets a generic error.
 */
package com.Authentication;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.abc.resfree.GlobalTasks;
import com.abc.resfree.JsonParseResume;
import com.abc.resfree.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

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

public class LoginFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * email and password are copied from the inputs in onClick before Login starts and read on its
	 * worker thread; errorCode, errorMessage and userJson are filled only in onPostExecute.
	 */
	String email,password,errorMessage=null,errorCode = null, userJson;
	Context context;
	Button btnLogin;
	EditText editTextEmail,editTextPassword;
	Resources resources;
	CheckBox showOrHidePassword;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) 
	{
		 View view = inflater.inflate(R.layout.login_screen, container,false);
		 // context and resources are captured here and used later by Login for its dialog and
		 // messages, so the view must be created before a login runs.
		 context = getActivity();
		 resources= getActivity().getResources();
		 
		 return view;    
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		View forgotPassword = view.findViewById(R.id.forgot_password);
		editTextEmail = (EditText) view.findViewById(R.id.login_email_text);
		editTextPassword = (EditText) view.findViewById(R.id.login_password_text);
		showOrHidePassword = (CheckBox) view.findViewById(R.id.show_or_hide_password);
		btnLogin = (Button) view.findViewById(R.id.login_button);
		btnLogin.setOnClickListener(this);
		// Pre-fills the e-mail from GlobalTasks.getEmail each time the view is created.
		editTextEmail.setText(GlobalTasks.getEmail(getActivity()));

		forgotPassword.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(context, ForgotPassword.class);
				startActivity(intent);
			}
		});
		
		showOrHidePassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{		
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
			{
				// If the checkbox is checked, mask the password characters, else show them.
		        if (isChecked) 
		        {     
		        	editTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		        }
		        else 
		        {
		        	editTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());                
		        }
		    }
		});
		
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onClick(View view) 
	{
		switch (view.getId()) 
		{
		
		case R.id.login_button:
			
			email = editTextEmail.getText().toString();
			password = editTextPassword.getText().toString();
			
			// The e-mail is checked first, so when both inputs are bad only the e-mail message
			// shows and the e-mail field gets focus.
			if(!GlobalTasks.isValidEmail(email))
			{
				GlobalTasks.showToastMessage(getResources().getString(R.string.auth_invalid_email), context, 1);
				editTextEmail.requestFocus();
			}			
			else if(password.equalsIgnoreCase(""))
			{
				GlobalTasks.showToastMessage(getResources().getString(R.string.auth_invalid_password), context, 1);
				editTextPassword.requestFocus();	
			}
			else
			{
				// Without a network, no task starts, so no progress dialog appears.
				if(GlobalTasks.isNetworkOnline(context))
				{
					new Login().execute();
				}
				else
				{
					GlobalTasks.showToastMessage(resources.getString(R.string.network_error_message), getActivity(), 1);
				}
			}
			break;
		}
	}

	
	@Override
	public void onStart() 
	{
		super.onStart();
		   EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		   easyTracker.set("&cd","Login Screen");		
		   easyTracker.send(MapBuilder.createAppView().build());
	}

	
	private class Login extends AsyncTask<Void,Void,Void> 
	{

		/**
		 * response_code stays 0 when the request throws, which leads to the generic message with
		 * "0" appended.
		 */
		int response_code = 0 ;
		HttpResponse response = null ;
		ProgressDialog dialog;
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			dialog = new ProgressDialog(context);	
			dialog.setMessage(resources.getString(R.string.auth_login_progress));
			dialog.setCancelable(false);
			dialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... params) 
		{
			
			HttpClient httpclient = new DefaultHttpClient();
		    HttpPost httppost = new HttpPost(GlobalTasks.SERVER_URL + "login/");
			
			try 
			{
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		        nameValuePairs.add(new BasicNameValuePair("email", email));
		        // The server expects the password under the field name raw_password.
		        nameValuePairs.add(new BasicNameValuePair("raw_password", password));	        
		        
		        try 
		        {
					// If encoding fails, the entity is left unset and the POST is still sent,
					// without a body.
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				}
		        catch (UnsupportedEncodingException e1) 
		        {
					e1.printStackTrace();
				}

		        response = httpclient.execute(httppost);
		        response_code = response.getStatusLine().getStatusCode();		        		        
		        Log.d("LoginFragment",""+response_code);

			    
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
			dialog.dismiss();
			
			if(response_code == 200)
			{
				// The success toast is shown before the reply body is read and parsed.
				GlobalTasks.showToastMessage(resources.getString(R.string.auth_signup_success), getActivity(), 1);
				
				BufferedReader reader;
				try 
				{
					reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(),"UTF-8"));
					try {
						// Only the first line of the body is read and passed to JsonParseResume; a
						// read failure leaves userJson unchanged and skips the parse.
						userJson=reader.readLine();	
						JsonParseResume parseResume = new JsonParseResume(context, userJson, "email");
						parseResume.execute();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			else if(response_code == 401)
			{	
				// A 401 is treated as wrong credentials and shows a fixed message, without reading
				// the body.
				GlobalTasks.showToastMessage(resources.getString(R.string.auth_user_invalid), getActivity(), 1);
			}
			else if(response_code == 400)
			{
				String json = null;
				BufferedReader reader;
				String messages = null;
				
				try {
					reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(),"UTF-8"));
					json = reader.readLine();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				// A body that is no JSON, or none, reads as one without an error.
				JSONObject errorObject = new JSONObject();
				try 
				{
					errorObject = new JSONObject(json);
				} catch (Exception e) {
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
							
				Log.d("SignupFragment",""+json);
				Log.d("SignupFragment",""+error.getMessage());
				Log.d("SignupFragment",""+error.getCode());
				
			
				errorCode = error.getCode();
				errorMessage = error.getMessage();
				
				// Only user_does_not_exist (compared ignoring case) shows a message; any other 400
				// code shows nothing.
				if(errorCode.equalsIgnoreCase("user_does_not_exist"))
				{
					GlobalTasks.showToastMessage(resources.getString(R.string.auth_user_user_does_not_exists), getActivity(), 1);
					editTextEmail.requestFocus();			
				}								
			}					
			else
			{
					// The status code is appended with no separator, so a 503 ends the message
					// with "503" directly after the text.
					GlobalTasks.showToastMessage(resources.getString(R.string.server_some_error_occurred)+response_code, getActivity(), 1);
			}
		}
	}
}
