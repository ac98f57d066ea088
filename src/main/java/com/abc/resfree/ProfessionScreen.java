/*
 * Walks a user through choosing a job type, then a profession, then possibly a username, by
 * switching between cards in one layout. The job-type radio choice sets jobType. animateLayouts
 * stores it in preferences, and both network tasks read it later from the outer field.
 * saveProfession saves the profession locally and starts ProfessionUpdate, which on HTTP 200
 * chains EmploymentTypeUpdate. Email logins then go straight to MainActivity. Other logins run
 * UserNameCheck, which either flips to the username card, handled by saveUsername and
 * UserNameUpdate, or marks the username settled and opens MainActivity.
 */
package com.abc.resfree;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.BellaDor.UserNameUpdate;
import com.db.Db_Handler;
import com.db.Profession;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfessionScreen extends BaseActivity implements View.OnClickListener {

	AutoCompleteTextView professionTextView;

	Db_Handler db_handler;

	// UI resources
	Button jobTypeDone;
	RadioGroup jobTypeGroup;

	ProgressBar progressBarProfession, progressBarUsername;
	View jobTypeLayout;

	LinearLayout professionLayout;
	EditText usernameEditText;

	TextView professionScreenTitle;

	boolean isFlipped = false;

	/**
	 * Read from the RESUME_ID preference in onCreate, defaulting to 0 when absent;
	 * EmploymentTypeUpdate builds its endpoint path from it.
	 */
	int resumeId;
	String loginType;

	String TAG = "ProfessionScreen";

	String jobType="F";

	RadioGroup.OnCheckedChangeListener onCheckChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// An id matching none of the three buttons leaves jobType unchanged.
			if(checkedId==R.id.job_full)jobType="F";
			else if(checkedId==R.id.job_part)jobType="P";
			else if(checkedId==R.id.job_internships)jobType="I";
			Log.d(TAG,"TAG "+jobType);
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profession_screen);

		Button proceedButton = (Button) findViewById(R.id.proceedButton);
		proceedButton.setOnClickListener(this);
		Button doneButton = (Button) findViewById(R.id.doneButton);
		doneButton.setOnClickListener(this);

		progressBarProfession = (ProgressBar) findViewById(R.id.loading_progress);
		progressBarUsername = (ProgressBar) findViewById(R.id.loading_progress_1);
		jobTypeDone=(Button)findViewById(R.id.job_type_chosen);
		jobTypeDone.setOnClickListener(this);

		professionTextView = (AutoCompleteTextView) findViewById(R.id.professionTextView);
		jobTypeGroup=(RadioGroup)findViewById(R.id.job_type_group);
		jobTypeGroup.setOnCheckedChangeListener(onCheckChangeListener);

		professionScreenTitle=(TextView)findViewById(R.id.profession_text_title);

		professionLayout=(LinearLayout)findViewById(R.id.profession_details);
		jobTypeLayout=findViewById(R.id.job_type_looking_for);

		db_handler = new Db_Handler(this);

		resumeId=getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("RESUME_ID", 0);
		// The handler's resume_id is set here, before saveProfession can call addProfession on it.
		db_handler.resume_id = resumeId;

		// These are suggestions only. The AutoCompleteTextView still accepts any typed text, so
		// saveProfession has to validate whatever ends up in the field.
		String[] profession = { "Waiter",
				"Carpenter",
				"Sales",
				"Mechanic",
				"Student",
				"Warehouse",
				"Cook",
				"Waitress",
				"Retail",
				"Driver",
				"Cashier",
				"Chef",
				"Construction",
				"Welder",
				"electrician",
				"Nurse",
				"Receptionist",
				"Technician",
				"Accountant",
				"Security",
				"Painter",
				"clerk",
				"Supervisor",
				"Banker",
				"Salesman",
				"Phlebotomists",
				"Administration",
				"Bartender",
				"Hairstylist",
				"Accountant",
				"Cleaner",
				"Laborer",
				"Contractor",
				"Customer service executive",
				"Data entry clerk",
				"Forklift Operator",
				"Quilter",
				"Respiratory Therapist",
				"Floorhand",
				"Chemist",
				"Pharmacist",
				"Astronaut",
				"Actor",
				"Collector",
				"Mover",
				"Lifeguard",
				"Stocking",
				"Pastor",
				"Cameraman",
				"Mining",
				"Fashion designer",
				"Recruiter",
				"Laborer",
				"housekeeper",
				"Dishwasher",
				"Attendant",
				"HairDresser",
				"Gardener",
				"Utility Worker",
				"Storeman",
				"Caulker",
				"Shipping supervisor",
				"Patient Sitter",
				"Telemarketer",
				"Journalist",
				"Unloader",
				"Tourist",
				"Actress",
				"Ship Fitter",
				"Barber",
				"Interior designer",
				"Custodian",
				"Shipwright",
				"Doctor",
				"Beautatian",
				"Steward",
				"Inspector",
				"Vendor",
				"Telecommunication",
				"Teacher",
				"Travel agent",
				"Volunteer",
				"Musician",
				"Fabricator",
				"Boilermaker",
				"Billing",
				"Roofer",
				"Bellboy",
				"Computer technician",
				"Sanitation",
				"Photograher",
				"Mortgage",
				"Logistics",
				"Banking",
				"Contracter",
				"Upholstery",
				"Assembler",
				"Java developer",
				"C++ developer",
				"Android developer",
				"IOS developer",
				"Php developer"};

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, profession);
		
		getSupportActionBar().hide();
		professionTextView.setAdapter(adapter);

		// The login type comes with the intent, else from the saved preferences
		loginType = getIntent().getStringExtra("loginType");
		if (loginType == null) {
			loginType = getSharedPreferences(getPackageName(), MODE_PRIVATE)
					.getString("LOGIN_TYPE", null);
			// With no extra and no stored preference, the login is treated as email, which sends
			// saveProfession down the direct-to-MainActivity path.
			if (loginType == null) {
				loginType = "email";
			}
		}
		// Email logins skip UserNameCheck in saveProfession and never reach the username card, so
		// the flag is set up front.
		if (loginType != null && loginType.equalsIgnoreCase("email")) {
			getSharedPreferences(getPackageName(), MODE_PRIVATE).edit()
					.putBoolean("USERNAME_SET", true).apply();
		}
		usernameEditText = (EditText) findViewById(R.id.usernameEditText);
	}


	/**
	 * Runs when the job type is confirmed. It hides the job-type card, slides the profession card
	 * in, swaps the title for internships, and persists JOB_TYPE_SET and JOB_TYPE.
	 */
	private void animateLayouts(){
		Animation animButtonReg = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_up);
		
		jobTypeLayout.setVisibility(View.GONE);
		
		professionLayout.startAnimation(animButtonReg);
		professionLayout.setVisibility(View.VISIBLE);
		
		if(jobType=="I")professionScreenTitle.setText(getResources().getString(R.string.profession_student_text));
		
		getSharedPreferences(getPackageName(),MODE_PRIVATE).edit().putBoolean("JOB_TYPE_SET",true).apply();
		getSharedPreferences(getPackageName(),MODE_PRIVATE).edit().putString("JOB_TYPE", jobType).apply();
	}

	/**
	 * Flips the root view from the profession card to the username card, using the two card views
	 * found by id.
	 */
	private void flipCard() {
		View rootLayout = findViewById(R.id.profession_root);
		View cardFace = findViewById(R.id.profession_details);
		View cardBack = findViewById(R.id.username_details);

		FlipAnimation flipAnimation = new FlipAnimation(cardFace, cardBack);

		// The animation is reversed when the profession face is already hidden.
		if (cardFace.getVisibility() == View.GONE) {
			flipAnimation.reverse();
		}
		rootLayout.startAnimation(flipAnimation);
		// Hides the bar that saveProfession showed. ProfessionUpdate shares this bar and hides it
		// again when it finishes.
		progressBarProfession.setVisibility(View.GONE);
	}

	/**
	 * Routes clicks from the proceed, done and job-type-chosen buttons registered in onCreate.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.job_type_group:
			int radioButtonID = jobTypeGroup.getCheckedRadioButtonId();
			RadioButton radioButton = (RadioButton)jobTypeGroup.findViewById(radioButtonID);
			Log.d(TAG,"Radio : "+radioButton.getText());
			break;
		case R.id.job_type_chosen:
			animateLayouts();
			break;
		case R.id.proceedButton:
			saveProfession();
			break;
		case R.id.doneButton:
			saveUsername();
			break;
		default:
			break;
		}

	}

	/**
	 * Checks the typed username before handing it to UserNameUpdate. If offline, the network toast
	 * is shown. An empty name or one flagged by checkUserName shows the invalid-username toast and
	 * refocuses the field. Nothing is sent in any of these cases.
	 */
	private void saveUsername() {
		String username = usernameEditText.getText().toString();
		Log.d(TAG, "saveUsername : " + username);
		if (!GlobalTasks.isNetworkOnline(this)) {
			GlobalTasks.showToastMessage(
					getResources().getString(R.string.network_error_message),
					this, Toast.LENGTH_LONG);
		} else if (username.equalsIgnoreCase("")) {
			GlobalTasks.showToastMessage(
					getResources().getString(R.string.auth_invalid_username),
					this, Toast.LENGTH_LONG);
			usernameEditText.requestFocus();
		} else if (GlobalTasks.checkUserName(username) == true) {
			GlobalTasks.showToastMessage(
					getResources().getString(R.string.auth_invalid_username),
					this, Toast.LENGTH_LONG);
			usernameEditText.requestFocus();
		} else {
			UserNameUpdate userNameUpdate = new UserNameUpdate(username,
					progressBarUsername, this);
			userNameUpdate.execute();
			// USERNAME_SET is written by UserNameUpdate once the server accepts the name.
		}
	}

	/**
	 * Order matters here. The local save and PROFESSION_SET come before the network chain, so the
	 * profession is kept even if the server calls fail. The email branch finishes the activity
	 * right after starting ProfessionUpdate, and that task keeps running in the background.
	 */
	private void saveProfession() {
		String strProfession = professionTextView.getText().toString();
		if (!GlobalTasks.isNetworkOnline(this)) {
			GlobalTasks.showToastMessage(
					getResources().getString(R.string.network_error_message),
					this, Toast.LENGTH_LONG);
		} else if (strProfession.equalsIgnoreCase("") || strProfession.equalsIgnoreCase("none")) {
			GlobalTasks.showToastMessage(
					getResources().getString(R.string.invalid_profession),
					this, Toast.LENGTH_LONG);
			usernameEditText.requestFocus();
		} else {
			progressBarProfession.setVisibility(View.VISIBLE);

			Profession profession = new Profession(strProfession);
			db_handler.addProfession(profession);

			getSharedPreferences(getPackageName(), MODE_PRIVATE).edit()
					.putBoolean("PROFESSION_SET", true).apply();

			Log.d(TAG, "Profession : " + profession.getName());

			// The task reads jobType from the outer field when it runs, not when it is created.
			ProfessionUpdate profUpdate = new ProfessionUpdate(
					profession.getName(), progressBarProfession, this);
			profUpdate.execute();

			// loginType is always assigned a non-null value in onCreate before this point.
			if (loginType.equalsIgnoreCase("email")) {
				Intent intent = new Intent(ProfessionScreen.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			} else {
				// Only non-email logins reach UserNameCheck, which decides between the username
				// card and MainActivity.
				UserNameCheck check = new UserNameCheck();
				check.execute();
			}
			isFlipped = true;
		}
	}

	/**
	 * Second step of the profession chain. It sends jobType as meta JSON to the resume edit
	 * endpoint.
	 */
	private class EmploymentTypeUpdate extends AsyncTask<Void, Void, Void> {
		HttpResponse response;
		int responseCode;
		String TAG = "EmploymentTypeUpdate";

		ProgressBar progressBar;
		Activity activity;

		public EmploymentTypeUpdate(ProgressBar progressBar, Context context) {
			this.progressBar = progressBar;
			this.activity = (Activity) context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// When offline, the request is skipped and responseCode stays 0, so onPostExecute
			// shows the generic error message followed by " 0".
			if (GlobalTasks.isNetworkOnline(activity)) {
				try {
					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(GlobalTasks.SERVER_URL
							+ "resume/edit/" + resumeId + "/");
					httppost.setHeader(GlobalTasks.AUTHORIZATION_TOKEN_KEY,
							GlobalTasks.AUTHORIZATION_TOKEN_VALUE);
					// Add your data
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
							2);
					// For example, jobType P produces meta={ "employment_type": "P"}, which is
					// form-encoded into the POST body.
					nameValuePairs.add(new BasicNameValuePair("meta",
							"{ \"employment_type\": \"" + jobType + "\"}"));

					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

					// Execute HTTP Post Request
					response = httpclient.execute(httppost);
					// Any exception while sending also leaves responseCode at 0. The exception is
					// only printed.
					responseCode = response.getStatusLine().getStatusCode();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (responseCode == 200) {
				Log.d(TAG, "Response code : " + responseCode + " : ");
				// MainActivity is opened by saveProfession, UserNameCheck or UserNameUpdate; opening it
				// here too stacked a second one, or left the username card before a name was chosen.
			} else if (responseCode == 401) {
				// 401 gets its own unauthorized message. Every other code that is not 200,
				// including 0, falls through to the generic message with the code appended.
				GlobalTasks
						.showToastMessage(
								activity.getResources()
										.getString(
												R.string.server_error_unauthorized),
								activity, Toast.LENGTH_LONG);
			} else {
				GlobalTasks.showToastMessage(
						activity.getResources().getString(
								R.string.server_some_error_occurred)
								+ " "
								+ responseCode, activity, Toast.LENGTH_LONG);
			}
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Fetches the profile to decide whether a username still has to be chosen. The network work
	 * runs in doInBackground, and the decision and navigation happen in onPostExecute on the UI
	 * thread.
	 */
	class UserNameCheck extends AsyncTask<Void, Void, Void> {
		HttpResponse response;
		ProgressDialog dialog;
		int responseCode;
		String json = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// Create a new HttpClient and Get request
				HttpClient httpclient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(GlobalTasks.SERVER_URL
						+ "update_profile");
				httpGet.setHeader(GlobalTasks.AUTHORIZATION_TOKEN_KEY,
						GlobalTasks.AUTHORIZATION_TOKEN_VALUE);

				// Execute HTTP Get Request
				response = httpclient.execute(httpGet);
				responseCode = response.getStatusLine().getStatusCode();

			} catch (Exception e) {

				Log.d("[GET REQUEST]", "Network exception", e);
			}
			// response stays null when the request threw, which leaves json null.
			if (response != null) {
				try {

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(response.getEntity().getContent(),
									"UTF-8"));

					// Only the first line of the body is kept, so the profile JSON must fit on one
					// line to parse.
					json = reader.readLine();

					Log.d(TAG, "User Name data " + json);

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			JSONObject jObj;
			String userNameToLoad = "";

			// A null body, invalid JSON or a missing username key all leave userNameToLoad as the
			// empty string.
			if (json != null) {
				try {
					jObj = new JSONObject(json);
					if (jObj.has("username")) {
						userNameToLoad = jObj.getString("username");
						Log.d(TAG, "UserName of user " + userNameToLoad);
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
			// A username that passes isValidEmail leads to the username card, where the user can
			// choose a new one. Any other value is taken as settled.
			if (GlobalTasks.isValidEmail(userNameToLoad)) {
				flipCard();
			} else {
				// The username is settled, so MainActivity does not send the user back here.
				getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("USERNAME_SET", true).commit();
				// The commit above is synchronous, so USERNAME_SET is stored before MainActivity
				// starts.
				Intent intent = new Intent(ProfessionScreen.this,MainActivity.class);
				startActivity(intent);
				finish();
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * First step of the chain. It sends the profession and jobType as query parameters. Only a 200
	 * response starts EmploymentTypeUpdate, which receives the same progress bar and activity.
	 */
	class ProfessionUpdate extends AsyncTask<Void, Void, Void> {
		HttpResponse response;
		int responseCode;
		String TAG = "ProfessionUpdate";
		String profession;

		ProgressBar progressBar;
		Activity activity;

		public ProfessionUpdate(String profession, ProgressBar progressBar,
				Context context) {
			this.profession = profession;
			this.progressBar = progressBar;
			this.activity = (Activity) context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (GlobalTasks.isNetworkOnline(activity)) {
				try {

					HttpClient httpclient = new DefaultHttpClient();

					// URLEncoder writes spaces as +, and the replace turns them into %20. For
					// example, "C++ developer" encodes to C%2B%2B+developer and ends as
					// C%2B%2B%20developer.
					String strUrl = GlobalTasks.SERVER_URL
							+ "update_meta?profession="
							+ URLEncoder.encode(profession, "UTF-8").replace("+", "%20")
							+"&employment_type="+jobType;
					// Replaces any space left anywhere else in the URL.
					strUrl = strUrl.replaceAll(" ", "%20");
					HttpGet httpGet = new HttpGet(strUrl);
					httpGet.setHeader(GlobalTasks.AUTHORIZATION_TOKEN_KEY,
							GlobalTasks.AUTHORIZATION_TOKEN_VALUE);

					// Execute HTTP Get Request
					response = httpclient.execute(httpGet);
					responseCode = response.getStatusLine().getStatusCode();

				} catch (Exception e) {
					e.printStackTrace();
					// Logs the unencoded URL so the failed request can be read.
					Log.d(TAG, GlobalTasks.SERVER_URL + "update_meta?profession="
							+ profession+"&employment_type="+jobType);

				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (responseCode == 200) {
				Log.d(TAG, "Response code : " + responseCode + " : ");
				// The bar is hidden at the end of this method, and EmploymentTypeUpdate shows it
				// again in its onPreExecute.
				EmploymentTypeUpdate empType = new EmploymentTypeUpdate(progressBar,activity);
				empType.execute();
			} else if (responseCode == 401) {
				GlobalTasks
						.showToastMessage(
								activity.getResources()
										.getString(
												R.string.server_error_unauthorized),
								activity, Toast.LENGTH_LONG);
			} else {
				GlobalTasks.showToastMessage(
						activity.getResources().getString(
								R.string.server_some_error_occurred)
								+ " "
								+ responseCode, activity, Toast.LENGTH_LONG);
			}
			progressBar.setVisibility(View.GONE);
		}

	}


	/**
	 * Sends a screen view to Google Analytics on every start, including returns to this screen.
	 */
	@Override
	public void onStart() 
	{ 
		super.onStart(); 
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.set(Fields.SCREEN_NAME, "Profession and Username Screen");
		easyTracker.send(MapBuilder.createAppView().build());

	} 

}
